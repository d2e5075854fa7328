/*
 * Splash screen that initializes the Google Mobile Ads SDK and records screen size and text scale
 * in Define and in the "data" preferences. It also reads the admin flag and the installed
 * versionCode, which Intro2Activity later compares with the server's version. After a one-second
 * timer it opens Intro2Activity and finishes.
 */
package mafu.driving.free2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

import mafu.driving.com.Define;
import mafu.driving.com.ViewUnbindHelper;

public class IntroActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);

		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

		SharedPreferences pref  =  getSharedPreferences("data", MODE_PRIVATE);

		/* 화면 크기 */
		DisplayMetrics mertics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mertics);
		Define.width = mertics.widthPixels;
		Define.height = mertics.heightPixels;
		// Width in dp over 480; for example, 1080 px at density 3.0 gives 1080 / 480 / 3 = 0.75.
		Define.text_scale = mertics.widthPixels / 480.0f / mertics.density;
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("width", Define.width);
		editor.putInt("height", Define.height);
		editor.commit();
		Define.admin_yn = pref.getBoolean("admin", false);

		/* 버전 */
		try {
			// If the package lookup fails, my_version keeps whatever value it already had.
			Define.my_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		Log.d("DefineClass.my_version", String.valueOf(Define.my_version));

		/* 타이머 */
		TimerTask ttask = new TimerTask() {
			@Override
			public void run() {
				// This runs on the Timer's own thread, not the UI thread.
				Intent intent;
				intent = new Intent(IntroActivity.this, Intro2Activity.class);
				startActivity(intent);
				finish();
			}
		};
		Timer timer = new Timer();
		// A single run after 1000 ms; the timer does not repeat.
		timer.schedule(ttask, 1000);

	}

	/*
	 * 화면의 뷰 참조를 해제함
	 */
	protected void onDestroy() {
		ViewUnbindHelper.unbindReferences(this, android.R.id.content);
		System.gc();
		super.onDestroy();
	}
}
