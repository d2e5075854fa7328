/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): a plain placeholder. */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
