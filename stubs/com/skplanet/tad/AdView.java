/* Stand-in for the SK planet Syrup Ad (T ad) SDK (not served by any registry here): a plain placeholder. */
package com.skplanet.tad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import stub.AdPlaceholder;

/** A banner placeholder; the floating ad and the interstitial show one too. */
public class AdView extends AdPlaceholder {
	AdListener listener;

	public AdView(Context context) {
		super(context, Color.rgb(234, 0, 44));
		setOnClickListener(v -> {
			if (listener != null) listener.onAdClicked();
		});
	}

	public void setClientId(String clientId) {
	}

	public void setSlotNo(int slotNo) {
	}

	public void setRefreshInterval(int seconds) {
	}

	public void setUseBackFill(boolean useBackFill) {
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		load(() -> {
			if (listener != null) listener.onAdLoaded();
		});
	}

	public void destroyAd() {
		listener = null;
		setVisibility(View.GONE);
	}
}
