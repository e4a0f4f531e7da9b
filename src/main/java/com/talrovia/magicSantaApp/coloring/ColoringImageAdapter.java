/*
 * Supplies the chooser's pages, one for each entry in coloringBackgrounds, and each page shows the
 * picture and a lock icon. The locked flag passed in by the chooser decides whether the lock icon
 * appears, and positions 0 and 1 never show it. Each page view serves as its own key:
 * instantiateItem adds it and returns it, isViewFromObject compares by identity, and destroyItem
 * removes it.
 */
package com.talrovia.magicSantaApp.coloring;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrovia.magicSantaApp.R;

public class ColoringImageAdapter extends PagerAdapter {
	Context context;
	boolean locked = true;
	/**
	 * A page's position in this array is the imageId that the chooser passes on. The array's
	 * length sets the page count and also the chooser's arrow logic.
	 */
	public static int[] coloringBackgrounds = {
		R.drawable.colorpg_bells,
		R.drawable.colorpg_santatree, 
		R.drawable.colorpg_snowman,
		R.drawable.colorpg_deers,
		R.drawable.colorpg_beargift,
		R.drawable.colorpg_drummerboy,
		R.drawable.colorpg_gingerbread,
		R.drawable.colorpg_merrychristmas,
		R.drawable.colorpg_santaface,
		R.drawable.colorpg_santasack,
		R.drawable.colorpg_santasled,
		R.drawable.colorpg_stocking
	};

	ColoringImageAdapter(Context context, boolean locked){
		this.context = context;
		this.locked = locked;
	}

	@Override
	public int getCount() {
		return coloringBackgrounds.length;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View)object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.adpt_coloring_page_selector, null);
		ImageView imgPicture = (ImageView) view.findViewById(R.id.coloringImage);
		imgPicture.setImageResource(coloringBackgrounds[position]);
		
		ImageView imgLock = (ImageView)view.findViewById(R.id.coloringLock);
		// Example: with locked true, position 2 shows the lock and position 1 doesn't; with locked
		// false, no position shows it.
		if(position > 1) {
			if (locked) {
				imgLock.setVisibility(View.VISIBLE);
			} else {
				imgLock.setVisibility(View.INVISIBLE);
			}
		} else {
			imgLock.setVisibility(View.INVISIBLE);
		}
		
		((ViewPager)container).addView(view,0);

		return view;
	}

	public int getItemPosition(int position) {
		return super.getItemPosition(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView(((View)object));
	}

}
