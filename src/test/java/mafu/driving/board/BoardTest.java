/*
 * Opens the board screens with a noti_no extra and checks four things: the notice the server
 * sends, the bundled procedure page, the four actions of the recommend list, and how prev, next
 * and adv move between NoticeActivity, ProcActivity and RecomActivity. nextStarted takes started
 * intents from the application one at a time, so each click is checked before the next. The button
 * handlers are called directly with a null view.
 */
package mafu.driving.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import mafu.driving.AppTestCase;
import mafu.driving.free2.R;

public class BoardTest extends AppTestCase {

	private <T extends Activity> T open(Class<T> cls, String noti_no) {
		// setup runs create, start and resume, so any server request is already under way when
		// this returns.
		return Robolectric.buildActivity(cls, new Intent(app, cls).putExtra("noti_no", noti_no)).setup().get();
	}

	@Test
	public void noticeShowsTheServersNoticeOrTheRetryToast() throws Exception {
		NoticeActivity notice = open(NoticeActivity.class, "1");
		TextView txtTitle = (TextView) notice.findViewById(R.id.txtTitle);
		// The title comes from the server reply, which arrives later, so the test waits rather
		// than checking once.
		waitFor(() -> txtTitle.getText().toString().equals("시험장 운영 시간 안내"));
		assertEquals(View.VISIBLE, notice.findViewById(R.id.txtCont1).getVisibility());
		assertEquals("토요일과 공휴일에는 시험이 없습니다.", ((TextView) notice.findViewById(R.id.txtCont2)).getText().toString());
		assertEquals("시험 일정 보기", ((TextView) notice.findViewById(R.id.txtLink1)).getText().toString());
		// This notice has a single link, so the second link button is hidden.
		assertEquals(View.GONE, notice.findViewById(R.id.btnLink2).getVisibility());
		ImageView imgCont1 = (ImageView) notice.findViewById(R.id.imgCont1);
		waitFor(() -> imgCont1.getDrawable() != null);

		notice.findViewById(R.id.btnLink1).performClick();
		assertEquals("http://exam.example/schedule", nextStarted().getDataString());
		notice.findViewById(R.id.btnMail).performClick();
		// The mail button starts a chooser, and the mail intent itself is in EXTRA_INTENT.
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// Registers a mail app that accepts ACTION_SEND with text/plain. Exactly one match proves
		// the mail intent has that action and type.
		ComponentName mail_app = new ComponentName("mail.example", "mail.example.Compose");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail_app);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail_app, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
		assertEquals(1, app.getPackageManager().queryIntentActivities(mail, 0).size());

		// Notice 99 gives the retry toast instead of content.
		open(NoticeActivity.class, "99");
		waitFor(() -> "잠시 후 다시 시도해 주세요".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void procedurePageShowsTheBundledPage() throws Exception {
		ProcActivity proc = open(ProcActivity.class, "");
		// Robolectric records the loaded URL but does not render the page, so the asset's text is
		// checked separately.
		assertEquals("file:///android_asset/speed_proc.html", shadowOf((WebView) proc.findViewById(R.id.webView)).getLastLoadedUrl());
		InputStream page = app.getAssets().open("speed_proc.html");
		assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("운전면허 취득 절차"));
	}

	@Test
	public void recommendRowsReviewShareAndLinks() {
		ListView list = (ListView) open(RecomActivity.class, "").findViewById(R.id.list);
		// Four rows, and each is tapped by its position below.
		assertEquals(4, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("market://details?id=mafu.driving.free2", nextStarted().getDataString());
		list.performItemClick(null, 1, 1);
		// Sharing also goes through a chooser that wraps the send intent.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("이제는 기능, 도로주행이다!!") && text.contains("http://cdn.example/image/kakao_speedZ.jpg") && text.endsWith("앱으로 이동"));
		list.performItemClick(null, 2, 2);
		assertEquals("http://www.facebook.com/sharer/sharer.php?u=http://social.example/page", nextStarted().getDataString());
		list.performItemClick(null, 3, 3);
		assertEquals("http://community.example/cafe", nextStarted().getDataString());
	}

	/**
	 * The target class, noti_no passed on unchanged, and the source activity finishing.
	 */
	private void assertLeadsTo(Class<?> cls, Activity from) {
		Intent next = nextStarted();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		assertEquals(from.getIntent().getStringExtra("noti_no"), next.getStringExtra("noti_no"));
		assertTrue(from.isFinishing());
	}

	@Test
	public void prevNextAndAdvLeadAsTheButtonsSay() {
		// With a notice, next cycles Proc, Notice, Recom, Proc and prev runs the other way. With
		// an empty noti_no, Notice is skipped, so Proc and Recom lead to each other.
		RecomActivity recom = open(RecomActivity.class, "1");
		recom.onClick_btnPrev(null);
		assertLeadsTo(NoticeActivity.class, recom);
		recom = open(RecomActivity.class, "");
		recom.onClick_btnPrev(null);
		assertLeadsTo(ProcActivity.class, recom);
		recom = open(RecomActivity.class, "");
		recom.onClick_btnNext(null);
		assertLeadsTo(ProcActivity.class, recom);

		ProcActivity proc = open(ProcActivity.class, "1");
		proc.onClick_btnPrev(null);
		assertLeadsTo(RecomActivity.class, proc);
		proc = open(ProcActivity.class, "1");
		proc.onClick_btnNext(null);
		assertLeadsTo(NoticeActivity.class, proc);
		proc = open(ProcActivity.class, "");
		proc.onClick_btnNext(null);
		assertLeadsTo(RecomActivity.class, proc);

		NoticeActivity notice = open(NoticeActivity.class, "1");
		notice.onClick_btnPrev(null);
		assertLeadsTo(ProcActivity.class, notice);
		notice = open(NoticeActivity.class, "1");
		notice.onClick_btnNext(null);
		assertLeadsTo(RecomActivity.class, notice);

		// notice is the finishing screen from the step above, and its adv button still opens the
		// store page.
		notice.onClick_btnAdv(null);
		assertEquals("market://details?id=mafu.psnote.free", nextStarted().getDataString());
	}
}
