/*
 * Shows a list of driving videos for the category passed in the launching Intent and opens a
 * detail activity when a row is tapped. For categories below 3, a spinner filled from the local
 * drive_place table lets the user pick a test site. Each selection requests that site's videos and
 * saves the choice in shared preferences, so it is selected again next time. Other categories
 * request videos once at creation with place id "0". Server rows are copied into arr_list, which
 * both the inner adapter and the click handler read by position, and the ad objects follow the
 * activity lifecycle.
 */
package mafu.driving.video;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Vector;

import mafu.driving.ad.AdBanner;
import mafu.driving.ad.AdFloatingSyrup;
import mafu.driving.com.Common;
import mafu.driving.com.DBHelper;
import mafu.driving.com.Define;
import mafu.driving.com.HttpDelegate;
import mafu.driving.com.NetworkTask;
import mafu.driving.com.ViewUnbindHelper;
import mafu.driving.free2.R;

public class VideoListActivity extends Activity {

    private ListView list = null;
    private MyAdapter list_adapter;
    /**
     * Shared by the adapter and the click handler; searchVideoResult clears and refills it in
     * place, so the adapter keeps the same list instance.
     */
    private ArrayList<TypeMovie> arr_list = new ArrayList<TypeMovie>();
    /**
     * Parallel to arr_place_nm: the same index names the same place; both stay empty unless cat_id
     * is below 3.
     */
    private ArrayList<String> arr_place_cd = new ArrayList<String>();
    private ArrayList<String> arr_place_nm = new ArrayList<String>();
    private DBHelper mHelper;
    private SQLiteDatabase db;
    /**
     * Stays null when cat_id is 3 or more, and the click handler relies on that null to choose
     * where the title comes from.
     */
    private Spinner spnPlace;
    private int cat_id;

    private boolean chk_ad = false;
    private AdFloatingSyrup mAdFloatingSyrup;
    private AdBanner adBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolist);

        //TextView 지정
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(getIntent().getStringExtra("title"));
        txtTitle.setTypeface(Define.font_bold);
        // A missing extra gives 0, which takes the spinner branch below.
        cat_id = getIntent().getIntExtra("cat_id", 0);

        adBanner = new AdBanner(this);
        mAdFloatingSyrup = new AdFloatingSyrup(this);
        mAdFloatingSyrup.loadAd();
        this.mHelper = new DBHelper(this);
        this.db = mHelper.getReadableDatabase();

        // Only categories below 3 are per-place, so only they show the place spinner.
        if(cat_id < 3) {
            // Spinner 지정, 면허시험장 리스트가 출력
            spnPlace = (Spinner) findViewById(R.id.spnPlace);
            spnPlace.setVisibility(View.VISIBLE);
            initSpinner();
        }

        //리스트의 어댑터와 리스너 지정
        list_adapter = new MyAdapter(this, R.layout.list_basic, arr_list);
        list = (ListView) findViewById(R.id.list);
        list.setAdapter(list_adapter);
        list.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nothing is logged or opened without a wireless connection; a toast is shown
                // instead.
                if (NetworkTask.funcUseWireless(VideoListActivity.this)) {
                    Common.insertVdoLog(arr_list.get(position).vdo_id);

                    Class cls;
                    // Place categories open SkillRoadActivity, all others EtcVideoActivity.
                    if(cat_id < 3) {
                        cls = SkillRoadActivity.class;
                    } else {
                        cls = EtcVideoActivity.class;
                    }

                    Intent intent = new Intent(VideoListActivity.this, cls);
                    // 스피너는 cat_id < 3 일 때만 존재
                    if(spnPlace != null) {
                        // The place label has the form "[area] name" from the query in
                        // initSpinner; substring(5) drops its first five characters to pass the
                        // rest as the title.
                        intent.putExtra("title", arr_place_nm.get(spnPlace.getSelectedItemPosition()).substring(5));
                    } else {
                        intent.putExtra("title", getIntent().getStringExtra("title"));
                    }
                    intent.putExtra("vdo_id", arr_list.get(position).vdo_id);
                    intent.putExtra("name", arr_list.get(position).name);
                    intent.putExtra("memo", arr_list.get(position).memo);
                    intent.putExtra("tube_id", arr_list.get(position).tube_id);
                    intent.putExtra("img_no", "0");
                    intent.putExtra("img_url", arr_list.get(position).img_url);
                    startActivity(intent);
                    chk_ad = true;
                } else {
                    Toast.makeText(VideoListActivity.this, "인터넷에 연결되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Place categories get no request here; the spinner's selection listener issues it once
        // the saved place is selected.
        if(cat_id > 2) {
            searchVideo("0");
        }
    }

    //면허시험장의 동영상을 서버에 요청
    private void searchVideo(String place_id) {
        // Both outcomes feed searchVideoResult, so an empty reply and a failure both end with an
        // empty list.
        HttpDelegate httpDone = new HttpDelegate() {
            @Override
            public void httpReceived(int serviceCode, Vector<String[]> fromWeb) {
                if(fromWeb.size() > 0) {
                    searchVideoResult(fromWeb);
                } else {
                    searchVideoResult(null);
                }
            }

            @Override
            public void httpFailed(int serviceCode, String err) {
                searchVideoResult(null);
            }
        };

        String[] key = { "cat_id", "place_id" };
        String[] data = { String.valueOf(cat_id), place_id };
        // The key and data arrays are paired by index: cat_id is sent with this category and
        // place_id with the given id.
        NetworkTask http = new NetworkTask(1, httpDone, "get_video_place.php", key, data);
        http.execute();
    }

    //면허시험장의 동영상 검색 결과를 콜백함수로 받아 리스트에 반영
    private void searchVideoResult(Vector<String[]> result) {
        // Cleared before refilling so that results from a previously selected place never mix with
        // the new ones.
        arr_list.clear();

        if(result != null) {
            for (int i = 0; i < result.size(); i++) {
                TypeMovie item = new TypeMovie();
                // Each row is read by fixed column: 0 id, 1 name, 2 memo, 3 image url, 4 tube id,
                // so every row needs at least five entries.
                item.vdo_id = result.get(i)[0];
                item.name = result.get(i)[1];
                item.memo = result.get(i)[2];
                item.img_url = result.get(i)[3];
                item.tube_id = result.get(i)[4];
                arr_list.add(item);
            }
        }

        // Without this call the ListView would keep drawing the old rows.
        list_adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Hands the launching Intent back unchanged as the result with RESULT_OK.
        setResult(RESULT_OK, getIntent());
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The database opened in onCreate is released here; the spinner query is its only use.
        this.mHelper.close();  //데이터베이스 닫기
        mAdFloatingSyrup.destroyAd();

        //이미지가 사용한 메모리 반환하기 위해
        ViewUnbindHelper.unbindReferences(this, android.R.id.content);
        System.gc();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mAdFloatingSyrup.closeAd();
        adBanner.onPause();

        super.onPause();
    }

    @Override
    protected void onResume() {
        mAdFloatingSyrup.loadAd();
        super.onResume();

        adBanner.onResume();
    }

    /**
     * Keeps its own reference to the same arr_list, so notifyDataSetChanged sees every refill.
     */
    private class MyAdapter extends ArrayAdapter<TypeMovie> {
        LayoutInflater inflater = null;
        ArrayList<TypeMovie> items = null;
        int layout = 0;
        TextView txtName, txtMemo;

        public MyAdapter(Context context, int layout, ArrayList<TypeMovie> items) {
            super(context, layout, items);
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
            this.layout = layout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled view; a reused view keeps its layout
            // and gets new text.
            if (convertView == null) {
                convertView = inflater.inflate(layout, null);
            }

            TypeMovie item = items.get(position);
            if (item != null) {
                txtName = (TextView) convertView.findViewById(R.id.txtName);
                txtMemo = (TextView) convertView.findViewById(R.id.txtMemo);
                txtName.setTypeface(Define.font);
                txtName.setText(item.name);
                txtMemo.setText(item.memo);

                // For place categories an empty memo is replaced, e.g. name "A코스" shows memo "A코스
                // 동영상"; other categories leave it blank.
                if(item.memo.length() == 0 && cat_id < 3) txtMemo.setText(item.name + " 동영상");
            }
            return convertView;
        }
    }

    /**
     * One server row; its fields are copied as they are into the Intent extras on tap.
     */
    private class TypeMovie {
        String vdo_id;
        String name;
        String memo;
        String img_url;
        String tube_id;
    }

    //스피너 초기화 및 리스너 지정
    private void initSpinner() {
        // Stays 0, the first place, when no saved id matches a row, including the first run when
        // the saved value is empty.
        int pos = 0;

        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        String placeCd = pref.getString("place_id", "");

        arr_place_cd.clear();
        arr_place_nm.clear();

        // Builds labels like "[area] name", ordered by sort_key, so list positions follow that
        // order.
        Cursor cursor = db.rawQuery("SELECT place_id, '[' || area_l || '] ' || place_name " +
                "FROM drive_place ORDER BY sort_key", null);

        while (cursor.moveToNext()) {
            // Set before the add, so pos is the index the matching row is about to take; if the
            // third row matches, pos becomes 2.
            if(placeCd.equals(cursor.getString(0))) pos = arr_place_cd.size();
            arr_place_cd.add(cursor.getString(0));
            arr_place_nm.add(cursor.getString(1));
        }
        cursor.close();

        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.my_spinner_item, arr_place_nm);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnPlace.setAdapter(spinnerArrayAdapter);
        // Restores the saved place; the listener set below then loads its videos.
        spnPlace.setSelection(pos);
        spnPlace.setPrompt("면허시험장을 선택하세요.");

        spnPlace.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Every selection issues a new request and overwrites the saved place; commit
                // writes synchronously.
                searchVideo(arr_place_cd.get(pos));

                SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("place_id", arr_place_cd.get(pos));
                editor.commit(); //완료한다.
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
