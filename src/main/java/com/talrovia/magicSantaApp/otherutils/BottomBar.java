/*
 * A horizontal tab bar inflated from the bottom_bar layout, holding four image tabs and the id of
 * the selected page in page. setPage stores the id and swaps each tab between its checked and
 * unchecked drawable. A tab tap in the shown listener only calls setPage when the page changes, so
 * it changes which tab is highlighted and nothing more. PAGE_PARENTS shows every tab unchecked,
 * and getTab maps its own numeric ids to tab views.
 */
package com.talrovia.magicSantaApp.otherutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrovia.magicSantaApp.R;

public class BottomBar extends LinearLayout {

    // Page ids used across the project
    public static final int PAGE_SANTA = 0;
    public static final int PAGE_WISHLIST = 1;
    public static final int PAGE_KIDS = 2;
    public static final int PAGE_MORE = 4;
    public static final int PAGE_PARENTS = 5;

    // Tab ImageView objects
    ImageView img_santa;
    ImageView img_wishlist;
    ImageView img_kids;
    ImageView img_more;

    LayoutInflater inflater;


    View convertView; //this view is inflated from bottom_bar.xml that resides in layout folder

    public int page = BottomBar.PAGE_SANTA;
    Context context;


    public BottomBar(final Context cntx, int page) {
        super(cntx);
        this.context = cntx;
        initUI();
        // initUI must run before setPage, because setPage sets images on the tab views that initUI
        // looks up.
        this.page = page;
        setPage(page);
    }

    /**
     * this methods initializes the objects and
     * adds bottom_bar.xml from layout to it
     */
    public void initUI() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        convertView = inflater.inflate(R.layout.bottom_bar, null);
        this.addView(convertView);

        // findViewById on this bar finds the tabs because the inflated layout was added as a child
        // just above.
        img_santa = (ImageView) findViewById(R.id.btm_bar_santa);
        img_santa.setOnClickListener(on_clk);
        img_wishlist = (ImageView) findViewById(R.id.btm_bar_wishlist);
        img_wishlist.setOnClickListener(on_clk);
        img_kids = (ImageView) findViewById(R.id.btm_bar_kids);
        img_kids.setOnClickListener(on_clk);

        img_more = (ImageView) findViewById(R.id.btm_bar_more);
        img_more.setOnClickListener(on_clk);
    }

    /**
     * click listener for all tabs in the bottombar
     */
    OnClickListener on_clk = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tapping the tab that is already selected leaves page and images untouched.
            if (v == img_kids) {
                if (page != BottomBar.PAGE_KIDS) {
                    page = BottomBar.PAGE_KIDS;
                    setPage(page);
                }
            } else if (v == img_wishlist) {
                if (page != BottomBar.PAGE_WISHLIST) {
                    page = BottomBar.PAGE_WISHLIST;
                    setPage(page);
                }
            } else if (v == img_santa) {
                if (page != BottomBar.PAGE_SANTA) {
                    page = BottomBar.PAGE_SANTA;
                    setPage(page);
                }
            } else if (v == img_more) {
                if (page != BottomBar.PAGE_MORE) {
                    page = BottomBar.PAGE_MORE;
                    setPage(page);
                }
            } else {
                if (page != BottomBar.PAGE_PARENTS) {
                    page = BottomBar.PAGE_PARENTS;
                    setPage(page);
                }
            }
        }
    };

    public int getPage() {
        return page;
    }

    /**
     * set the checked image for the selected page
     *
     * @param page
     */
    public void setPage(int page) {
        this.page = page;
        // An id with no case here, such as 3, is still stored in page but leaves every image
        // unchanged.
        switch (page) {

            case PAGE_SANTA:
                img_santa.setImageResource(R.drawable.tab_santa_chk);
                img_wishlist.setImageResource(R.drawable.tab_wishlist_unchk);
                img_kids.setImageResource(R.drawable.tab_kids_unchk);
                img_more.setImageResource(R.drawable.tab_more_unchk);
                break;

            case PAGE_WISHLIST:
                img_santa.setImageResource(R.drawable.tab_santa_unchk);
                img_wishlist.setImageResource(R.drawable.tab_wishlist_chk);
                img_kids.setImageResource(R.drawable.tab_kids_unchk);
                img_more.setImageResource(R.drawable.tab_more_unchk);
                break;

            case PAGE_KIDS:
                img_santa.setImageResource(R.drawable.tab_santa_unchk);
                img_wishlist.setImageResource(R.drawable.tab_wishlist_unchk);
                img_kids.setImageResource(R.drawable.tab_kids_chk);
                img_more.setImageResource(R.drawable.tab_more_unchk);
                break;

            case PAGE_MORE:
                img_santa.setImageResource(R.drawable.tab_santa_unchk);
                img_wishlist.setImageResource(R.drawable.tab_wishlist_unchk);
                img_kids.setImageResource(R.drawable.tab_kids_unchk);
                img_more.setImageResource(R.drawable.tab_more_chk);
                break;

            case PAGE_PARENTS:
                img_kids.setImageResource(R.drawable.tab_kids_unchk);
                img_wishlist.setImageResource(R.drawable.tab_wishlist_unchk);
                img_santa.setImageResource(R.drawable.tab_santa_unchk);
                img_more.setImageResource(R.drawable.tab_more_unchk);
                break;
        }
    }

    /**
     * Covers the kids, wishlist and santa tabs only; the more tab keeps its clickability. Passing
     * false only calls setClickable(false), while true also reattaches on_clk.
     */
    public void set_Clickable(boolean isClickable) {
        img_kids.setClickable(isClickable);
        img_wishlist.setClickable(isClickable);
        img_santa.setClickable(isClickable);

        if (isClickable == true) {
            img_kids.setOnClickListener(on_clk);
            img_wishlist.setOnClickListener(on_clk);
            img_santa.setOnClickListener(on_clk);
        }
    }

    /**
     * Return the the tab view according to the id.
     *
     * @param [IN] id
     * @return Tab view
     */
    public ImageView getTab(int id) {
        ImageView tab = null;

        // Uses its own numbering rather than the PAGE_ constants: 1 kids, 2 wishlist, 3 santa, 5
        // more; any other id returns null.
        switch (id) {
            case 1:
                tab = img_kids;
                break;
            case 2:
                tab = img_wishlist;
                break;
            case 3:
                tab = img_santa;
                break;
            case 5:
                tab = img_more;
                break;
        }
        return tab;
    }

}
