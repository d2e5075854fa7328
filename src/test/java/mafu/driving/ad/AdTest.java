/*
 * Exercises the ads inside real screens against the local server: banner rotation in
 * ProcActivity's footer, the medium self ad in PlaceActivity, the tad view added on
 * VideoListActivity, and whether the Common log calls reach the server. Tests watch the views, and
 * the server's log lines, with waitFor and logged. Where a timer must fall due while a screen is
 * paused, they sleep with parkNanos. The shared AdBanner timings are restored after each test, and
 * the last screen built is paused so its timers stop.
 */
package mafu.driving.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.locks.LockSupport;

import mafu.driving.AppTestCase;
import mafu.driving.board.ProcActivity;
import mafu.driving.com.Common;
import mafu.driving.com.Define;
import mafu.driving.free2.PlaceActivity;
import mafu.driving.free2.R;
import mafu.driving.video.VideoListActivity;

public class AdTest extends AppTestCase {
	/**
	 * Read when the test instance is built, so stopTheTimers can undo the shorter timings a test
	 * sets.
	 */
	private final String time_list = AdBanner.time_list;
	private ActivityController<?> screen;

	@After
	public void stopTheTimers() {
		AdBanner.time_list = time_list;
		if (screen != null) screen.pause();
	}

	@Test
	public void bannerRotatesOnFailureClickAndTimerAndPausesWithTheScreen() {
		AdBanner.ad_list = "7,3,4";
		// With the server unreachable, the self ad fails, and the banner moves on until the footer
		// holds a tad AdView.
		serverDown();
		screen = Robolectric.buildActivity(ProcActivity.class, new Intent(app, ProcActivity.class).putExtra("noti_no", "")).setup();
		LinearLayout footer = (LinearLayout) screen.get().findViewById(R.id.footer);
		waitFor(() -> footer.getChildAt(0) instanceof com.skplanet.tad.AdView);
		// The first screen is paused so its timers do not run while the second screen is checked.
		screen.pause();

		Define.SERVER_URL = serverUrl();
		// Each step becomes the one-second tick that the later pause check relies on.
		AdBanner.time_list = "1,1,1,1,1,1,1,1,1";
		screen = Robolectric.buildActivity(ProcActivity.class, new Intent(app, ProcActivity.class).putExtra("noti_no", "")).setup();
		LinearLayout footer2 = (LinearLayout) screen.get().findViewById(R.id.footer);
		waitFor(() -> footer2.getChildAt(0) instanceof ImageView && ((ImageView) footer2.getChildAt(0)).getDrawable() != null);
		// A tap on the self banner opens its link and moves the footer on. Afterwards the footer
		// holds exactly one view, a tad AdView, and the server logs the click with ad_id=11 and
		// menu=Proc.
		footer2.getChildAt(0).performClick();
		assertEquals("http://ad.example/banner", nextStarted().getDataString());
		assertTrue(footer2.getChildAt(0) instanceof com.skplanet.tad.AdView);
		assertEquals(1, footer2.getChildCount());
		waitFor(() -> logged("log_adself_new.php", "ad_id=11", "menu=Proc"));
		waitFor(() -> footer2.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

		// The wait runs past a queued tick, then the screen pauses and the looper idles twice. An
		// unchanged footer shows that the pause stopped rotation. Resuming must bring the rotation
		// back round to a self ad.
		View paused = footer2.getChildAt(0);
		LockSupport.parkNanos(1500000000L); // the 1 s tick is queued when the screen pauses
		screen.pause();
		shadowOf(Looper.getMainLooper()).idle();
		LockSupport.parkNanos(1500000000L);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(paused, footer2.getChildAt(0));
		screen.resume();
		waitFor(() -> footer2.getChildAt(0) instanceof ImageView);
	}

	@Test
	public void mediumAdShowsTheSelfAdAndSwapsIt() {
		screen = Robolectric.buildActivity(PlaceActivity.class).setup();
		LinearLayout ad_medium = (LinearLayout) screen.get().findViewById(R.id.ad_medium);
		// Waits until there is a single child whose picture has loaded.
		waitFor(() -> ad_medium.getChildCount() == 1 && ((ImageView) ad_medium.getChildAt(0)).getDrawable() != null);
		View first = ad_medium.getChildAt(0);
		LockSupport.parkNanos(3200000000L); // the 3 s tick is queued when the screen pauses
		screen.pause();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(first, ad_medium.getChildAt(0));
		screen.resume();
		// swapped after its duration (3 s from the server)
		waitFor(() -> ad_medium.getChildCount() == 1 && ad_medium.getChildAt(0) != first);

		View second = ad_medium.getChildAt(0);
		// The tap opens the ad's link, is logged with ad_id=14 and menu=Place, and then the ad is
		// replaced.
		second.performClick();
		assertEquals("http://ad.example/medium", nextStarted().getDataString());
		waitFor(() -> logged("log_adself_new.php", "ad_id=14", "menu=Place"));
		waitFor(() -> ad_medium.getChildCount() == 1 && ad_medium.getChildAt(0) != second);
	}

	/**
	 * Looks only at the decor view's direct children.
	 */
	private View floatingAd(ViewGroup decor) {
		for (int i = 0; i < decor.getChildCount(); i++) {
			if (decor.getChildAt(i) instanceof com.skplanet.tad.AdView) return decor.getChildAt(i);
		}
		return null;
	}

	@Test
	public void floatingAdShowsOnTheVideoListAndClosesWithIt() {
		screen = Robolectric.buildActivity(VideoListActivity.class, new Intent(app, VideoListActivity.class).putExtra("cat_id", 3)).setup();
		ViewGroup decor = (ViewGroup) ((VideoListActivity) screen.get()).getWindow().getDecorView();
		waitFor(() -> floatingAd(decor) != null && floatingAd(decor).getVisibility() == View.VISIBLE);
		screen.pause();
		// Pausing the list removes the tad view from the decor.
		assertEquals(null, floatingAd(decor));
	}

	@Test
	public void logCallsReachTheServer() {
		// Every log then carries sid=42. pointAtServer resets sys_id before each test.
		Define.sys_id = "42";
		Common.insertLog("Main");
		Common.insertAdLog("Main", 4);
		Common.insertAdSelfLog("11", "Main");
		Common.insertSchLog("3", "TEL");
		Common.insertSchLog("수원자동차학원");
		Common.insertVdoLog("101");
		Common.insertErrLog("101", "NOT_PLAYABLE");
		// Each call posts to its own page on its own thread, so the test waits. logged needs one
		// log line holding all the texts given.
		waitFor(() -> logged("log_menu2.php", "sid=42", "menu=Main") && logged("log_menu.php", "sid=42", "media=4")
				&& logged("log_adself_new.php", "sid=42", "ad_id=11") && logged("set_log_ad.php", "sid=42", "sch_id=3", "menu=TEL")
				&& logged("reg_school.php", "sid=42", "sch_id=수원자동차학원") && logged("log_video.php", "sid=42", "vid=101")
				&& logged("log_error.php", "sid=42", "vid=101", "err=NOT_PLAYABLE"));
	}
}
