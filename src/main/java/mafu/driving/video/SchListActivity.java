/*
 * Lets the user pick a region from a spinner and a driving school within it, then stores the
 * chosen school as the user's own and returns to the caller. Regions come from drive_area and
 * schools from drive_school, both read through one readable database that stays open until
 * onDestroy. The region saved in preferences drives the first school query. Each spinner selection
 * reruns that query and saves the new region. A confirmed list tap writes the school id to shared
 * preferences and finishes with RESULT_OK, and an ad banner follows the activity's pause and
 * resume.
 */
package mafu.driving.video;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import mafu.driving.ad.AdBanner;
import mafu.driving.com.CMessage;
import mafu.driving.com.Common;
import mafu.driving.com.DBHelper;
import mafu.driving.com.Define;
import mafu.driving.com.ViewUnbindHelper;
import mafu.driving.free2.R;

public class SchListActivity extends Activity {

	private ListView list = null; 
	/**
	 * Wraps arr_list itself, so the shown rows change by clearing and refilling that list and then
	 * calling notifyDataSetChanged.
	 */
	private MyAdapter list_adapter;

	private SQLiteDatabase db;
	private DBHelper mHelper;
	private Spinner spnPlace;
	
	private AdBanner  adBanner;

	/**
	 * Region code bound into every school query; initSpinner sets it from preferences, and each
	 * spinner selection replaces it.
	 */
	private String sch_area_l;
	
	/**
	 * Backing rows for the list; a list position indexes straight into it.
	 */
	private ArrayList<TypeSchool> arr_list = new ArrayList<TypeSchool>();
	
	/**
	 * Holds region codes in the same order as the spinner entries, so a spinner position maps to
	 * the code at the same index.
	 */
	private ArrayList<String> arr_area_cd = new ArrayList<String>();
	private ArrayList<String> arr_area_nm = new ArrayList<String>();
	
	private int position_spn; 						// 학원 선택시 위치	
	private boolean chk_ad = false;                 // 광고보상 여부

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videolist);

		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("나의 학원 찾기");
		txtTitle.setTypeface(Define.font_bold);
		
		adBanner = new AdBanner(this);
		
		mHelper = new DBHelper(this);
		db = mHelper.getReadableDatabase();

		this.spnPlace = (Spinner) findViewById(R.id.spnPlace);
		this.spnPlace.setVisibility(View.VISIBLE);
		// Must run before the query below, because it loads sch_area_l, which that query binds.
		this.initSpinner();

		// The initial load orders by sort_key and then by name, while searchSchool orders by name
		// alone.
		String sql = "SELECT A.* FROM drive_school A " 
					 + " WHERE area_l = ? "
					 + "  AND use_yn = 'Y' "
					 + " AND ico_no = '0' "
					 + " ORDER BY sort_key, sch_name";
		
		Cursor curSpot = db.rawQuery(sql, new String[] { String.valueOf(sch_area_l) });
		// Columns are read by position from A.*, so the first six columns of drive_school must
		// stay in this order.
		for (int ii = 0; ii < curSpot.getCount(); ++ii) {
			curSpot.moveToNext();
			TypeSchool unit = new TypeSchool();
			unit.sch_id = curSpot.getString(0);
			unit.sch_name = curSpot.getString(1);
			unit.sch_addr = curSpot.getString(2);	
			unit.tel_no = curSpot.getString(3);	
			unit.homepage = curSpot.getString(4);	        
			unit.memo = curSpot.getString(5);

			this.arr_list.add(unit);
		}
		curSpot.close();
		
		this.list_adapter = new MyAdapter(this, R.layout.list_basic, arr_list);
		
		this.list = (ListView) findViewById(R.id.list);
		this.list.setAdapter(list_adapter);

		this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Kept in a field so the dialog's OK listener, which runs later, knows which row
				// was tapped.
				position_spn = position;

				DialogInterface.OnClickListener okLisntener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
				    	// Logs the choice, saves its id as my_school, and hands the launching
				    	// intent back with RESULT_OK before closing.
				    	Common.insertSchLog(arr_list.get(position_spn).sch_id);
				    	
						SharedPreferences prefs = getSharedPreferences("data", MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("my_school", arr_list.get(position_spn).sch_id);
						editor.commit();
						
						Intent intent = getIntent();

						setResult(RESULT_OK, intent); 
						finish();
					}
				}; 

				CMessage.confirm(SchListActivity.this, "나의 학원으로 등록하시겠습니까?", okLisntener);
			}
		});
		
	}

	/**
	 * Reloads arr_list in place for the current sch_area_l and tells the adapter to redraw.
	 */
	private void searchSchool() {
		String sql = "SELECT A.* FROM drive_school A "
					 + " WHERE area_l = ?"
					 + "  AND use_yn = 'Y' "
					 + " AND ico_no = '0' "
					 + " ORDER BY sch_name";

		Cursor curSpot = db.rawQuery(sql, new String[] { String.valueOf(sch_area_l) });
		this.arr_list.clear();
		
		for (int ii = 0; ii < curSpot.getCount(); ++ii) {
			curSpot.moveToNext();
			TypeSchool unit = new TypeSchool();
			unit.sch_id = curSpot.getString(0);
			unit.sch_name = curSpot.getString(1);
			unit.sch_addr = curSpot.getString(2);
			unit.tel_no = curSpot.getString(3);
			unit.homepage = curSpot.getString(4);
			unit.memo = curSpot.getString(5);

			this.arr_list.add(unit);
		}
		
		curSpot.close();

		this.list_adapter.notifyDataSetChanged();
	}
	
    @Override
    public void onBackPressed (){
            
		Intent intent = getIntent();
		
		// Without chk_ad the caller receives the default result of a back press.
		if (this.chk_ad) {
			setResult(RESULT_OK, intent); 
		}

    	super.onBackPressed();
    }
    
	@Override
	protected void onDestroy() {
		// Closes the database opened in onCreate; nothing may query db after this.
		mHelper.close();
		
		ViewUnbindHelper.unbindReferences(this, android.R.id.content);
        System.gc();
		
		super.onDestroy();
	}

	/**
	 * Row adapter that shows each school's name and, in the txtMemo view, its address.
	 */
	private class MyAdapter extends ArrayAdapter<TypeSchool> {

		TextView txtName;
		TextView txtMemo;

		int layout;
		LayoutInflater inflater;
		ArrayList <TypeSchool> items;

		public MyAdapter(Context context, int textViewResourceId,
			ArrayList<TypeSchool> objects) {
			super(context, textViewResourceId, objects);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			this.items = objects;
			this.layout = textViewResourceId;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(layout, null);
			}

			TypeSchool unit = items.get(position);
			if (unit != null) {
				txtName = (TextView) convertView.findViewById(R.id.txtName);
				txtMemo = (TextView) convertView.findViewById(R.id.txtMemo);

				txtName.setTypeface(Define.font);
				txtName.setText(unit.sch_name);
				txtMemo.setText(unit.sch_addr);
			}

			return convertView;
		}
	}
	
	private class TypeSchool {

		String sch_id;
		String sch_name;
		String sch_addr;
		String tel_no;
		String homepage;
		String memo;
		
	}
	
	/**
	 * Fills the region spinner from drive_area in sort_key order and preselects the region saved
	 * in preferences. It then installs the listener that reloads the schools and saves each new
	 * choice.
	 */
	private void initSpinner() {
		
		SharedPreferences prefs = this.getSharedPreferences("data", MODE_PRIVATE);
		this.sch_area_l = prefs.getString("sch_area_l", "");	// 시도

    	this.arr_area_cd.clear();
    	this.arr_area_nm.clear();

		String sql = "SELECT area_l FROM drive_area ORDER BY sort_key";
    	Cursor cur = this.db.rawQuery(sql, null);
    	int idx = 0;
    	while (cur.moveToNext()) {
    		// Records where the saved region will land. For example, with rows A, B, C and B
    		// saved, idx becomes 1; if no row matches, idx stays 0 and the first region is shown.
    		if (this.sch_area_l.equals(cur.getString(0))) {
    			idx = this.arr_area_cd.size();
    		}
    		this.arr_area_cd.add(cur.getString(0));
    		this.arr_area_nm.add(cur.getString(0));
    	}

    	cur.close();
    	
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.my_spinner_item, this.arr_area_nm); 

    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
    	this.spnPlace.setAdapter(adapter); 
		this.spnPlace.setSelection(idx);
		this.spnPlace.setPrompt("지역을 선택하세요.");	
		this.spnPlace.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int pos, long arg3) {
				
				// The spinner position maps to arr_area_cd at the same index.
				sch_area_l = arr_area_cd.get(pos);
				searchSchool();

				SharedPreferences prefs = getSharedPreferences("data", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("sch_area_l", sch_area_l);
				// commit writes synchronously, so the region is stored before the callback
				// returns.
				editor.commit();
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});     

	}
	
	
    @Override
    protected void onResume() {
    	    	
		super.onResume();	
    	adBanner.onResume();
    }

    @Override
    protected void onPause() {

		super.onPause();
    	adBanner.onPause();
    }
	
	
}
