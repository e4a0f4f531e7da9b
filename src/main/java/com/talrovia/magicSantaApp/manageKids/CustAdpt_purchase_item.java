/*
 * A list row for one purchasable item. The constructor inflates the layout, fills in the icon,
 * name, info and formatted cost, then sets the bought or unbought look and stores the sku. The
 * public btnUnlock is left for callers to attach a click handler to. The sku lives only in this
 * object, is never shown in the view, and comes back through getSkuValue.
 */
package com.talrovia.magicSantaApp.manageKids;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovia.magicSantaApp.R;

public class CustAdpt_purchase_item extends RelativeLayout {

	ImageView icon;
	TextView txtPurchaseItemName;
	TextView txtPurchaseItemInfo;
	TextView txtPurchaseItemCost;
	public Button btnUnlock;
	String sku;
	ImageView imgTick;
	Context context;
	LayoutInflater inflater;
	View convertView;
	RelativeLayout background;
	
	public CustAdpt_purchase_item(Context context,String name,String info,float cost,int imgId,String sku,boolean okToBuy) {
		super(context);
		this.context=context;
		inflater=(LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView=inflater.inflate(R.layout.adpt_purchase_item, null);
		addView(convertView);
		
		//Set Icon 
		icon=(ImageView)findViewById(R.id.purchaseItemIcon);
		icon.setImageResource(imgId);
		
		//Set name 
		txtPurchaseItemName=(TextView)convertView.findViewById(R.id.purchaseItemName);
		setPurchaseItemHeading(name);
		
		//Set info 
		txtPurchaseItemInfo=(TextView)convertView.findViewById(R.id.purchaseItemInfo);
		txtPurchaseItemInfo.setText(info);
		
		//Set cost
		
		txtPurchaseItemCost=(TextView)convertView.findViewById(R.id.purchaseCost);
		// Prices under 1 show as whole cents, so 0.5 becomes 50 followed by the cent sign. Other
		// prices append the float after a dollar sign, so 2.0 shows as $2.0.
		if(cost<1)
		{
			txtPurchaseItemCost.setText(Integer.toString((int)(cost*100))+'\u00A2');
		}
		else
		{
			txtPurchaseItemCost.setText("$"+cost);
		}
		
		
		btnUnlock=(Button)convertView.findViewById(R.id.btn_unlock);
		btnUnlock.setBackgroundResource(R.drawable.btn_unlock_selector);
		
		imgTick=(ImageView)convertView.findViewById(R.id.img_tick);
		
		// Must run after imgTick, btnUnlock and txtPurchaseItemCost are all looked up, since it
		// changes their visibility.
		setBuyableImage(okToBuy);
		
		setSkuValue(sku);
		
		
	}
	
	public void setPurchaseItemHeading(String str){
		txtPurchaseItemName.setText(str);
	}
	public String getPurchaseItemHeading(){
		return txtPurchaseItemName.getText().toString();
	}
	
	public void setSkuValue(String str){
		this.sku=str;
	}
	public String getSkuValue(){
		return this.sku;
	}
	public void setBuyableImage(boolean flag)
	{
		// true shows the tick and hides both the unlock button and the price; false does the
		// reverse. GONE also frees the space those views took.
		if(flag==true)
		{
			imgTick.setVisibility(VISIBLE);
			btnUnlock.setVisibility(GONE);
			txtPurchaseItemCost.setVisibility(GONE);
		}
		else
		{
			imgTick.setVisibility(GONE);
			btnUnlock.setVisibility(VISIBLE);
			txtPurchaseItemCost.setVisibility(VISIBLE);
			
		}
	}
	
}
