/*
 * Covers choosing a driving school and viewing it. The setup runs Intro2Activity until the school
 * sync time is stored, so drive_school is filled, then discards the intents it started. The first
 * test walks from MySchoolActivity to SchListActivity and back with OK to SchoolInfoActivity. It
 * then checks that MySchoolActivity goes straight to the details once a school is stored. The
 * second test checks SchoolInfoActivity's fields, map text, call and link, and the log requests
 * they send.
 */
package mafu.driving.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import mafu.driving.AppTestCase;
import mafu.driving.free2.Intro2Activity;
import mafu.driving.free2.R;

public class SchoolTest extends AppTestCase {

	@Before
	public void syncTheSchools() {
		Robolectric.buildActivity(Intro2Activity.class).setup();
		waitFor(() -> data().getString("sch_upd_dt", "").length() > 0);
		while (nextStarted() != null) ;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void mySchoolIsChosenByRegionStoredAndShownThenOpenedStraightAway() {
		Activity mySchool = Robolectric.buildActivity(MySchoolActivity.class).setup().get();
		ShadowActivity.IntentForResult pick = shadowOf(mySchool).getNextStartedActivityForResult();
		assertEquals(SchListActivity.class.getName(), pick.intent.getComponent().getClassName());
		// Cancelling the picker finishes MySchoolActivity without a school.
		shadowOf(mySchool).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertTrue(mySchool.isFinishing());

		mySchool = Robolectric.buildActivity(MySchoolActivity.class).setup().get();
		pick = shadowOf(mySchool).getNextStartedActivityForResult();
		Activity schList = Robolectric.buildActivity(SchListActivity.class, pick.intent).setup().get();
		Spinner spnPlace = (Spinner) schList.findViewById(R.id.spnPlace);
		// The region list starts on the first area. Choosing item 1 stores its name in sch_area_l
		// and filters the list to that area's two schools.
		assertEquals("경기도", spnPlace.getSelectedItem());
		spnPlace.setSelection(1);
		ListView list = (ListView) schList.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("서울특별시", data().getString("sch_area_l", ""));
		TextView memo = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txtMemo);
		assertEquals("서울특별시 마포구 월드컵로 200", memo.getText().toString());

		list.performItemClick(null, 1, 1);
		// Confirming the dialog stores school 2 as my_school, sets RESULT_OK and sends reg_school
		// with the id.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", data().getString("my_school", ""));
		assertEquals(Activity.RESULT_OK, shadowOf(schList).getResultCode());
		waitFor(() -> logged("reg_school.php", "sch_id=2"));

		while (nextStarted() != null) ;
		// An OK result makes MySchoolActivity open SchoolInfoActivity for the stored school and
		// finish.
		shadowOf(mySchool).receiveResult(pick.intent, Activity.RESULT_OK, null);
		Intent info = nextStarted();
		assertEquals(SchoolInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("2", info.getStringExtra("sch_id"));
		assertTrue(mySchool.isFinishing());

		// A fresh MySchoolActivity skips the picker now that my_school is set.
		Robolectric.buildActivity(MySchoolActivity.class).setup();
		assertEquals("2", nextStarted().getStringExtra("sch_id"));
	}

	@Test
	public void schoolDetailsShowTheSchoolItsPinAndItsLinks() {
		Intent intent = new Intent(app, SchoolInfoActivity.class).putExtra("sch_id", "1");
		SchoolInfoActivity info = Robolectric.buildActivity(SchoolInfoActivity.class, intent).setup().get();
		assertEquals("강남자동차운전학원", text(info, R.id.txtName));
		assertEquals("서울특별시 강남구 테헤란로 100", text(info, R.id.txtAddr));
		assertEquals("02-555-1234~5", text(info, R.id.txtTel));
		assertEquals("셔틀버스 운행", text(info, R.id.txtMemo));
		// The map area's first child is a TextView listing the centre and the red pin with their
		// coordinates, both from the school's row.
		String map = ((TextView) ((ViewGroup) info.findViewById(R.id.divMap)).getChildAt(0)).getText().toString();
		assertTrue(map, map.contains("centre (37.5012, 127.0396)"));
		assertTrue(map, map.contains("RedPin 강남자동차운전학원 (37.5012, 127.0396)"));
		waitFor(() -> logged("set_log_ad.php", "sch_id=1", "menu=SchoolInfo"));

		// The dial intent takes the phone text up to the tilde, dropping the alternate ending.
		info.onClick_btnCall(null);
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02-555-1234", dial.getDataString());
		waitFor(() -> logged("set_log_ad.php", "sch_id=1", "menu=TEL"));
		info.findViewById(R.id.txtLink).performClick();
		assertEquals("http://gangnam-school.example", nextStarted().getDataString());
	}
}
