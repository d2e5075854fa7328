/* Stand-in for the KakaoLink SDK (not served by any registry here): shares the message through a plain intent. */
package com.kakao.kakaolink.v2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.kakao.message.template.FeedTemplate;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

public class KakaoLinkService {
	private static final KakaoLinkService instance = new KakaoLinkService();

	public static KakaoLinkService getInstance() {
		return instance;
	}

	/** Hands the message on as a share does, then reports to the callback. */
	public void sendDefault(Context context, FeedTemplate template, ResponseCallback<KakaoLinkResponse> callback) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, template.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, template.getText());
		try {
			context.startActivity(Intent.createChooser(intent, "KakaoTalk"));
			callback.onSuccess(new KakaoLinkResponse());
		} catch (ActivityNotFoundException e) {
			callback.onFailure(new ErrorResult(e.toString()));
		}
	}
}
