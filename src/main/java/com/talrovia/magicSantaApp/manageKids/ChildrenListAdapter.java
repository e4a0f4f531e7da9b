/*
 * Draws each Item as a list row with its name, its age followed by " yrs" and its stocking icon,
 * using the array it was built with. Each field is set in its own try block, so a failure in one
 * still lets the others show. On failure the age falls back to " yrs" and the icon to stocking id
 * 0.
 */
package com.talrovia.magicSantaApp.manageKids;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.database.StockingHelper;

public class ChildrenListAdapter extends ArrayAdapter<Item> {
	private Context context;
	/**
	 * The same array is given to super; getStockingId and getView index into it directly.
	 */
	private Item[] values;

	public ChildrenListAdapter(Context context, int textViewResourceId, Item[] values) {
		super(context, textViewResourceId, values);
		this.context = context;
		this.values = values;
	}

	public int getStockingId(int position) {
		return values[position].getStocking();
	}

	/**
	 * Reuses convertView when one is passed and inflates a row only when it is null. A null name
	 * shows as empty text, and an age of 7 shows as "7 yrs".
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = convertView;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.adpt_children_list, parent, false);
		}
		// find child views from row view
		TextView name = (TextView) rowView.findViewById(R.id.childName);
		TextView age = (TextView) rowView.findViewById(R.id.childAge);
		ImageView stockImg = (ImageView) rowView.findViewById(R.id.childStockingImage);

		try {
			name.setText(values[position].getName() == null ? "" : values[position].getName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			age.setText(values[position].getAge() + " yrs");
		} catch (Exception e) {
			e.printStackTrace();
			age.setText(" yrs");
		}

		try {
			stockImg.setImageResource(StockingHelper.getIconResourceFromId(values[position].getStocking()));
		} catch (Exception e) {
			e.printStackTrace();
			stockImg.setImageResource(StockingHelper.getIconResourceFromId(0));
		}

		return rowView;
	}
}
