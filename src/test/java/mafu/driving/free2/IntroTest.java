/*
 * Drives the startup screens IntroActivity and Intro2Activity and checks what they leave behind.
 * This covers the stored screen size and version, the MainActivity intent with the notice extras,
 * the ad settings, the update question, the sign-up and login ids, and the video and school sync
 * into the local database. Intro2Activity's network replies arrive asynchronously, so most tests
 * wait with waitFor or waitForStarted. The sync tests watch the stored update times, which these
 * tests show moving only when the reply's rows were stored.
 */
package mafu.driving.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Vector;

import mafu.driving.AppTestCase;
import mafu.driving.ad.AdBanner;
import mafu.driving.com.DBHelper;
import mafu.driving.com.Define;

public class IntroTest extends AppTestCase {

	/**
	 * Builds Intro2Activity and returns the intent it starts next: MainActivity, or the store page
	 * after the update question.
	 */
	private Intent startIntro2() {
		Robolectric.buildActivity(Intro2Activity.class).setup();
		return waitForStarted();
	}

	@Test
	public void splashStoresScreenAndVersionThenOpensIntro2() throws Exception {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		assertTrue(Define.width > 0);
		assertEquals(Define.width, data().getInt("width", 0));
		assertEquals(Define.height, data().getInt("height", 0));
		assertEquals(30, Define.my_version);
		assertEquals(Intro2Activity.class.getName(), waitForStarted().getComponent().getClassName());
		waitFor(intro::isFinishing); // finish() follows startActivity on the timer thread
	}

	@Test
	public void versionCheckHandsTheNoticeToMainAndSetsTheAds() throws Exception {
		Intent main = startIntro2();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("1", main.getStringExtra("notice_no"));
		// notice_today carries the current date, so the expected value is taken from the clock
		// rather than fixed.
		assertEquals(LocalDate.now().toString(), main.getStringExtra("notice_today"));
		assertEquals(serverUrl() + "img/notice.png", main.getStringExtra("notice_img"));
		assertEquals("http://notice.example/1", main.getStringExtra("notice_url"));
		assertEquals("[공지] 시험장 운영 시간 안내", main.getStringExtra("notice_msg"));
		// The version-check reply sets these statics, which other screens read later.
		assertEquals("7,3,4", AdBanner.ad_list);
		assertEquals(180000, Define.AD_INTERVAL);
	}

	private AlertDialog updateQuestion() {
		// A version lower than the one the check reports makes Intro2Activity show an update
		// AlertDialog, which the two tests below answer.
		Define.my_version = 29;
		Robolectric.buildActivity(Intro2Activity.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerVersionOkOpensTheStorePage() throws Exception {
		updateQuestion().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted, so the store intent has been started before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=mafu.driving.free2", nextStarted().getDataString());
	}

	@Test
	public void newerVersionCancelGoesOn() throws Exception {
		updateQuestion().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
	}

	@Test
	public void aFailedCheckOrNoNetworkStillOpensMain() throws Exception {
		serverDown();
		assertEquals(MainActivity.class.getName(), startIntro2().getComponent().getClassName());
		// With no active network, and with the server down above, Intro2Activity still has to
		// reach MainActivity.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals(MainActivity.class.getName(), startIntro2().getComponent().getClassName());
	}

	@Test
	public void signUpStoresTheNewIdThenLogsInWithIt() throws Exception {
		startIntro2();
		// Sign-up stores sys_id asynchronously. The second start below finds an id and logs in
		// with it instead of signing up.
		waitFor(() -> data().getString("sys_id", "").length() > 0);
		String sys_id = data().getString("sys_id", "");
		assertTrue(logged("app_new.php", "-> " + sys_id));
		// This flag marks the id as already migrated, which anOldIdIsMigratedOnce relies on.
		assertTrue(data().getBoolean("chk30_sys_id", false));

		startIntro2();
		waitFor(() -> logged("app_login.php", "sid=" + sys_id));
	}

	@Test
	public void anOldIdIsMigratedOnce() throws Exception {
		// On the first start 800001234 becomes 1234 and the flag is set. On the second start the
		// flag stops migration, so 800005678 is used as is.
		data().edit().putString("sys_id", "800001234").commit();
		startIntro2();
		assertEquals("1234", data().getString("sys_id", ""));
		assertTrue(data().getBoolean("chk30_sys_id", false));

		data().edit().putString("sys_id", "800005678").commit();
		startIntro2();
		assertEquals("800005678", Define.sys_id);
	}

	@Test
	public void videoSyncUpsertsTheRowsNewerThanTheLastSync() throws Exception {
		// Only rows newer than this time come back. Row 102, preloaded with an old title, must be
		// updated in place and not duplicated.
		data().edit().putString("vdo_upd_dt", "2026-01-05 10:00:00").commit();
		new DBHelper(app).getWritableDatabase().execSQL("INSERT INTO drive_video VALUES (?,?,?,?,?,?,?,?,?)",
				new Object[] {102, "old title", 1, 1, "x", "", 2, "Y", 0});
		startIntro2();
		// Waiting for the new sync time ensures the upserts were done before the table is queried.
		waitFor(() -> data().getString("vdo_upd_dt", "").equals("2026-03-02 09:00:00"));
		assertEquals(Arrays.asList("102|강남 기능시험 주의점|1|1", "201|강남 도로주행 A코스|2|1",
				"301|처음 운전할 때 알아둘 점|3|0", "302|주차 연습 방법|3|0"),
				query("SELECT vdo_id, title, cat_id, place_id FROM drive_video ORDER BY vdo_id"));
	}

	@Test
	public void aSyncReplyThatCannotBeStoredKeepsTheLastSyncTime() throws Exception {
		serverDown();
		data().edit().putString("vdo_upd_dt", "2026-01-05 10:00:00").putString("sch_upd_dt", "2026-01-13 10:00:00").commit();
		// With the server down, the activity's own requests fail, so only the replies fed in by
		// hand below reach httpReceived.
		Intro2Activity intro = Robolectric.buildActivity(Intro2Activity.class).setup().get();
		// the same video, and the same school, twice in one reply
		String[] video = {"301", "주차 연습 방법", "3", "0", "Rt5vW9nL3cB", "", "1", "Y", "0", "2026-04-01 09:00:00"};
		// Tag 2 is the video sync and tag 3 the school sync, as the two stored times checked below
		// show. A duplicated row makes storing fail, so neither time may advance.
		intro.httpReceived(2, new Vector<String[]>(Arrays.asList(video, video)));
		// Sixteen fields, each "1", fill one school row.
		String[] school = new String[16];
		Arrays.fill(school, "1");
		intro.httpReceived(3, new Vector<String[]>(Arrays.asList(school, school)));
		assertEquals("2026-01-05 10:00:00", data().getString("vdo_upd_dt", ""));
		assertEquals("2026-01-13 10:00:00", data().getString("sch_upd_dt", ""));
	}

	@Test
	public void schoolSyncStoresTheSchools() throws Exception {
		startIntro2();
		// The school sync time appears only once the rows are stored, so the query can run right
		// after.
		waitFor(() -> data().getString("sch_upd_dt", "").equals("2026-01-13 10:00:00"));
		assertEquals(Arrays.asList("1|강남자동차운전학원|서울특별시", "2|마포운전학원|서울특별시", "3|수원자동차학원|경기도",
				"4|해운대운전학원|부산광역시"), query("SELECT sch_id, sch_name, area_l FROM drive_school ORDER BY sch_id"));
	}
}
