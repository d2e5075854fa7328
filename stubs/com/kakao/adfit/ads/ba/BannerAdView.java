/* Stand-in for the Kakao AdFit SDK (not served by any registry here): a plain placeholder. */
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.kakao.adfit.ads.AdListener;

import stub.AdPlaceholder;

/** A banner placeholder, hidden while paused. */
public class BannerAdView extends AdPlaceholder {
	private AdListener listener;

	public BannerAdView(Context context) {
		super(context, Color.rgb(191, 144, 0));
		setOnClickListener(v -> {
			if (listener != null) listener.onAdClicked();
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void setClientId(String clientId) {
	}

	public void loadAd() {
		load(() -> {
			if (listener != null) listener.onAdLoaded();
		});
	}

	public void pause() {
		setVisibility(View.INVISIBLE);
	}

	public void resume() {
		setVisibility(View.VISIBLE);
	}

	public void destroy() {
		listener = null;
		setVisibility(View.GONE);
	}
}
