/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): a plain placeholder. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}
}
