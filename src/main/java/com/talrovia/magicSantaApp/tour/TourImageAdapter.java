/*
 * Supplies a ViewPager with one page per entry in tourPages, four slides in all. Each page is an
 * inflated layout whose image is chosen by the page position. The inflated view is itself the key
 * object the pager keeps, so isViewFromObject compares by identity and destroyItem removes that
 * same view. Only the fourth slide gets a tap handler, which starts HomeScreen through
 * TourActivity.tourObj and finishes that activity.
 */
package com.talrovia.magicSantaApp.tour;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrovia.magicSantaApp.HomeScreen;
import com.talrovia.magicSantaApp.R;

public class TourImageAdapter extends PagerAdapter {
    /**
     * getCount returns this array's length and instantiateItem indexes it by position, so adding a
     * drawable here adds a page.
     */
    public static int[] tourPages = {R.drawable.tour_slide1, R.drawable.tour_slide2, R.drawable.tour_slide3, R.drawable.tour_slide4};
    Context context;

    TourImageAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return tourPages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the pager's object and the view are the
        // same instance.
        return view == (View)object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root means the layout's root is not given layout params from the
        // pager here.
        View itemView = inflater.inflate(R.layout.adpt_tour_selector, null);

        ImageView imgPicture = (ImageView) itemView.findViewById(R.id.tourImage);
        imgPicture.setImageResource(tourPages[position]);

        // the last slide leads to the home screen
        if(position == 3){
            imgPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TourActivity.tourObj.startActivity(new Intent(TourActivity.tourObj, HomeScreen.class));
                    // Passing 0 for both animations switches off the transition between the tour
                    // and the home screen.
                    TourActivity.tourObj.overridePendingTransition(0, 0);
                    TourActivity.tourObj.finish();
                }
            });
        }

        ((ViewPager) container).addView(itemView, 0);
        // This view becomes the pager's object for the position, later handed back to
        // isViewFromObject and destroyItem.
        return itemView;
    }

    public int getItemPosition(int position) {
        return super.getItemPosition(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
