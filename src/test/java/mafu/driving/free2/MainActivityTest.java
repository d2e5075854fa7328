/*
 * Checks MainActivity's main behaviours. These are the six-row menu and what each row opens, the
 * notice popup and its once-a-day dismissal, and the ticker stepped by NoticeHandler. They also
 * include the back-button exit flow with and without an exit ad, the ad shown after a menu screen
 * returns OK, and the logout sent on destroy. main builds the activity from an intent carrying the
 * same notice extras Intro2Activity passes; an empty notice_no means no notice. Tests that need
 * failing requests call serverDown after setup, so only later requests fail.
 */
package mafu.driving.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.locks.LockSupport;

import mafu.driving.AppTestCase;
import mafu.driving.ad.AdActivity;
import mafu.driving.ad.AdExitActivity;
import mafu.driving.board.NoticeActivity;
import mafu.driving.board.NoticeHandler;
import mafu.driving.board.RecomActivity;
import mafu.driving.com.Define;
import mafu.driving.com.NoticeDialog;
import mafu.driving.video.MySchoolActivity;
import mafu.driving.video.VideoListActivity;

public class MainActivityTest extends AppTestCase {

	private ActivityController<MainActivity> main(String notice_no) {
		Intent intent = new Intent(app, MainActivity.class).putExtra("notice_no", notice_no)
				.putExtra("notice_img", serverUrl() + "img/notice.png").putExtra("notice_url", "http://notice.example/1")
				.putExtra("notice_today", "2026-12-17").putExtra("notice_msg", "공지 제목");
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	@Test
	public void menuShowsSixRowsAndOpensEachScreen() {
		MainActivity main = main("").get();
		ListView list = (ListView) main.findViewById(R.id.list);
		assertEquals(6, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("기능시험 동영상", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
		assertEquals("시험장별 기능시험 코스 동영상", ((TextView) row.findViewById(R.id.txtMemo)).getText().toString());
		assertEquals(R.drawable.ic_menu03, shadowOf(((ImageView) row.findViewById(R.id.imgMenu)).getDrawable()).getCreatedFromResId());

		// Rows 0 to 3 start a screen for result with request code 0 and the row index as cat_id.
		// Rows 4 and 5 open a web page and the store page instead.
		Class<?>[] screens = {PlaceActivity.class, VideoListActivity.class, VideoListActivity.class, MySchoolActivity.class};
		for (int i = 0; i < screens.length; i++) {
			list.performItemClick(null, i, i);
			ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
			assertEquals(i, started.intent.getIntExtra("cat_id", -1));
			assertEquals(0, started.requestCode);
		}
		list.performItemClick(null, 4, 4);
		assertEquals("http://cafe.example/community", nextStarted().getDataString());
		list.performItemClick(null, 5, 5);
		assertEquals("https://play.google.com/store/apps/details?id=mafu.driving.free", nextStarted().getDataString());
	}

	@Test
	public void noticePopupDismissedForTodayIsNotShownAgainThatDay() {
		main("1");
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof NoticeDialog && dialog.isShowing());
		final ImageView imgNotice = (ImageView) dialog.findViewById(R.id.imgNotice);
		waitFor(() -> imgNotice.getDrawable() != null);
		imgNotice.performClick();
		assertEquals("http://notice.example/1", nextStarted().getDataString());

		// Today's dismissal stores the notice number and notice_today. The next main("1") then
		// opens no new dialog, so the latest dialog is still the first one.
		dialog.findViewById(R.id.btnToday).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("1", data().getString("NOTICE", ""));
		assertEquals("2026-12-17", data().getString("TODAY", ""));
		main("1");
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void tickerRollsTheMemosAndTheNoticeTitleAndATapOpensTheScreen() {
		MainActivity main = main("1").get();
		TextView txtNotice = (TextView) main.findViewById(R.id.txtNotice);
		String[] memo = main.getResources().getStringArray(R.array.noti_memo);
		// The first ticker entry appears some time after start. Every entry shows with the same
		// click suffix.
		waitFor(() -> txtNotice.getText().toString().equals(memo[0] + " [클릭]"));

		// A second handler bound to the same activity is stepped by hand with message 1, so the
		// order is checked without the timer. With a notice, the cycle is memo 0, memo 1, the
		// notice title, then memo 0 again.
		NoticeHandler handler = new NoticeHandler(main, "1", "공지 제목");
		for (String text : new String[] {memo[0], memo[1], "공지 제목", memo[0]}) {
			handler.handleMessage(handler.obtainMessage(1));
			assertEquals(text + " [클릭]", txtNotice.getText().toString());
		}
		// The loop ends on memo 0, whose tap opens RecomActivity. Two more steps reach the notice
		// title, whose tap opens NoticeActivity with the notice number.
		txtNotice.performClick();
		assertEquals(RecomActivity.class.getName(), nextStarted().getComponent().getClassName());
		handler.handleMessage(handler.obtainMessage(1));
		handler.handleMessage(handler.obtainMessage(1));
		txtNotice.performClick();
		Intent notice = nextStarted();
		assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("1", notice.getStringExtra("noti_no"));

		// without a notice only the first two memos roll
		handler = new NoticeHandler(main, "", "");
		// Without a notice the title is not added, leaving two entries.
		assertEquals(2, handler.getCount());
		for (String text : new String[] {memo[0], memo[1], memo[0]}) {
			handler.handleMessage(handler.obtainMessage(1));
			assertEquals(text + " [클릭]", txtNotice.getText().toString());
		}
	}

	@Test
	public void backWithAnExitAdExitClosesTheAppAndCancelStays() {
		MainActivity main = main("").get();
		for (int button : new int[] {R.id.btnCancel, R.id.btnExit}) {
			main.onBackPressed();
			// Back first fetches an exit ad and starts a screen for result with request code 9
			// carrying the ad picture.
			waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
			ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(9, started.requestCode);
			assertEquals(serverUrl() + "img/ad_exit.png", started.intent.getStringExtra("img_url"));

			Activity adExit = Robolectric.buildActivity(AdExitActivity.class, started.intent).setup().get();
			adExit.findViewById(button).performClick();
			assertTrue(adExit.isFinishing());
			// Handing AdExitActivity's result back to main makes main finish only for btnExit;
			// cancel leaves it running.
			shadowOf(main).receiveResult(started.intent, shadowOf(adExit).getResultCode(), shadowOf(adExit).getResultIntent());
			assertEquals(button == R.id.btnExit, main.isFinishing());
		}
	}

	@Test
	public void backWithoutAnExitAdAsksWithExitDialog() {
		MainActivity main = main("").get();
		// The server goes down after setup, so the exit-ad request fails and main asks with an
		// AlertDialog instead.
		serverDown();
		AlertDialog shown = null;
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			// Holds the previous pass's dialog, so on the second pass the wait ends only when a
			// new dialog appears.
			final AlertDialog before = shown;
			main.onBackPressed();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
			shown = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(main.getString(R.string.alert_exit), shadowOf(shown).getMessage().toString());
			shown.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(button == DialogInterface.BUTTON_POSITIVE, main.isFinishing());
		}
	}

	@Test
	public void aMenuScreenReturningOkShowsTheSelfAdAtMostOncePerInterval() {
		MainActivity main = main("").get();
		ListView list = (ListView) main.findViewById(R.id.list);
		list.performItemClick(null, 1, 1);
		// An OK result from a menu screen starts AdActivity with the full-screen picture.
		shadowOf(main).receiveResult(nextStarted(), Activity.RESULT_OK, null);
		Intent ad = waitForStarted();
		assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals(serverUrl() + "img/ad_full.png", ad.getStringExtra("img_url"));
		Robolectric.buildActivity(AdActivity.class, ad).setup();

		list.performItemClick(null, 1, 1);
		shadowOf(main).receiveResult(nextStarted(), Activity.RESULT_OK, null);
		// The second OK comes within the interval. After a pause and a drain nothing has been
		// started, so the ad showed only once.
		LockSupport.parkNanos(500000000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nextStarted());
	}

	@Test
	public void withoutASelfAdTheSyrupInterstitialShows() {
		MainActivity main = main("").get();
		// With no ad picture available, a dialog is shown, and last_adtime is stored as a positive
		// value.
		serverDown();
		((ListView) main.findViewById(R.id.list)).performItemClick(null, 2, 2);
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(data().getLong("last_adtime", 0) > 0);
	}

	@Test
	public void leavingStopsTheTickerAndSendsTheLogoutWithTheStoredPlace() {
		data().edit().putString("place_id", "5").commit();
		Define.sys_id = "777";
		ActivityController<MainActivity> main = main("");
		TextView txtNotice = (TextView) main.get().findViewById(R.id.txtNotice);
		waitFor(() -> txtNotice.getText().length() > 0);
		String shown = txtNotice.getText().toString();
		// Pausing and stopping must halt the ticker: after the next tick would have fired, the
		// text is unchanged.
		main.pause().stop();
		LockSupport.parkNanos(6500000000L); // past the next six-second tick
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, txtNotice.getText().toString());
		main.destroy();
		// Destroy sends the logout with the stored place_id and the current sys_id.
		waitFor(() -> logged("app_logout.php", "pid=5", "sid=777"));
	}
}
