/*
 * Builds a list row from adpt_blktxt_img, with a label and a stocking image over a background
 * picked by the row's place in the list. The constructor stores the type before calling
 * setBackground, because that method chooses the drawable from bg_type and not from its argument.
 * setStockingImage can be called later to set or change the image.
 */
package com.talrovia.magicSantaApp.manageKids;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovia.magicSantaApp.R;

public class CustAdapterImg extends RelativeLayout {

	// Type Values for list backgrounds
	public static final int TYPE_TOP_ROUND = 0;
	public static final int TYPE_RECTANGLE = 1;
	public static final int TYPE_BOTTOM_ROUND = 2;
	public static final int TYPE_ROUND_RECT = 3;

	/**
	 * Starts as the middle-row type; the constructor replaces it with its own type argument before
	 * the background is set.
	 */
	int bg_type = TYPE_RECTANGLE;
	RelativeLayout background;
	Context context;
	View convertView;
	LayoutInflater inflater;
	TextView txt_blk;

	ImageView img_stocking;

	public CustAdapterImg(Context context, String blkText, int type) {
		super(context);

		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent drops the root layout params from the XML before the view
		// is added to this layout.
		convertView = inflater.inflate(R.layout.adpt_blktxt_img, null);
		addView(convertView);

		// Assign Background
		background = (RelativeLayout) convertView.findViewById(R.id.adpt_bg_bTxt_img);
		bg_type = type;
		setBackground(R.drawable.bg_round_top);

		// Assign Text Block
		txt_blk = (TextView) convertView.findViewById(R.id.adpt3_blkTxt);
		setBlackText(blkText);

		img_stocking = (ImageView) convertView.findViewById(R.id.adpt3_stocking);
	}

	public void setBlackText(String text) {
		txt_blk.setText(text);
	}

	public void setBackground(int res_id) {
		// res_id is ignored; the background follows bg_type
		switch (bg_type) {
		case TYPE_TOP_ROUND:
			background.setBackgroundResource(R.drawable.bg_list_top_selector);
			break;
		case TYPE_RECTANGLE:
			background.setBackgroundResource(R.drawable.bg_list_between_selector);
			break;
		case TYPE_BOTTOM_ROUND:
			background.setBackgroundResource(R.drawable.bg_list_bottom_selector);
			break;
		case TYPE_ROUND_RECT:
			background.setBackgroundResource(R.drawable.bg_round_rect);
			break;
		default:
			background.setBackgroundResource(R.drawable.bg_list_between_selector);
			break;
		}
	}

	public void setStockingImage(int res_id) {
		img_stocking.setImageResource(res_id);
	}
}
