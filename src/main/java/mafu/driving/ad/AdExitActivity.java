/*
 * Shows an exit confirmation screen with a self-hosted image ad. The exit button returns RESULT_OK
 * and the cancel button returns RESULT_CANCELED, each with the original intent. Tapping the image
 * opens its link, logs the click under "Exit" and closes without setting a result, so the caller
 * receives the default canceled result.
 */
package mafu.driving.ad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import mafu.driving.com.Common;
import mafu.driving.com.Define;
import mafu.driving.com.DownloadImageTask;
import mafu.driving.com.ViewUnbindHelper;
import mafu.driving.free2.R;

public class AdExitActivity extends Activity {
	private String img_url="", link_url="", ad_id="";
	private ImageView imgAd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adexit);
		
		Common.initActivity(this);
		
		Button btnExit = (Button) findViewById(R.id.btnExit);
		Button btnCancel = (Button) findViewById(R.id.btnCancel);

		btnExit.setTypeface(Define.font);
		btnCancel.setTypeface(Define.font);
		
		imgAd = (ImageView)findViewById(R.id.imgAd);
		
		img_url = getIntent().getStringExtra("img_url");
		link_url = getIntent().getStringExtra("link_url");
		ad_id = getIntent().getStringExtra("ad_id");		
		
		// The image loads in the background, so the buttons are usable before it appears.
		new DownloadImageTask(imgAd).execute(img_url);
		
		imgAd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	// link
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link_url));
				startActivity(intent);		
								
				Common.insertAdSelfLog(ad_id, "Exit");
				finish();
			}
		});			
	}

	public void onClick_btnExit(View v) {	// 앱 종료
		// The caller gets back the same intent that started this screen.
		setResult(RESULT_OK, getIntent());
		finish();
	}

	public void onClick_btnCancel(View v) {		
		setResult(RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	protected void onDestroy() {
		// View references are released before super.onDestroy, as in AdActivity.
		ViewUnbindHelper.unbindReferences(this, android.R.id.content);
	    System.gc();

		super.onDestroy();
	}

}
