/*
 * Walks a view tree depth-first and strips each view of listeners, its background callback and
 * drawable, animation, description and tag, and calls the release method of image, ad, video and
 * web views. Both public entry points clear the root view first, then recurse through its children
 * when it is a ViewGroup. Each child is cleared before its own children, and a group's children
 * are detached only after the whole subtree below it has been handled. Most steps sit in their own
 * try block, and anything that escapes them reaches the entry point, which swallows it and ends
 * the walk there.
 */
package mafu.driving.com;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.kakao.adfit.ads.ba.BannerAdView;
import com.skplanet.tad.AdView;

/*
 * 객체 해제를 도와주는 헬퍼 클래스
 *
 * View 객체를 해제할 때 참조를 null로 등록해서 링크를 해제한다
 */

public class ViewUnbindHelper {

	/**
	 * A null root does nothing, and an exception thrown anywhere in the walk is dropped here,
	 * leaving the rest of the tree untouched.
	 */
	public static void unbindReferences(View rootView) {
		if (rootView != null) {
			try {
				unbindViewReferences(rootView);
				if (rootView instanceof ViewGroup) {
					unbindViewGroupReferences((ViewGroup) rootView);
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Same walk, starting from the view found by id in the activity; with android.R.id.content it
	 * covers the whole layout, and an id that finds nothing yields null and no work.
	 */
	public static void unbindReferences(Activity activity, int viewId) {
		try {
			View rootView = activity.findViewById(viewId);
			if (rootView != null) {
				unbindViewReferences(rootView);
				if (rootView instanceof ViewGroup) {
					unbindViewGroupReferences((ViewGroup) rootView);
				}
			}
		} catch (Exception ex) {
		}
	}

	private static void unbindViewGroupReferences(ViewGroup viewGroup) {
		View nextChild;
		// The count is read once, before any child is removed, so the indices stay valid because
		// removeAllViews runs only after the loop.
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			nextChild = viewGroup.getChildAt(i);
			unbindViewReferences(nextChild);
			if (nextChild instanceof ViewGroup) {
				unbindViewGroupReferences((ViewGroup) nextChild);
			}
		}
		// Detaching comes last so the recursion above still sees each group's full child list.
		try {
			viewGroup.removeAllViews();
		} catch (Exception ex) {
		}
	}

	private static void unbindViewReferences(View view) {

		try {
			view.setOnClickListener(null);
		} catch (Exception ex) {
		}
		try {
			view.setOnCreateContextMenuListener(null);
		} catch (Exception ex) {
		}
		try {
			view.setOnFocusChangeListener(null);
		} catch (Exception ex) {
		}
		try {
			view.setOnKeyListener(null);
		} catch (Exception ex) {
		}
		try {
			view.setOnLongClickListener(null);
		} catch (Exception ex) {
		}
		try {
			view.setOnClickListener(null);
		} catch (Exception ex) {
		}
		try {
			view.setTouchDelegate(null);
		} catch (Exception ex) {
		}

		// Drawable Callback 해제
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null) {
			// Clearing the callback drops the drawable's reference back to this view.
			try {
				// 가장 중요 (콜백 해제)
				bgDrawable.setCallback(null);
			} catch (Exception ex) {
			}
		}

		// Image View
		if (view instanceof ImageView) {
			// The branches form one else-if chain, so a view gets at most one type-specific
			// release.
			ImageView ivImage = (ImageView) view;
			ivImage.setImageDrawable(null);
		}

		// 광고 (카카오, 티애드, 구글)
		else if (view instanceof BannerAdView) {
			// Each ad SDK view is released through that SDK's own call: destroy for the two AdFit
			// and Google views, destroyAd for the T ad view.
			BannerAdView adView = (BannerAdView) view;
			if (adView != null) {
				adView.destroy();
			}
		}
		else if (view instanceof AdView) {
			AdView adView = (AdView) view;
			if (adView != null) {
				adView.destroyAd();
			}
		}
		else if (view instanceof com.google.android.gms.ads.AdView) {
			com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) view;
			if (adView != null) {
				adView.destroy();
			}
		}

		// Video
		else if (view instanceof VideoView) {
			VideoView videoView = (VideoView) view;
			if (videoView != null) {
				videoView.stopPlayback();
			}
		}

		// WebView
		else if (view instanceof WebView) {
			// Remove WebView
			WebView webView = (WebView) view;
			// The drawing cache is dropped before destroy, while the WebView is still usable.
			webView.destroyDrawingCache();
			webView.destroy();
		}

		// 백그라운드 드로어블 해제
		try {
			// The background is removed only after the callback was cleared above and the
			// type-specific release has run.
			view.setBackgroundDrawable(null);
		} catch (Exception ex) {
		}
		// 애니메이션 해제
		try {
			view.setAnimation(null);
		} catch (Exception ex) {
		}
		// 설명 태그 해제
		try {
			view.setContentDescription(null);
		} catch (Exception ex) {
		}
		// 태그 객체 해제
		try {
			view.setTag(null);
		} catch (Exception ex) {
		}
	}
}
