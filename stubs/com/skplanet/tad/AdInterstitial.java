/* Stand-in for the SK planet Syrup Ad (T ad) SDK (not served by any registry here): a plain placeholder. */
package com.skplanet.tad;

import android.app.Dialog;
import android.content.Context;

/** A full-screen placeholder dialog, shown by showAd once loaded. */
public class AdInterstitial {
	private final AdView view;
	private final Dialog dialog;
	private AdInterstitialListener listener;

	public AdInterstitial(Context context) {
		view = new AdView(context);
		dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(view);
	}

	public void setClientId(String clientId) {
	}

	public void setSlotNo(int slotNo) {
	}

	public void setAutoCloseWhenNoInteraction(boolean close) {
	}

	public void setAutoCloseAfterLeaveApplication(boolean close) {
	}

	public void setListener(AdInterstitialListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		view.load(() -> {
			if (listener != null) listener.onAdLoaded();
		});
	}

	public void showAd() {
		dialog.show();
		if (listener != null) listener.onAdPresentScreen();
	}

	public void destroyAd() {
		dialog.dismiss();
	}
}
