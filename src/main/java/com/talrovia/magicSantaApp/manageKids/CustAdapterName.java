/*
 * Builds a list row from adpt_blktxt_grytxt, with a fixed label and an editable field over a
 * background picked by the row's place in the list. The constructor sets the background from its
 * type argument, then fills the label and the field's text. The getters read the widgets' current
 * text, so getGreyText returns whatever the user has typed.
 */
package com.talrovia.magicSantaApp.manageKids;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovia.magicSantaApp.R;

public class CustAdapterName extends RelativeLayout {

	// Type Values for list backgrounds
	public static final int TYPE_TOP_ROUND = 0;
	public static final int TYPE_RECTANGLE = 1;
	public static final int TYPE_BOTTOM_ROUND = 2;
	public static final int TYPE_ROUND_RECT = 3;

	int bg_type = TYPE_RECTANGLE;
	RelativeLayout background;
	Context context;
	View convertView;
	LayoutInflater inflater;

	TextView name;
	EditText enterName;
	
	public CustAdapterName(Context context, String blkText, String gryText, int type) {
		super(context);

		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.adpt_blktxt_grytxt, null);
		addView(convertView);

		// Assign Background
		background = (RelativeLayout) convertView.findViewById(R.id.adpt_bg_bTxt_gryTxt_imgArr);
		bg_type = type;
		// The type is copied into bg_type first, but it is the argument that chooses the drawable.
		setBackground(bg_type);

		// Assign Text Block
		name = (TextView) convertView.findViewById(R.id.adpt2_blkTxt);
		setBlackText(blkText);

		// Assign Text
		enterName = (EditText) convertView.findViewById(R.id.adpt2_gryTxt);
		// gryText becomes the field's editable content, not its hint; setGreyHint sets the hint.
		setGreyText(gryText);

		
	}

	public void setBlackText(String text) {
		name.setText(text);
	}

	public String getBlackText() {
		return name.getText().toString();
	}

	public void setGreyText(String text) {
		enterName.setText(text);
	}

	public String getGreyText() {
		return enterName.getText().toString();
	}

	public void setGreyHint(String text) {
		enterName.setHint(text);
	}

	public String getGreyHint() {
		return enterName.getHint().toString();
	}

	/**
	 * The parameter hides the field of the same name, so a later call changes the drawable but
	 * leaves the stored bg_type as the constructor set it. Type 0 gives the top-row selector, and
	 * any value outside 0 to 3 gives the middle-row one.
	 */
	public void setBackground(int bg_type) {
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
}
