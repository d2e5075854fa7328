/*
 * Exercises NetworkTask and DownloadImageTask against the server that AppTestCase exposes. Each
 * request goes through post, which runs a NetworkTask with tag 5 and a one-field form. It waits
 * until the Reply delegate has recorded that tag, then checks that the callback ran on the main
 * looper. Reply keeps whichever of rows or the failure text arrived, so a test tells success from
 * failure by which field is set. The image test compares the plain and the sized
 * DownloadImageTask, then checks that a failed download leaves the earlier picture in place.
 */
package mafu.driving.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Vector;
import java.util.concurrent.locks.LockSupport;

import mafu.driving.AppTestCase;
import mafu.driving.free2.R;

public class NetworkTaskTest extends AppTestCase {

	private static class Reply implements HttpDelegate {
		/**
		 * Starts at -1, so the wait in post cannot match before a callback has run.
		 */
		int tag = -1;
		Vector<String[]> rows;
		String why;
		boolean on_main;

		@Override
		public void httpReceived(int tag, Vector<String[]> rows) {
			this.rows = rows;
			done(tag);
		}

		@Override
		public void httpFailed(int tag, String why) {
			this.why = why;
			done(tag);
		}

		private void done(int tag) {
			// Records the calling thread at callback time, so a delegate invoked off the main
			// looper fails the assertion in post.
			on_main = Looper.myLooper() == Looper.getMainLooper();
			// Written after rows or why and after on_main, so the wait on tag 5 ends only after
			// those fields were assigned.
			this.tag = tag;
		}
	}

	private Reply post(String page, String name, String value) {
		Reply reply = new Reply();
		new NetworkTask(5, reply, page, new String[] {name}, new String[] {value}).execute();
		waitFor(() -> reply.tag == 5);
		assertTrue(reply.on_main);
		return reply;
	}

	@Test
	public void theRowsComeBackOnTheMainThreadWithTheTag() {
		Reply reply = post("get_video_place.php", "cat_id", "3");
		assertEquals(0, reply.rows.size());
		reply = post("get_notice.php", "noti_no", "1");
		assertNull(reply.why);
		assertEquals(1, reply.rows.size());
		assertEquals(11, reply.rows.get(0).length);
		assertEquals("시험장 운영 시간 안내", reply.rows.get(0)[0]);
	}

	@Test
	public void noConnectionAnotherStatusOrAnotherBodyFail() {
		assertTrue(post("unknown.php", "a", "b").why.contains("404"));
		// A body that is a picture rather than row data yields no rows.
		assertTrue(post("img/notice.png", "a", "b").rows == null);
		serverDown();
		Reply reply = post("get_notice.php", "noti_no", "1");
		assertNull(reply.rows);
		assertTrue(reply.why.length() > 0);
	}

	@Test
	public void aPictureShowsAndTheSizedFormFitsTheScreenWidth() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageView plain = new ImageView(activity);
		new DownloadImageTask(plain).execute(serverUrl() + "img/course1.png");
		ImageView sized = new ImageView(activity);
		new DownloadImageTask(sized, activity, 1000).execute(serverUrl() + "img/course1.png");
		waitFor(() -> plain.getDrawable() != null && sized.getDrawable() != null);
		assertNull(plain.getLayoutParams());
		// The expected width is the screen width less the space10 margin on both sides and 4 more
		// pixels. The height is three quarters of that width but never below the 1000 passed in:
		// for a width of 400, 300 loses to 1000.
		int w = Define.width - (int) activity.getResources().getDimension(R.dimen.space10) * 2 - 4;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sized.getLayoutParams();
		assertEquals(w, params.width);
		assertEquals(Math.max(300 * w / 400, 1000), params.height);

		Drawable shown = plain.getDrawable();
		new DownloadImageTask(plain).execute(serverUrl() + "img/missing.png");
		// Pausing half a second and then draining the main looper lets the failed download finish
		// and post anything it would. Without the wait, assertSame would pass before the task had
		// run.
		LockSupport.parkNanos(500000000);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(shown, plain.getDrawable());
	}
}
