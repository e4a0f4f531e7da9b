// Stand-in for a Google Play in-app billing purchase: the bought SKU and its developer payload.
package com.talrovia.magicSantaApp.inAppBilling;

public class Purchase {
	String mSku;
	String mDeveloperPayload;

	public Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
