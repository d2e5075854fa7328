/*
 * Shows an interstitial ad at most once per Define.AD_INTERVAL, tracked by last_adtime in the
 * private "data" preferences. loadAd first tries the self-hosted ad, fetched as type "I" and
 * displayed by starting AdActivity. An empty or failed fetch falls back to the codes in ad_list,
 * where code 3 loads the Syrup interstitial that the constructor prepares and the listener shows
 * on load. Callers should call destroyAd when finished.
 */
package mafu.driving.ad;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.skplanet.tad.AdInterstitialListener;
import com.skplanet.tad.AdRequest;

import java.util.Calendar;
import java.util.Vector;

import mafu.driving.com.Common;
import mafu.driving.com.Define;
import mafu.driving.com.HttpDelegate;

public class AdInterstitial {
	/**
	 * Only codes 3 and 7 have cases in request; any other code does nothing.
	 */
	public static String ad_list = "3";
	/**
	 * Because this is static, the rotation position is shared by every instance across activities.
	 */
	public static int idx_ad = -1;

	/**
	 * The first Syrup failure makes cnt_fail 1, and since 1 < 1 is false no retry follows.
	 */
	private final int MAX_FAIL = 1;
	private int cur_media=0;
	private String[] arr_ad;
	private int cnt_fail = 0;
	private Activity activity;
	private String menu = "", img_url="", link_url="", ad_id="";
	private com.skplanet.tad.AdInterstitial mAdInterstitialSyrup = null;

	public AdInterstitial(Activity _activity) {		
		arr_ad = ad_list.split(",");
		
		activity = _activity;		
		menu = activity.getClass().getSimpleName().replace("Activity", "");
		
		initSyrup();
	}

	/**
	 * With no stored time the default 0 makes the gap large, so the first call requests an ad.
	 * Both AdActivity and the Syrup onAdLoaded handler refresh the stored time.
	 */
	public void loadAd() {
	    SharedPreferences pref = activity.getSharedPreferences("data", Activity.MODE_PRIVATE);
	    Long last_adtime = pref.getLong("last_adtime", 0);
		Long now_time = Calendar.getInstance().getTimeInMillis();

		if (now_time - last_adtime > Define.AD_INTERVAL) {
			cnt_fail = 0;
			// The self-hosted ad is always tried first, regardless of ad_list.
			request(7);
		}
	}
	
	public void destroyAd() {			
		if (mAdInterstitialSyrup != null) mAdInterstitialSyrup.destroyAd();
	}
	
	private void request(int media) {		
		// With ad_list "3" the index stays at 0, so every fallback picks Syrup.
		if (media < 1) {
			idx_ad = (idx_ad+1) % arr_ad.length;
			cur_media = Integer.parseInt(arr_ad[idx_ad]);
		}
		else cur_media = media;
		
		insertDebug("request("+media+")", "cur_media="+cur_media);

		switch (cur_media) {
			case 3:		// sk planet
				// A thrown error is swallowed, so a failure only advances the chain when it
				// arrives through onAdFailed.
				try {
					mAdInterstitialSyrup.loadAd(null);
				} catch (Exception e) {
				}
				break;
			case 7:		// 자체 배너 
				initSelf();
				break;
		}
		
	}	
	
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
    	}, "I", menu);
	}
	
	/**
	 * A null row falls back and returns. An empty image URL also falls back. Otherwise AdActivity
	 * is started, and it records last_adtime itself.
	 */
	private void initSelfResult(String[] arr_adList) {
		if (arr_adList != null) {
		    img_url = arr_adList[0];
		    link_url = arr_adList[1];
		    ad_id = arr_adList[2];
		}
		else {
			request(0);
			return;
		}

		if (img_url.length() > 0) {			
			Intent serviceIntent = new Intent(activity, AdActivity.class);
			serviceIntent.putExtra("img_url", img_url);
			serviceIntent.putExtra("link_url", link_url);
			serviceIntent.putExtra("ad_id", ad_id);
			serviceIntent.putExtra("menu", menu);
			activity.startActivity(serviceIntent);
		}
		else {
			request(0);
		}
	}
	
	private void initSyrup() {
		mAdInterstitialSyrup = new com.skplanet.tad.AdInterstitial(activity);
		
		// Set APP's client ID.
		mAdInterstitialSyrup.setClientId("YOUR_SYRUP_INTERSTITIAL_CLIENT_ID");

		// Set ad slot no.
		mAdInterstitialSyrup.setSlotNo(3);

		// The ad stays open until dismissed and closes on its own after the user leaves through
		// it.
		mAdInterstitialSyrup.setAutoCloseWhenNoInteraction(false);
		mAdInterstitialSyrup.setAutoCloseAfterLeaveApplication(true);
        
        // Set listener for AdInterstitial events.
    	mAdInterstitialSyrup.setListener(new AdInterstitialListener() {			
			@Override
			public void onAdWillLoad() {
			}
			
			@Override
			public void onAdPresentScreen() {
			}
			
			@Override
			public void onAdLoaded() {
				try {
					// The time is stored before showing so the interval counts from when this ad
					// is displayed.
					SharedPreferences pref = activity.getSharedPreferences("data",Activity.MODE_PRIVATE);		
					SharedPreferences.Editor editor = pref.edit();	
					editor.putLong("last_adtime", Calendar.getInstance().getTimeInMillis());
					editor.commit();				
					
					mAdInterstitialSyrup.showAd();	// 반드시 필요
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onAdLeaveApplication() {
				Common.insertAdLog("Interstitial", 3);
			}
			
			@Override
			public void onAdFailed(AdRequest.ErrorCode arg0) {
				adFailed(3);
			}
			
			@Override
			public void onAdDismissScreen() {
			}
		});
	}
	
	/**
	 * The count is reset only in loadAd, so within one loadAd call at most MAX_FAIL network
	 * attempts are made.
	 */
	private void adFailed(int media) {
		cnt_fail++;	
		insertDebug("adFailed", "cur_media="+cur_media+", cnt_fail="+cnt_fail);
		
		if (cnt_fail < MAX_FAIL) {
			request(0);
		}
	}
 	
	private void insertDebug(String key, String value) {
	}	
}
