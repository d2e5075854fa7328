/*
 * Wraps a Syrup floating ad attached to an activity's window. The constructor sets the client id,
 * slot 103, the parent window and a listener. loadAd requests an ad, and once it loads the
 * listener shows it at x 0 and a y offset derived from the screen height. closeAd and destroyAd
 * pass straight through, and only leaving the app through the ad is logged.
 */
package mafu.driving.ad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.skplanet.tad.AdFloating;
import com.skplanet.tad.AdFloatingListener;
import com.skplanet.tad.AdRequest;

import mafu.driving.com.Common;
import mafu.driving.com.Define;

public class AdFloatingSyrup {
	private AdFloating mAdFloating;
	private Context context;
	private int xPosition = 0;
	private int yPosition = 0;
	
	public AdFloatingSyrup(Activity _context) {
		context = _context;

    	// The division uses the display density, so with Define.height 1920 and density 3.0 the
    	// position is 640 - 150 = 490.
    	DisplayMetrics metrics = new DisplayMetrics();
    	_context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	
    	// 화면 하단에서 150 만큼 위
    	yPosition = (int) (Define.height/metrics.density) - 150;
		
		mAdFloating = new AdFloating(_context);
        
        // Set APP's client ID. Don't forget to set this!        
        mAdFloating.setClientId("YOUR_SYRUP_FLOATING_CLIENT_ID");
        
     // Set ad slot no. Don't forget to set this!
        mAdFloating.setSlotNo(103);
        mAdFloating.setParentWindow(_context.getWindow());        
        
        // Set listener for AdFloating events.
        mAdFloating.setListener(new AdFloatingListener() {
			@Override
			public void onAdWillLoad() {				
			}
        	
			@Override
			public void onAdLoaded() {
				// Exceptions from showing the ad are printed rather than thrown back into the ad
				// library's callback.
				try {
					mAdFloating.showAd(xPosition, yPosition);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onAdFailed(AdRequest.ErrorCode arg0) {
			}

			@Override
			public void onAdClosed(boolean click) {
			}

			@Override
			public void onAdLeaveApplication() {
				// This is logged as code 3 under "Floating", the same code the Syrup banner uses.
				Common.insertAdLog("Floating", 3);
			}

			@Override
			public void onAdClicked() {
			}

			@Override
			public void onAdResizeClosed() {				
			}

			@Override
			public void onAdResized() {				
			}

			@Override
			public void onAdPresentScreen() {				
			}

			@Override
			public void onAdExpanded() {
			}

			@Override
			public void onAdExpandClosed() {
			}			

			@Override
			public void onAdDismissScreen() {
			}
        });
	}

	public void loadAd() {				
		try {
			mAdFloating.loadAd(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void closeAd() {
		mAdFloating.closeAd();
	}

	/**
	 * The null check lets this be called safely even if construction did not finish.
	 */
	public void destroyAd() {			
		if (mAdFloating != null) mAdFloating.destroyAd();
	}
}
