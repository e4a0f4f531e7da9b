/*
 * Translates between stocking numbers and the two drawable families that show them: the icon
 * drawables used when a stocking is picked and the stocking_but drawables. The numbers run 2 and 4
 * through 18, with no 3. Two methods map a drawable id to its number and two map a number back to
 * a drawable, so a stocking can be kept as a plain int and turned back into either image.
 */
package com.talrovia.magicSantaApp.database;

import com.talrovia.magicSantaApp.R;

public class StockingHelper {
	
	/* 
	 * getStockingIdFromSelectStockingPage
	 * It is to get the stocking id from the selectStockingForChild page when it is clicked
	 */
	public static int getStockingIdFromSelectStockingPage(int imageId){
		// Stays 0 for any id outside the icon set, so 0 means no match.
		int iStockingId = 0;
		switch (imageId) {
		case R.drawable.icon2:
			// Example: R.drawable.icon2 gives 2, and getIconResourceFromId and
			// getStockingResourceFromId turn 2 back into icon2 and stocking_but_2.
			iStockingId = 2;
			break;
		case R.drawable.icon4:
			iStockingId = 4;
			break;
		case R.drawable.icon5:
			iStockingId = 5;
			break;
		case R.drawable.icon6:
			iStockingId = 6;
			break;
		case R.drawable.icon7:
			iStockingId = 7;
			break;
		case R.drawable.icon8:
			iStockingId = 8;
			break;
		case R.drawable.icon9:
			iStockingId = 9;
			break;
		case R.drawable.icon10:
			iStockingId = 10;
			break;
		case R.drawable.icon11:
			iStockingId = 11;
			break;
		case R.drawable.icon12:
			iStockingId = 12;
			break;
		case R.drawable.icon13:
			iStockingId = 13;
			break;
		case R.drawable.icon14:
			iStockingId = 14;
			break;
		case R.drawable.icon15:
			iStockingId = 15;
			break;
		case R.drawable.icon16:
			iStockingId = 16;
			break;
		case R.drawable.icon17:
			iStockingId = 17;
			break;
		case R.drawable.icon18:
			iStockingId = 18;
			break;
		}
		return iStockingId;
	}
	
	/* 
	 * getStockingIdFromResource
	 * Get Stocking Id based on the drawable resource for that stocking.
	 * 
	 */
	public static int getStockingIdFromResource(int imageId){
		// Unrecognised drawables give 0 here too, and that includes every icon drawable, since
		// only stocking_but ids are listed.
		int iStockingId = 0;
		switch (imageId) {
		case R.drawable.stocking_but_2:
			iStockingId = 2;
			break;
		case R.drawable.stocking_but_4:
			iStockingId = 4;
			break;
		case R.drawable.stocking_but_5:
			iStockingId = 5;
			break;
		case R.drawable.stocking_but_6:
			iStockingId = 6;
			break;
		case R.drawable.stocking_but_7:
			iStockingId = 7;
			break;
		case R.drawable.stocking_but_8:
			iStockingId = 8;
			break;
		case R.drawable.stocking_but_9:
			iStockingId = 9;
			break;
		case R.drawable.stocking_but_10:
			iStockingId = 10;
			break;
		case R.drawable.stocking_but_11:
			iStockingId = 11;
			break;
		case R.drawable.stocking_but_12:
			iStockingId = 12;
			break;
		case R.drawable.stocking_but_13:
			iStockingId = 13;
			break;
		case R.drawable.stocking_but_14:
			iStockingId = 14;
			break;
		case R.drawable.stocking_but_15:
			iStockingId = 15;
			break;
		case R.drawable.stocking_but_16:
			iStockingId = 16;
			break;
		case R.drawable.stocking_but_17:
			iStockingId = 17;
			break;
		case R.drawable.stocking_but_18:
			iStockingId = 18;
			break;
		}
		return iStockingId;
	}
	
	//Get resource based on Id
		public static int getStockingResourceFromId(int stockingId){
			// Returns 0 for 0, 1, 3, 19 or any other unlisted number, so a stocking number of 0
			// maps to resource 0.
			int iStockingResource = 0;
			switch (stockingId){
			case 2:
				iStockingResource = R.drawable.stocking_but_2;
				break;
			case 4:
				iStockingResource = R.drawable.stocking_but_4;
				break;
			case 5:
				iStockingResource = R.drawable.stocking_but_5;
				break;
			case 6:
				iStockingResource = R.drawable.stocking_but_6;
				break;
			case 7:
				iStockingResource = R.drawable.stocking_but_7;
				break;
			case 8:
				iStockingResource = R.drawable.stocking_but_8;
				break;
			case 9:
				iStockingResource = R.drawable.stocking_but_9;
				break;
			case 10:
				iStockingResource = R.drawable.stocking_but_10;
				break;
			case 11:
				iStockingResource = R.drawable.stocking_but_11;
				break;
			case 12:
				iStockingResource = R.drawable.stocking_but_12;
				break;
			case 13:
				iStockingResource = R.drawable.stocking_but_13;
				break;
			case 14:
				iStockingResource = R.drawable.stocking_but_14;
				break;
			case 15:
				iStockingResource = R.drawable.stocking_but_15;
				break;
			case 16:
				iStockingResource = R.drawable.stocking_but_16;
				break;
			case 17:
				iStockingResource = R.drawable.stocking_but_17;
				break;
			case 18:
				iStockingResource = R.drawable.stocking_but_18;
				break;
			}
			
			return iStockingResource;
		}
		
		public static int getIconResourceFromId(int stockingId){
			// Unlike the other methods, an unlisted number falls back to icon2 instead of 0.
			// Example: 3 and 0 both give icon2, and 2 also reaches icon2 through this default,
			// since there is no case 2.
			int iStockingResource = R.drawable.icon2;
			switch (stockingId) {
			case 4:
				iStockingResource = R.drawable.icon4;
				break;
			case 5:
				iStockingResource = R.drawable.icon5;
				break;
			case 6:
				iStockingResource = R.drawable.icon6;
				break;
			case 7:
				iStockingResource = R.drawable.icon7;
				break;
			case 8:
				iStockingResource = R.drawable.icon8;
				break;
			case 9:
				iStockingResource = R.drawable.icon9;
				break;
			case 10:
				iStockingResource = R.drawable.icon10;
				break;
			case 11:
				iStockingResource = R.drawable.icon11;
				break;
			case 12:
				iStockingResource = R.drawable.icon12;
				break;
			case 13:
				iStockingResource = R.drawable.icon13;
				break;
			case 14:
				iStockingResource = R.drawable.icon14;
				break;
			case 15:
				iStockingResource = R.drawable.icon15;
				break;
			case 16:
				iStockingResource = R.drawable.icon16;
				break;
			case 17:
				iStockingResource = R.drawable.icon17;
				break;
			case 18:
				iStockingResource = R.drawable.icon18;
				break;
			}
			
			return iStockingResource;
		}
}
