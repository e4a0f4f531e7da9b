// Stand-in for the result of a Google Play in-app billing call: a response code (0 is success)
// and a message.
package com.talrovia.magicSantaApp.inAppBilling;

public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
