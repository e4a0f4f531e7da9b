/*
 * Supplies stocking icons to an adapter-backed view and overlays a lock on the ones not yet
 * available. Lock state is read from SavedPreferences on every getView call, so flags written by
 * PurchaseList appear whenever rows are bound again.
 */
package com.talrovia.magicSantaApp.manageKids;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrovia.magicSantaApp.R;

public class StockingAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Fifteen drawable IDs; getItem and getView index this array directly by position.
	 */
	public Integer[] stockingImages = {R.drawable.icon2,
			R.drawable.icon4, R.drawable.icon5, R.drawable.icon6,
			R.drawable.icon7, R.drawable.icon8, R.drawable.icon9,
			R.drawable.icon10, R.drawable.icon11, R.drawable.icon12, 
			R.drawable.icon13, R.drawable.icon14, R.drawable.icon15,
			R.drawable.icon16, R.drawable.icon17};

	SavedPreferences saved;
	
	public StockingAdapter(Context c, SavedPreferences saved) {
		this.context = c;
		this.saved = saved;
	}

	@Override
	public int getCount() {
		return stockingImages.length;
	}

	@Override
	public Object getItem(int position) {
		return stockingImages[position];
	}

	/**
	 * Every position reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	// Inflates or reuses a row; stockings after the first three stay locked until purchased
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = convertView;
		// A recycled row is reused as it is; every branch below sets the lock's visibility, so no
		// stale lock state carries over.
		if (rowView == null) 
		{
			rowView = inflater.inflate(R.layout.adpt_stocking, parent, false);
		}
		
		ImageView stockingCharacter = (ImageView)rowView.findViewById(R.id.imgStockingChar);
		stockingCharacter.setImageResource(this.stockingImages[position]);
		ImageView stockingLock = (ImageView)rowView.findViewById(R.id.imgStockingLock);
		
		// Owning either unlock-all or the magic phone purchase removes every lock.
		if(saved.getUnlockValue(PurchaseList.SKU_UNLOCK_ALL) || saved.getUnlockValue(PurchaseList.SKU_UNLOCK_MAGIC_PHONE))
		{
			stockingLock.setVisibility(View.GONE);
		}
		else
		{
			// Without either purchase, positions 0 to 2 are free; for example, position 5 shows
			// the lock.
			if(position <= 2)
			{
				stockingLock.setVisibility(View.GONE);
			}
			else
			{
				stockingLock.setVisibility(View.VISIBLE);
			}
		}
		

		return rowView;
	}

}
