/*
 * Shows one full-screen image ad whose image URL, link URL, ad id and menu name arrive as intent
 * extras. Tapping the image opens the link in a viewer, logs the click and closes the screen.
 * Creating the screen stamps the current time as last_adtime in the private "data" preferences,
 * which paces later interstitials.
 */
package mafu.driving.ad;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.Calendar;

import mafu.driving.com.Common;
import mafu.driving.com.DownloadImageTask;
import mafu.driving.com.ViewUnbindHelper;
import mafu.driving.free2.R;

public class AdActivity extends Activity {

	private String img_url="", link_url="", ad_id="", menu="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		
		ImageView imgAd = (ImageView)findViewById(R.id.imgAd);
		
		img_url = getIntent().getStringExtra("img_url");
		link_url = getIntent().getStringExtra("link_url");
		ad_id = getIntent().getStringExtra("ad_id");		
		menu = getIntent().getStringExtra("menu");
		
		// The image is fetched in the background and fills the view once it arrives, so the screen
		// can show empty at first.
		new DownloadImageTask(imgAd).execute(img_url);

		imgAd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	// link
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link_url));
				startActivity(intent);		
								
				// The click is logged under the menu name the caller passed in. In this code
				// AdInterstitial passes its activity's simple name with "Activity" removed.
				Common.insertAdSelfLog(ad_id, menu);
				finish();
			}
		});			

		// AdInterstitial.loadAd reads this same key and only requests another ad once
		// Define.AD_INTERVAL has passed since the stored time.
		SharedPreferences pref = getSharedPreferences("data", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();	
		editor.putLong("last_adtime", Calendar.getInstance().getTimeInMillis());
		editor.commit();
	}

	public void onClick_btnClose(View v) {
		finish();		
	}

	@Override
	protected void onDestroy() {
		// View references are released before super.onDestroy while the content view can still be
		// looked up.
		ViewUnbindHelper.unbindReferences(this, android.R.id.content);
	    System.gc();

		super.onDestroy();
	}

}
