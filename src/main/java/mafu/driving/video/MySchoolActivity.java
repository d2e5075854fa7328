package mafu.driving.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Menu row "my school": with a stored my_school it opens SchoolInfoActivity for it; with none it
 * lets SchListActivity choose one first. It steps aside once the school is shown.
 */
public class MySchoolActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (mySchool().length() > 0) {
			showSchool();
		} else {
			startActivityForResult(new Intent(this, SchListActivity.class), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SchListActivity stores the chosen school before it returns RESULT_OK.
		if (resultCode == RESULT_OK) {
			showSchool();
		} else {
			finish();
		}
	}

	private String mySchool() {
		return getSharedPreferences("data", MODE_PRIVATE).getString("my_school", "");
	}

	private void showSchool() {
		Intent intent = new Intent(this, SchoolInfoActivity.class);
		intent.putExtra("sch_id", mySchool());
		startActivity(intent);
		finish();
	}
}
