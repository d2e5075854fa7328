/* Stand-in for the YouTube Android Player API (not served by any registry here): a plain player placeholder. */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** The player's view: a dark block that shows the cued video id. */
public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(33, 33, 33));
		setTextColor(Color.WHITE);
	}

	/** Reports success with a player at once. */
	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new YouTubePlayer(this), false);
	}
}
