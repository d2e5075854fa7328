/* Stand-in for the SK planet Syrup Ad (T ad) SDK (not served by any registry here): a plain placeholder. */
package com.skplanet.tad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A placeholder ad: a solid block with the word AD. The banner, the floating ad and the
 * interstitial all show one.
 */
public class AdView extends TextView {
	AdListener listener;

	public AdView(Context context) {
		super(context);
		setText("AD");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(234, 0, 44));
		setVisibility(View.INVISIBLE);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onAdClicked();
			}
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

	public void destroyAd() {
		listener = null;
		setVisibility(View.GONE);
	}
}
