/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): a plain placeholder. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	/** Only accepts the call. */
	public static void initialize(Context context, String appId) {
	}
}
