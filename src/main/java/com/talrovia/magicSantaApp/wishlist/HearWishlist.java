/*
 * Lists the children who have recorded wishes and opens a child's wishlist when one is tapped.
 * populateWishlist gets the names from WishlistDatabaseHandler and looks each up in
 * DatabaseHandler to build the Items that ChildrenListAdapter shows. The click handler sends the
 * name and stocking id to WishlistActivity, set to open on its date page. The top bar's back
 * button and the bottom bar's kids, Santa and More tabs each start another screen and finish this
 * one. onStart runs the snow animation, and onStop stops it and closes both database handlers.
 */
package com.talrovia.magicSantaApp.wishlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrovia.magicSantaApp.AnimationHelper.AnimationLoaderSnow;
import com.talrovia.magicSantaApp.More;
import com.talrovia.magicSantaApp.ParentScreen;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.database.DatabaseHandler;
import com.talrovia.magicSantaApp.database.WishlistDatabaseHandler;
import com.talrovia.magicSantaApp.manageKids.ChildrenList;
import com.talrovia.magicSantaApp.manageKids.ChildrenListAdapter;
import com.talrovia.magicSantaApp.manageKids.Item;
import com.talrovia.magicSantaApp.otherutils.BottomBar;
import com.talrovia.magicSantaApp.otherutils.TopBar;
import com.talrovia.magicSantaApp.requestSanta.RequestSanta;

public class HearWishlist extends Activity {

    TopBar topbar;
    BottomBar bottombar;
    ImageView snow;
    ListView listView;
    LinearLayout topbarLayout, bottombarLayout;
    AnimationLoaderSnow animSnow;

    /**
     * Both handlers are opened in populateWishlist and closed in onStop.
     */
    DatabaseHandler dh;
    WishlistDatabaseHandler wdh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.activity_hear_wishlist);

        topbar = new TopBar(getApplicationContext());
        topbar.setTopBarHeading("Wishlists", true);
        topbar.setVisibilityForBack(true);
        topbar.setVisibilityForHome(false);
        topbar.setVisibilityForLock(false);
        topbar.setTextForBack("Parents");
        topbarLayout = (LinearLayout) findViewById(R.id.topbar);
        topbarLayout.addView(topbar);

        // The bar starts on PAGE_WISHLIST, so every tab guard below lets a tap through from this
        // screen.
        bottombar = new BottomBar(getApplicationContext(), BottomBar.PAGE_WISHLIST);
        bottombarLayout = (LinearLayout) findViewById(R.id.navigationBar);
        bottombarLayout.addView(bottombar);

        implementFlow();
        populateWishlist();
    }

    private void populateWishlist() {
        listView = (ListView) findViewById(R.id.children_wishlist);
        wdh = new WishlistDatabaseHandler(this);
        dh = new DatabaseHandler(this);
        // Index i of this array matches values[i] and the list row at position i, which the click
        // handler relies on.
        String children[] = wdh.getChildrenWhoWished();
        Item[] values = new Item[children.length];
        // One failed lookup ends the loop: the failing slot keeps its blank Item and every later
        // slot stays null, and the adapter still receives the whole array.
        try{
            for(int i = 0; i < values.length; i++){
                values[i] = new Item();
                // The blank Item is replaced by the lookup result; a null name is looked up as an
                // empty string.
                values[i] = dh.getItem(children[i] == null ? "" : children[i]);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        final ChildrenListAdapter adapter = new ChildrenListAdapter(this, R.layout.adpt_children_list, values);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets the static paging field before the start, so WishlistActivity opens on its
                // date page.
                WishlistActivity.pagingIndex = WishlistActivity.PAGE_DATE;
                // The tapped row's position indexes the name array directly, and the stocking id
                // comes from the adapter at the same position.
                startActivity(new Intent(getApplicationContext(), WishlistActivity.class).putExtra("CHILD_NAME", children[position]).putExtra("STOCKING_RES_ID", adapter.getStockingId(position)));
                finish();
            }

        });
    }

    private void implementFlow() {
        topbar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn back clicked
                startActivity(new Intent(getApplicationContext(), ParentScreen.class));
                finish();
            }
        });

        // Only tabs 1, 3 and 5 receive listeners in this loop; tabs 2 and 4 get none here.
        for(int i = 1; i <= 5; i++){
            ImageView tab = bottombar.getTab(i);
            switch(i){
                case 1:
                    tab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Updates the bar's page before leaving and skips the navigation when
                            // that page is already selected.
                            if(bottombar.page != BottomBar.PAGE_KIDS){
                                bottombar.page = BottomBar.PAGE_KIDS;
                                bottombar.setPage(bottombar.page);
                                startActivity(new Intent(getApplicationContext(), ChildrenList.class));
                                finish();
                            }
                        }
                    });
                    break;

                case 3:
                    tab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(bottombar.page != BottomBar.PAGE_SANTA){
                                bottombar.page = BottomBar.PAGE_SANTA;
                                bottombar.setPage(bottombar.page);
                                startActivity(new Intent(getApplicationContext(), RequestSanta.class));
                                finish();
                            }
                        }
                    });
                    break;

                case 5:
                    tab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // btn More clicked
                            if(bottombar.page != BottomBar.PAGE_MORE){
                                bottombar.page = BottomBar.PAGE_MORE;
                                bottombar.setPage(bottombar.page);
                                startActivity(new Intent(getApplicationContext(), More.class));
                                finish();
                            }
                        }
                    });
                    break;
            }
        }
    }

    @Override
    protected void onStart(){
        super.onStart();
        // A new snow loader is built on every start, since onStop stopped the previous one.
        snow = (ImageView) findViewById(R.id.fallingSnow);
        animSnow = new AnimationLoaderSnow(snow);
        animSnow.startSnowAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        //  stop the starting animations
        if(animSnow != null){
            animSnow.stopSnowAnimation();
        }

        if(wdh != null){
            wdh.closeWishlistDatabase();
        }

        if(dh != null){
            dh.closeDB();
        }
    }

    @Override
    public void onBackPressed(){
        // Back always leads to ParentScreen, the same as the top bar's back button.
        startActivity(new Intent(this, ParentScreen.class));
        finish();
    }
}
