/*
 * Shows one driving school's details and map location, chosen by the sch_id intent extra, and lets
 * the user dial its number or open its homepage. onCreate reads a single drive_school row into a
 * SchoolType and closes the database at once. It then logs the view, fills the text views, and
 * centres a map on the school with a red pin. The click handlers work only from that stored
 * SchoolType.
 */
package mafu.driving.video;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mafu.driving.ad.AdBanner;
import mafu.driving.com.Common;
import mafu.driving.com.DBHelper;
import mafu.driving.com.Define;
import mafu.driving.com.ViewUnbindHelper;
import mafu.driving.free2.R;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;

public class SchoolInfoActivity extends Activity {

	private SchoolType school;

	private DBHelper mHelper;

	private TextView txtName;
	private TextView txtAddr;
	private TextView txtTel;
	private TextView txtMemo;
	
	private Button txtLink;
	private TextView txtCoupon;
	private Button btnCoupon;
	private LinearLayout divCoupon;
	
	private MapView mapView;
	private MapPOIItem poiItem;
	
	private AdBanner          adBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoolinfo);

		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);				
		
		txtTitle.setTypeface(Define.font_bold);
		
		adBanner = new AdBanner(this);

		// The intent must carry sch_id; if there are no extras, getExtras returns null and this
		// line throws.
		String sch_id = this.getIntent().getExtras().getString("sch_id");

		mHelper = new DBHelper(this);
		SQLiteDatabase db = mHelper.getReadableDatabase();

		// Appends one column after all of A.*. It holds the third character of ad_type while local
		// time lies between start_dt and end_dt, and X otherwise.
		String sql = "SELECT A.*, CASE WHEN DateTime('now', 'localtime') BETWEEN start_dt AND end_dt" +
				 				" THEN substr(ad_type, 3,1) ELSE 'X' END " +
				 	 "FROM drive_school A" +
					 " WHERE sch_id  = ?";

		Cursor curSpot = db.rawQuery(sql, new String[] { String.valueOf(sch_id) });
		// Assumes the id matches a row; with no row, the getters below fail.
		curSpot.moveToNext();
		
		this.school = new SchoolType();
		this.school.sch_id = curSpot.getString(0);
		this.school.sch_name = curSpot.getString(1);
		this.school.sch_addr = curSpot.getString(2);
		this.school.tel_no = curSpot.getString(3);
		this.school.homepage = curSpot.getString(4);		
		this.school.memo = curSpot.getString(5);
		// Reads by column position, so lat, lng and coupon depend on drive_school's column order,
		// with the computed column at the end.
		this.school.lat = curSpot.getDouble(8);
		this.school.lng = curSpot.getDouble(9);
		this.school.coupon = curSpot.getString(16);
		
		curSpot.close();
		// All needed data now sits in school, so the database is closed before the views are
		// built.
		mHelper.close();

		Common.insertSchLog(sch_id, "SchoolInfo");
		
		this.txtName = (TextView) findViewById(R.id.txtName);
		this.txtTel = (TextView) findViewById(R.id.txtTel);
		this.txtAddr = (TextView) findViewById(R.id.txtAddr);
		this.txtMemo = (TextView) findViewById(R.id.txtMemo);
		this.txtLink = (Button) findViewById(R.id.txtLink);
		
		this.txtName.setText(this.school.sch_name);
		this.txtAddr.setText(this.school.sch_addr);
		this.txtTel.setText(this.school.tel_no);
		this.txtMemo.setText(this.school.memo);
		this.txtLink.setText(this.school.homepage);
		// Replaces the plain text just set with an underlined version of the same address.
		this.txtLink.setText(Html.fromHtml("<u>" + this.school.homepage + "</u>"));

		// 지도 보기
		this.mapView = new MapView(this);
		ViewGroup mapViewContainer = (ViewGroup) findViewById(R.id.divMap);			
		mapViewContainer.addView(this.mapView);

		this.mapView.setMapType(MapView.MapType.Standard);
		this.mapView.setMapCenterPoint(
										MapPoint.mapPointWithGeoCoord(this.school.lat, this.school.lng), true
									  );
		this.poiItem = new MapPOIItem();
		this.poiItem.setItemName(this.school.sch_name);
		this.poiItem.setMapPoint(MapPoint.mapPointWithGeoCoord(this.school.lat, this.school.lng));
		this.poiItem.setMarkerType(MapPOIItem.MarkerType.RedPin);
		this.mapView.addPOIItem(this.poiItem);

	}

	@Override
	protected void onDestroy() {
		
		ViewUnbindHelper.unbindReferences(this, android.R.id.content);
        System.gc();
		
		super.onDestroy();
	}
	
	/**
	 * Holds the single school row; the click handlers read only from it.
	 */
	private class SchoolType {

		String sch_id;
		String sch_name;
		String sch_addr;
		String tel_no;
		String homepage;
		String memo;
		double lat;
		double lng;
		String coupon;

	}
	
	public void onClick_btnCall(View v) {

		String str = this.school.tel_no;
		// Keeps only the part before the first tilde, so 02-123-4567~8 becomes 02-123-4567; a
		// tilde at index 0 leaves the string whole.
		int p = str.indexOf("~");
		if (p > 0) {
			str = str.substring(0, p);
		}
		
    	Common.insertSchLog(this.school.sch_id, "TEL");
    	
		Uri uri = Uri.parse("tel:" + str);
		// ACTION_DIAL opens the dialer with the number filled in, and the user still has to place
		// the call.
		startActivity(new Intent(Intent.ACTION_DIAL, uri));

	}
	
	public void onClick_btnLink(View v) {

		Intent it = new Intent(android.content.Intent.ACTION_VIEW);
		// The homepage text is used as the URI as it stands.
		it.setData(Uri.parse(this.school.homepage));
 
		startActivity(it);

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
