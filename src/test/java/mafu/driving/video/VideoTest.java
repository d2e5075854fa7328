/*
 * Tests VideoListActivity, SkillRoadActivity and EtcVideoActivity. Category 1 lists centre videos
 * under a 27-entry centre spinner, which starts at the stored place_id and rewrites it on change.
 * Category 3 hides the spinner and opens EtcVideoActivity. SkillRoadActivity is built from intent
 * extras and checked for its texts, the course picture size and the pinch zoom limits. It is also
 * checked for the error log on an unplayable id and the banner shown when there is no video. pinch
 * produces raw MotionEvents, and scale reads the zoom back from the image matrix.
 */
package mafu.driving.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import mafu.driving.AppTestCase;
import mafu.driving.com.Define;
import mafu.driving.free2.R;

public class VideoTest extends AppTestCase {

	private VideoListActivity videoList(String title, int cat_id) {
		Intent intent = new Intent(app, VideoListActivity.class).putExtra("title", title).putExtra("cat_id", cat_id);
		return Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void centreVideosFollowTheRememberedCentreAndOpenTheVideoScreen() {
		// place_id 2 selects spinner index 1, whose centre has a single video.
		data().edit().putString("place_id", "2").commit();
		VideoListActivity activity = videoList("기능시험 동영상", 1);
		Spinner spnPlace = (Spinner) activity.findViewById(R.id.spnPlace);
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(View.VISIBLE, spnPlace.getVisibility());
		assertEquals(27, spnPlace.getCount());
		assertEquals("[서울] 도봉운전면허시험장", spnPlace.getSelectedItem());
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("도봉 기능시험 코스", text(list, 0, R.id.txtName));

		list.performItemClick(null, 0, 0);
		Intent video = nextStarted();
		assertEquals(SkillRoadActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("도봉운전면허시험장", video.getStringExtra("title"));
		assertEquals("Hy7uJ1kM4dN", video.getStringExtra("tube_id"));
		waitFor(() -> logged("log_video.php", "vid=103"));

		spnPlace.setSelection(0);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("1", data().getString("place_id", ""));
		assertEquals("강남 기능시험 주의점 동영상", text(list, 1, R.id.txtMemo));

		// Offline, a tap starts nothing and shows a toast instead.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		list.performItemClick(null, 0, 0);
		assertNull(nextStarted());
		assertEquals("인터넷에 연결되어 있지 않습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherCategoriesListWithoutASpinnerAndOpenTheOtherVideoScreen() {
		VideoListActivity activity = videoList("기타 동영상", 3);
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(View.GONE, activity.findViewById(R.id.spnPlace).getVisibility());
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("주차 연습 방법", text(list, 1, R.id.txtName));

		list.performItemClick(null, 1, 1);
		Intent video = nextStarted();
		assertEquals(EtcVideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("기타 동영상", video.getStringExtra("title"));
		EtcVideoActivity etc = Robolectric.buildActivity(EtcVideoActivity.class, video).setup().get();
		assertEquals("▶ Lk9jH3gF5dS", ((TextView) etc.findViewById(R.id.youtube_view)).getText().toString());
	}

	private SkillRoadActivity skillRoad(String tube_id, String img_url) {
		Intent intent = new Intent(app, SkillRoadActivity.class).putExtra("title", "강남운전면허시험장").putExtra("vdo_id", "101")
				.putExtra("name", "강남 기능시험 코스").putExtra("memo", "").putExtra("tube_id", tube_id)
				.putExtra("img_no", "0").putExtra("img_url", img_url);
		return Robolectric.buildActivity(SkillRoadActivity.class, intent).setup().get();
	}

	/**
	 * Reads the horizontal scale from the image matrix; the tests compare it to the scale right
	 * after fitting.
	 */
	private static float scale(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Two fingers, around (600, 300), moved apart or together from one span to another in six steps. */
	private static void pinch(View view, float from, float to) {
		// Two finger pointers, ids 0 and 1, both on the line y = 300.
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].y = 300;
		}
		// The first finger goes down at the left end of the starting span.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600 - from / 2, 300, 0));
		// Step 0 puts the second finger down, steps 1 to 6 move both fingers, and step 7 lifts the
		// second finger. The span grows linearly from `from` to `to` and holds at `to` on step 7
		// through min(step, 6). For 100 to 2000, step 3 gives half = (100 + 950) / 2 = 525, so the
		// fingers sit at 75 and 1125.
		for (int step = 0; step <= 7; step++) {
			int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN : step == 7 ? MotionEvent.ACTION_POINTER_UP : MotionEvent.ACTION_MOVE;
			float half = (from + (to - from) * Math.min(step, 6) / 6) / 2;
			coords[0].x = 600 - half;
			coords[1].x = 600 + half;
			// Pointer index 1 is shifted into the action, so POINTER_DOWN and POINTER_UP refer to
			// the second finger. Event times are 20 ms apart.
			view.dispatchTouchEvent(MotionEvent.obtain(0, step * 20 + 20, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2,
					props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 600 - to / 2, 300, 0));
	}

	@Test
	public void videoScreenCuesTheVideoAndShowsTheCoursePictureWithPinchZoom() {
		SkillRoadActivity activity = skillRoad("Kd8mQ2xP0aZ", serverUrl() + "img/course1.png");
		assertEquals("강남운전면허시험장", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("◈ 강남 기능시험 코스", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.txtMemo).getVisibility());
		assertEquals("▶ Kd8mQ2xP0aZ", ((TextView) activity.findViewById(R.id.youtube_view)).getText().toString());

		ImageView imgMap = (ImageView) activity.findViewById(R.id.imgMap);
		waitFor(() -> imgMap.getDrawable() != null && imgMap.getWidth() > 0);
		// Same width rule as the sized DownloadImageTask: the screen less two space10 margins and
		// 4 pixels. The minimum height is half the screen less the header, and the expected height
		// is the larger of three quarters of the width and that minimum.
		int w = Define.width - (int) activity.getResources().getDimension(R.dimen.space10) * 2 - 4;
		int h = Define.height / 2 - (int) activity.getResources().getDimension(R.dimen.header_h);
		assertEquals(w, imgMap.getLayoutParams().width);
		assertEquals(Math.max(300 * w / 400, h), imgMap.getLayoutParams().height);

		float fit = scale(imgMap);
		// A twentyfold spread ends at three times the fitted scale, so zoom stops at 3. Pinching
		// back from 1200 to 100 returns to the fitted scale and no lower.
		pinch(imgMap, 100, 2000);
		assertEquals(3.0f, scale(imgMap) / fit, 0.01f);
		pinch(imgMap, 1200, 100);
		assertEquals(1.0f, scale(imgMap) / fit, 0.01f);
	}

	@Test
	public void anUnplayableVideoIsLoggedAndNoVideoMeansABanner() {
		// An id that cannot play sends log_error with the video id and NOT_PLAYABLE.
		SkillRoadActivity activity = skillRoad("bad id", "");
		waitFor(() -> logged("log_error.php", "vid=101", "err=NOT_PLAYABLE"));

		// An empty tube_id hides the player, and a banner is added to the footer.
		activity = skillRoad("", "");
		assertEquals(View.GONE, activity.findViewById(R.id.youtube_view).getVisibility());
		android.view.ViewGroup footer = (android.view.ViewGroup) activity.findViewById(R.id.footer);
		waitFor(() -> footer.getChildCount() > 0);
	}
}
