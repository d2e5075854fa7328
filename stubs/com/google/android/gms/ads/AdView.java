/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): a plain placeholder. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import stub.AdPlaceholder;

/** A banner placeholder; a click opens the ad. */
public class AdView extends AdPlaceholder {
	private AdListener listener;

	public AdView(Context context) {
		super(context, Color.rgb(66, 133, 244));
		setOnClickListener(v -> {
			if (listener != null) listener.onAdOpened();
		});
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		load(() -> {
			if (listener != null) listener.onAdLoaded();
		});
	}

	public void destroy() {
		listener = null;
		setVisibility(View.GONE);
	}
}
