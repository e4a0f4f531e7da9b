/*
 * Backs a list whose rows each show two items: row p holds items 2p and 2p+1. The lock state is
 * read once from the SANTA preferences when the adapter is built. getView fills both halves of a
 * row through setCell, which shows or hides one cell and attaches its click action.
 */
package com.talrovia.magicSantaApp.magicBooth;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellador.home.model.MenuModel;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.manageKids.SavedPreferences;
import com.talrovia.magicSantaApp.otherutils.AlertMessage;

import java.util.ArrayList;

/**
 * Lists a category's items two to a row. A tap on an item sends its imageResourceIda to the
 * editor's mAddViewHandler. In free mode only the first two items of a category are open; the
 * others show a lock and lead to the purchase prompt.
 */
public class SubMenuAdapter extends ArrayAdapter<MenuModel.SubMenu> {
    Context context;
    int layoutResourceId;
    ArrayList<MenuModel.SubMenu> subMenuArrayList;
    /**
     * True when neither magic_unlock_all nor magic_unlock_masic_booth is set; because it is read
     * only once, an unlock made while this adapter exists shows only in a new adapter.
     */
    boolean locked;

    public SubMenuAdapter(Context context, int layoutResourceId,
                          ArrayList<MenuModel.SubMenu> subMenuArrayList) {
        super(context, layoutResourceId, subMenuArrayList);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.subMenuArrayList = subMenuArrayList;
        SavedPreferences saved = new SavedPreferences(context.getSharedPreferences("SANTA", 0));
        locked = !saved.getUnlockValue("magic_unlock_all")
                && !saved.getUnlockValue("magic_unlock_masic_booth");
    }

    @Override
    public int getCount() {
        // Rounds up: 5 items give (5+1)/2 = 3 rows, the last holding one item; 0 items give 0
        // rows.
        return (subMenuArrayList.size() + 1) / 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Recycled rows are reused as they are, since setCell resets visibility, image, lock and
        // listener on every call.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
        }
        setCell((FrameLayout) row.findViewById(R.id.item1_submenufrmlay),
                (ImageView) row.findViewById(R.id.imageView1_submenu),
                (ImageView) row.findViewById(R.id.lock1), position * 2);
        setCell((FrameLayout) row.findViewById(R.id.item2_submenufrmlay),
                (ImageView) row.findViewById(R.id.imageView2_submenu),
                (ImageView) row.findViewById(R.id.lock2), position * 2 + 1);
        return row;
    }

    void setCell(FrameLayout cell, ImageView image, ImageView lock, final int index) {
        if (index >= subMenuArrayList.size()) {
            // Hides the empty second half of the last row and drops its listener, so a recycled
            // row keeps no old item's action.
            cell.setVisibility(View.INVISIBLE);
            cell.setOnClickListener(null);
            return;
        }
        cell.setVisibility(View.VISIBLE);
        final MenuModel.SubMenu subMenu = subMenuArrayList.get(index);
        image.setImageResource(subMenu.imageResourceId);
        // Indexes 0 and 1 are never locked; with locked set, index 2 shows the lock and opens the
        // purchase prompt.
        final boolean itemLocked = locked && index > 1;
        lock.setVisibility(itemLocked ? View.VISIBLE : View.INVISIBLE);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemLocked) {
                    AlertMessage.showAlertToGoToPurchase((Activity) context, "Purchase",
                            "Unlock Magic Booth. Go to Purchase.", true,
                            "MagicBoothHomeActivity", false, 0, "");
                } else {
                    // The item's imageResourceIda travels as the message's what code to the
                    // editor's handler.
                    MagicBoothHomeActivity.homeActivity.mAddViewHandler
                            .sendEmptyMessage(subMenu.imageResourceIda);
                }
            }
        });
    }
}
