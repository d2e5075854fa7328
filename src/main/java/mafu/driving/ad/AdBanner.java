/*
 * Rotates banner ads inside an activity's footer layout among several ad networks and a
 * self-hosted image banner. Each request picks a media code, either the next one from ad_list in
 * round-robin order or a fixed one, and builds that network's view into the footer. It also
 * restarts a repeating timer whose period comes from time_list. A timer tick and a load failure
 * both go through adFailed, which tears down the current view and requests the next media. The
 * host activity must forward onPause and onResume so the timer stops and restarts with it.
 */
package mafu.driving.ad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;
import com.skplanet.tad.AdRequest;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import mafu.driving.com.Common;
import mafu.driving.com.DownloadImageTask;
import mafu.driving.com.HttpDelegate;
import mafu.driving.free2.R;

public class AdBanner {
	/**
	 * These are the media codes rotated by request, and each must parse as an int. A code with no
	 * case in request adds no view but still arms the timer.
	 */
	public static String ad_list = "3,4";
	/**
	 * Periods in seconds are indexed by the media code itself, not by its position in ad_list.
	 * Code 3 takes entry 3 (57 s), code 4 takes entry 4 (57 s), code 1 takes 3 s and code 7 takes
	 * 30 s.
	 */
	public static String time_list = "180,3,20,57,57,30,30,30,10";
	/**
	 * Starting at -1 makes the first rotation land on index 0.
	 */
	public int idx_ad = -1;

	/**
	 * Once four network failures are counted, adFailed stops switching and the failing view stays
	 * up. The next timer tick resets the count and resumes the rotation.
	 */
	private final int MAX_FAIL = 4;
	private int cur_media=0;
	private String[] arr_ad;
	private String[] arr_duration;	
	private int cnt_fail = 0;
	private String link_url="", ad_id="";
	
	private Activity activity;
	private LinearLayout footer;
	private String menu;
	private AdView adView;		
	private com.skplanet.tad.AdView adViewSR;
	private BannerAdView adViewAF;
	private Timer timer;
	private MyHandler myHandler;
	private ImageView imgBanner;

	public AdBanner(Activity _activity) {		
		init(_activity);
		request(0);
	}
	
	/**
	 * A positive media code shows that network first; later rotations go back to ad_list.
	 */
	public AdBanner(Activity _activity, int media) {		
		init(_activity);
		request(media);
	}	

	/**
	 * The menu name is the activity's simple name without "Activity", so MainActivity logs as
	 * "Main". The layout must contain R.id.footer.
	 */
	public void init(Activity _activity) {
		arr_ad = ad_list.split(",");
		arr_duration = time_list.split(",");
		
		activity = _activity;		
		menu = activity.getClass().getSimpleName().replace("Activity", "");
		footer = (LinearLayout)_activity.findViewById(R.id.footer);
	}
	
	private void request(int media) {		
		// When media < 1 the rotation advances. With "3,4" and idx_ad at -1, successive calls give
		// 3, 4, 3, and so on.
		if (media < 1) {
			idx_ad = (idx_ad+1) % arr_ad.length;
			cur_media = Integer.parseInt(arr_ad[idx_ad]);
		}
		else cur_media = media;
		
		insertDebug("request("+media+")", "cur_media="+cur_media);

		switch (cur_media) {
			case 3:		// sk planet
				initSyrup();
				break;
			case 4:		// google admob
				initAdMob();
				break;
			case 1:		// 애드핏 
				initAdam();
				break;
			case 7:		// 자체 배너 
				initSelf();
				break;
		}
		
		// A new timer is armed on every request, whether or not the ad loads.
		setTimer();
	}	
	
	/**
	 * Asks for self-hosted banner info (type "B") for this menu. An empty result or an HTTP
	 * failure falls back to the rotation.
	 */
	private void initSelf() {
        Common.getAdInfo(new HttpDelegate() {
    		@Override
    		public void httpReceived(int msgFlag, Vector<String[]> v) {
    			if (v.size() > 0) {
    				String[] arr_adList = v.get(0);
    				
    				initSelfResult(arr_adList);
    			}
    			else {
    				request(0);
    			}
    		}
    		
    		@Override
    		public void httpFailed(int msgFlag, String msg) {
    			request(0);
    		}
    	}, "B", menu);
	}
	
	/**
	 * The row is read as image URL, link URL and ad id at indices 0 to 2. An empty image URL falls
	 * back to the rotation.
	 */
	private void initSelfResult(String[] arr_adList) {
		String image_url = "";
		
		if (arr_adList != null) {
		    image_url = arr_adList[0];
		    link_url = arr_adList[1];
		    ad_id = arr_adList[2];
		}
		else {
			request(0);
		}

		if (image_url.length() > 0) {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			
			imgBanner = new ImageView(activity);
			imgBanner.setLayoutParams(param);
			imgBanner.setScaleType(ImageView.ScaleType.FIT_CENTER);
			footer.addView(imgBanner);
			
			new DownloadImageTask(imgBanner).execute(image_url);

			imgBanner.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {	// link
					Common.insertAdSelfLog(ad_id, menu);	// 자체광고 click log
					
					if (link_url.length() > 0) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(link_url));
						activity.startActivity(intent);
					}

					// The timer is stopped so the click advances the rotation at once. adFailed(0)
					// then removes this banner because cur_media is still 7.
					timer.cancel();
					adFailed(0);		// 광고 배너 클릭 후 다음 광고
				}
			});			
		}
		else {
			request(0);
		}
	}
	
	/**
	 * This is the AdFit banner. A load failure reports media 1 and a click logs code 1.
	 */
	private void initAdam() {
		adViewAF = new BannerAdView(activity);
		footer.addView(adViewAF);

		adViewAF.setAdListener(new AdListener() {			
			@Override public void onAdLoaded() { /* 광고가 로드되었을 때 */ }
			@Override public void onAdFailed(int errorCode) { //광고가 로드되지 않았을 때 
				adFailed(1);
			}
			@Override public void onAdClicked() {				
				Common.insertAdLog(menu, 1);
			}
		});
		
		adViewAF.setClientId("YOUR_ADFIT_CLIENT_ID"); // 클라이언트 아이디 삽입 

		adViewAF.loadAd(); // 배너 광고 요청					
	}	
	
	/**
	 * This is the Syrup banner in slot 2. A load failure reports media 3 and a click logs code 3.
	 */
	private void initSyrup() {		
		adViewSR = new com.skplanet.tad.AdView(activity);
		footer.addView(adViewSR);
		adViewSR.setClientId("YOUR_SYRUP_BANNER_CLIENT_ID");
		adViewSR.setSlotNo(2);
		adViewSR.setRefreshInterval(20);
		adViewSR.setUseBackFill(true);
		adViewSR.setListener(new com.skplanet.tad.AdListener() {			
			@Override
			public void onAdLoaded() {
			}
			
			@Override
			public void onAdFailed(AdRequest.ErrorCode arg0) {
				adFailed(3);
			}
			@Override public void onAdWillLoad() {}					
			@Override public void onAdResizeClosed() {}
			@Override public void onAdResized() {}
			@Override public void onAdPresentScreen() {}
			@Override public void onAdLeaveApplication() {}				
			@Override public void onAdExpanded() {}
			@Override public void onAdExpandClosed() {}
			@Override public void onAdDismissScreen() {}
			@Override public void onAdClicked() {
				Common.insertAdLog(menu, 3);
			}
		});

		try {
			adViewSR.loadAd(null);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * This is the AdMob banner. A load failure reports media 4, and an opened ad logs code 4.
	 */
	private void initAdMob() {
		// ad
		adView = new AdView(activity);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);
		footer.addView(adView);
		adView.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				adFailed(4);
			}
			
			@Override
			public void onAdOpened() {
				Common.insertAdLog(menu, 4);
			}
		});
		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	/**
	 * For cur_media 4, the entry "57" becomes 57000 ms, so the first tick comes after 57 s and
	 * repeats every 57 s. An index past the list or a non-number keeps the 60000 ms default.
	 */
	private void setTimer() {
		int timeDelay = 60 * 1000;
		
		try { timeDelay = Integer.parseInt(arr_duration[cur_media]) * 1000; } catch (Exception e) {}

		// The Timer runs on its own thread. Posting through this Handler moves the tick onto the
		// looper of the thread that called setTimer, where the footer views can be changed.
		myHandler = new MyHandler();
		
		TimerTask task = new TimerTask() {			
			@Override
			public void run() {
				Message msg = myHandler.obtainMessage(1);
				myHandler.sendMessage(msg);
			}
		};

		if (timer != null) timer.cancel();
		timer = new Timer();			
		long newTimerDelay = timeDelay; // 타이머 최초 실행 시간
		long newTimerInterval = timeDelay; // 최초 실행 이후 반복되는 시간
		timer.schedule(task, newTimerDelay, newTimerInterval);
	}
	
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && timer != null) {	// a tick queued before onPause is dropped
				// The timer is cancelled before adFailed so that only the timer created by the
				// following request stays active.
				timer.cancel();
				
				adFailed(0);
			}
		}
	}
	
	/**
	 * media < 1 marks a timer tick or a banner click, which resets the failure count and tears
	 * down cur_media. A positive code is a network failure, which adds to the count.
	 */
	private void adFailed(int media) {
		if (media < 1) {
			cnt_fail = 0;
			media = cur_media;
			insertDebug("timeOut", "cur_media="+cur_media);
		}
		else {	
			cnt_fail++;	
			insertDebug("adFailed", "cur_media="+cur_media+", cnt_fail="+cnt_fail);
		}
		
		if (cnt_fail < MAX_FAIL) {
			switch (media) {
			case 3: 
				adViewSR.destroyAd();
				footer.removeView(adViewSR);
				break;
			case 4: 
				adView.destroy();
				footer.removeView(adView);
				break;
			case 1: 
				adViewAF.destroy();	
				footer.removeView(adViewAF);			
				break;
			case 7: 
				imgBanner.setImageDrawable(null);
				footer.removeView(imgBanner);
				break;
			}

			// Clears whatever is left in the footer so the next request starts from an empty
			// layout.
			if (footer.getChildCount() > 0) footer.removeAllViews();
			
			request(0);
		}
	}
 	
	/**
	 * The timer is set to null so onResume can tell that it must re-arm. The AdFit view is paused
	 * only while it is the current media.
	 */
	public void onPause() {
		if (timer != null) {
			timer.cancel(); timer = null;
		}
		
		if (cur_media == 1) adViewAF.pause();		
	}

	/**
	 * A re-armed timer starts a full period again for the current media, rather than resuming the
	 * old countdown.
	 */
	public void onResume() {
		if (timer == null) {	// 다른 앱이였다가 ad 배너 앱으로 돌아올 때
			setTimer();
		}
		
		if (cur_media == 1) adViewAF.resume();
	}

	private void insertDebug(String key, String value) {
	}	
}
