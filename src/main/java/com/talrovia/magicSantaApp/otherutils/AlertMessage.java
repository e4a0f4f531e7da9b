package com.talrovia.magicSantaApp.otherutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.talrovia.magicSantaApp.database.WishlistDatabaseHandler;
import com.talrovia.magicSantaApp.manageKids.PurchaseList;
import com.talrovia.magicSantaApp.wishlist.HearWish;
import com.talrovia.magicSantaApp.wishlist.WishlistActivity;

/**
 * Alert dialogs shared by the screens. The boolean each method takes says whether the dialog
 * may be cancelled with back.
 */
public class AlertMessage {

	/**
	 * Alert with one OK button that only closes it.
	 */
	public static void showAlert(Activity activity, String title, String message, boolean cancelable) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setPositiveButton("OK", null).show();
	}

	/**
	 * Alert whose OK deletes the wish shown in HearWish and goes back to that child's wishlist.
	 */
	public static void showAlertToDeleteWish(final Activity activity, String title, String message, boolean cancelable) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						HearWish hearWish = (HearWish) activity;
						WishlistDatabaseHandler wdh = new WishlistDatabaseHandler(activity);
						wdh.deleteWish(hearWish.childName, hearWish.wishDetails.getName());
						wdh.closeWishlistDatabase();
						activity.startActivity(new Intent(activity, WishlistActivity.class)
								.putExtra("CHILD_NAME", hearWish.childName)
								.putExtra("STOCKING_RES_ID", hearWish.childStockingResId));
						activity.finish();
					}
				}).setNegativeButton("Cancel", null).show();
	}

	/**
	 * Alert that offers the store page of SoundCloud.
	 */
	public static void showAlertToInstallSoundCloud(final Activity activity, String title, String message, boolean cancelable) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setPositiveButton("Install", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.soundcloud.android")));
					}
				}).setNegativeButton("Close", null).show();
	}

	/**
	 * Alert whose OK opens the purchase list, which goes back to goBackTo with the extras handed
	 * on, and finishes the caller.
	 */
	public static void showAlertToGoToPurchase(final Activity activity, String title, String message, boolean cancelable,
			final String goBackTo, final boolean extra, final int extra1, final String extra2) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(activity, PurchaseList.class).putExtra("goBackTo", goBackTo)
								.putExtra("extra", extra).putExtra("extra1", extra1).putExtra("extra2", extra2));
						activity.finish();
					}
				}).setNegativeButton("Cancel", null).show();
	}
}
