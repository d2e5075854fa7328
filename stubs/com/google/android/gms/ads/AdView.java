/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): a plain placeholder. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** A banner placeholder: a solid block with the word AD, shown once loaded. */
public class AdView extends TextView {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setText("AD");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(66, 133, 244));
		setVisibility(View.INVISIBLE);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onAdOpened();
			}
		});
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Answers on the main looper, as loaded, and shows the placeholder. */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				setVisibility(View.VISIBLE);
				if (listener != null) listener.onAdLoaded();
			}
		});
	}

	public void destroy() {
		listener = null;
		setVisibility(View.GONE);
	}
}
