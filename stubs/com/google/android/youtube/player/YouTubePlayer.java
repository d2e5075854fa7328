/* Stand-in for the YouTube Android Player API (not served by any registry here): a plain player placeholder. */
package com.google.android.youtube.player;

import java.util.regex.Pattern;

/** The player of a YouTubePlayerView: cueing shows the video id in the view. */
public class YouTubePlayer {
	private static final Pattern VIDEO_ID = Pattern.compile("[A-Za-z0-9_-]{11}");

	public interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	public interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
	}

	public enum ErrorReason {
		NOT_PLAYABLE, NETWORK_ERROR, INTERNAL_ERROR
	}

	public interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	private final YouTubePlayerView view;
	private PlayerStateChangeListener listener;

	YouTubePlayer(YouTubePlayerView view) {
		this.view = view;
	}

	public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
		this.listener = listener;
	}

	/** Shows the video id, ready to play; an id that is not a YouTube id is not playable. */
	public void cueVideo(String videoId) {
		if (!VIDEO_ID.matcher(videoId).matches()) {
			view.setText("");
			if (listener != null) listener.onError(ErrorReason.NOT_PLAYABLE);
			return;
		}
		if (listener != null) listener.onLoading();
		view.setText("▶ " + videoId);
		if (listener != null) listener.onLoaded(videoId);
	}
}
