/* Stand-in for the SK planet Syrup Ad (T ad) SDK (not served by any registry here): a plain placeholder. */
package com.skplanet.tad;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/** A floating placeholder laid over the parent window at the given position once shown. */
public class AdFloating {
	private final AdView view;
	private Window window;

	public AdFloating(Context context) {
		view = new AdView(context);
	}

	public void setClientId(String clientId) {
	}

	public void setSlotNo(int slotNo) {
	}

	public void setParentWindow(Window window) {
		this.window = window;
	}

	public void setListener(AdFloatingListener listener) {
		view.listener = listener;
	}

	public void loadAd(AdRequest request) {
		view.loadAd(request);
	}

	public void showAd(int x, int y) {
		closeAd();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(320, 100, Gravity.TOP | Gravity.LEFT);
		params.leftMargin = x;
		params.topMargin = y;
		((ViewGroup) window.getDecorView()).addView(view, params);
	}

	public void closeAd() {
		if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
	}

	public void destroyAd() {
		closeAd();
		view.destroyAd();
	}
}
