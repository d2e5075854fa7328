/* Stand-in for the Kakao AdFit SDK (not served by any registry here): a plain placeholder. */
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.kakao.adfit.ads.AdListener;

/** A banner placeholder: a solid block with the word AD, shown once loaded, hidden while paused. */
public class BannerAdView extends TextView {
	private AdListener listener;

	public BannerAdView(Context context) {
		super(context);
		setText("AD");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(255, 205, 0));
		setVisibility(View.INVISIBLE);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onAdClicked();
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void setClientId(String clientId) {
	}

	/** Answers on the main looper, as loaded, and shows the placeholder. */
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				resume();
				if (listener != null) listener.onAdLoaded();
			}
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
