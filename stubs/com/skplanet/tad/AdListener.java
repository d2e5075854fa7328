/* Stand-in for the SK planet Syrup Ad (T ad) SDK (not served by any registry here): a plain placeholder. */
package com.skplanet.tad;

public interface AdListener {
	void onAdWillLoad();

	void onAdLoaded();

	void onAdFailed(AdRequest.ErrorCode errorCode);

	void onAdClicked();

	void onAdPresentScreen();

	void onAdDismissScreen();

	void onAdLeaveApplication();

	void onAdResized();

	void onAdResizeClosed();

	void onAdExpanded();

	void onAdExpandClosed();
}
