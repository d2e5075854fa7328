/*
 * onCreate reads every drive_place row once into arr_list and shows name and addr through a
 * SimpleAdapter. The click handler indexes that same list by position, so the adapter and the list
 * must keep one order. The ad objects are made before the query and follow the activity's resume,
 * pause and destroy.
 */
package mafu.driving.free2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import mafu.driving.ad.AdBanner;
import mafu.driving.ad.AdMedium;
import mafu.driving.com.DBHelper;
import mafu.driving.com.Define;
import mafu.driving.com.ViewUnbindHelper;

/**
 * Lists the test centres of drive_place in sort_key order, name and address a row; a row opens
 * that centre's homepage. Hosts the banner and the medium ad.
 */
public class PlaceActivity extends Activity {

	/**
	 * Maps with the keys name, addr and homepage, in query order. Only onCreate fills it; the
	 * adapter and the click handler read it.
	 */
	private ArrayList<HashMap<String, String>> arr_list = new ArrayList<HashMap<String, String>>();
	private AdBanner adBanner;
	private AdMedium adMedium;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videolist);

		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(getIntent().getStringExtra("title"));
		txtTitle.setTypeface(Define.font_bold);

		adBanner = new AdBanner(this);
		adMedium = new AdMedium(this);
		adMedium.request(0);

		DBHelper mHelper = new DBHelper(this);
		// The query runs on the main thread. ORDER BY sort_key fixes the order the rows are shown
		// in.
		Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT place_name, place_addr, homepage FROM drive_place ORDER BY sort_key", null);
		while (cursor.moveToNext()) {
			HashMap<String, String> place = new HashMap<String, String>();
			place.put("name", cursor.getString(0));
			place.put("addr", cursor.getString(1));
			place.put("homepage", cursor.getString(2));
			arr_list.add(place);
		}
		// The cursor is closed before its helper.
		cursor.close();
		mHelper.close();

		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new SimpleAdapter(this, arr_list, R.layout.list_basic,
				new String[] {"name", "addr"}, new int[] {R.id.txtName, R.id.txtMemo}));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes arr_list directly, which holds because the adapter shows
				// arr_list one row per entry, in order.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(arr_list.get(position).get("homepage")));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		adBanner.onResume();
		adMedium.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adBanner.onPause();
		adMedium.onPause();
	}

	@Override
	protected void onDestroy() {
		// The medium ad is destroyed before the views are unbound and before super.onDestroy.
		adMedium.destroy();
		ViewUnbindHelper.unbindReferences(this, android.R.id.content);
		System.gc();
		super.onDestroy();
	}
}
