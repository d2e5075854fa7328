/*
 * Second intro screen that syncs with the server before opening MainActivity. onCreate loads the
 * saved sys_id and rewrites it once if needed. When the network check passes it requests program
 * info; otherwise it goes straight to the main screen. Replies come back through httpReceived and
 * httpFailed keyed by tag: 0 version info, 1 new-user id, 2 lecture videos, 3 partner schools.
 * After the version reply, the video, sponsor and login requests are all sent and appStart runs
 * without waiting for them. The notice fields filled from the version reply travel to MainActivity
 * as intent extras.
 */
package mafu.driving.free2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Vector;

import mafu.driving.ad.AdBanner;
import mafu.driving.com.CMessage;
import mafu.driving.com.DBHelper;
import mafu.driving.com.Define;
import mafu.driving.com.HttpDelegate;
import mafu.driving.com.NetworkTask;
import mafu.driving.com.ViewUnbindHelper;

public class Intro2Activity extends Activity implements HttpDelegate {
	/**
	 * Opened in onCreate and closed in onDestroy; the result handlers open their own DBHelper
	 * instead.
	 */
	DBHelper mHelper;
	SQLiteDatabase db;
	String mySql;
	
	/**
	 * These stay empty when the version check fails or is skipped, so MainActivity then receives
	 * empty notice extras.
	 */
	private String notice_no   = "";
	private String notice_today = "";
	private String notice_url = "";
	private String notice_img = "";
	private String notice_msg = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);

		mHelper = new DBHelper(this);
		db = mHelper.getReadableDatabase();
		
		SharedPreferences pref  =  getSharedPreferences("data", MODE_PRIVATE);
		Define.sys_id = pref.getString("sys_id", "");
		Log.d("Define.sys_id", Define.sys_id);

		// The rewrite runs once, only for an existing id while chk30_sys_id is unset. For example,
		// 800012345 becomes 12345, while 12345 is kept. The flag is set either way.
		if (Define.sys_id.length() > 0 && pref.getBoolean("chk30_sys_id", false) == false) {
			// 사용자 아이디 변경
			int sysid = Integer.valueOf(Define.sys_id).intValue();
			SharedPreferences.Editor editor = pref.edit();
			if (sysid > 800000000) {
				Define.sys_id = String.valueOf(sysid - 800000000);
				editor.putString("sys_id", Define.sys_id);
			}
			editor.putBoolean("chk30_sys_id", true);
			editor.commit();
		}
		
		// 버전 체크
		if (NetworkTask.funcUseWireless(this)) {
			// Tag 0 routes the reply to chkVersionResult through httpReceived.
			chkVersion();
		} else {
			appStart();
		}

	}

	/*
	 * 버전 체크
	 */
	private void chkVersion() {
		String[] param_name = new String[] {"state"};
		String[] param_value = new String[] {"07"};
		NetworkTask task = new NetworkTask(0, this, "get_pgminfo.php", param_name, param_value);
		task.execute();
	}

	private void chkVersionResult (String[] ret) {
		if (ret != null) {
			// Reply layout: index 1 to 5 are notice image, number, date, URL and message; 6 is the
			// newest version code; 7 is the ad list.
			Define.new_version = Integer.parseInt(ret[6]);
			AdBanner.ad_list = ret[7];

			notice_img = ret[1];
			notice_no = ret[2];
			notice_today = ret[3];
			notice_url = ret[4];
			notice_msg = ret[5];

			// The interval comes from the first comma-separated entry of AdBanner.time_list, in
			// seconds times 1000; for example "30,60" gives 30000 ms.
			Define.AD_INTERVAL = Integer.parseInt(AdBanner.time_list.split(",")[0]) * 1000;
			Log.d("ret[0]", ret[0]);
			Log.d("ret[1]", ret[1]);
			Log.d("Define.AD_INTERVAL", String.valueOf(Define.AD_INTERVAL));
		}

		// Confirming opens the store page and finishes this screen; declining continues exactly
		// like the else branch.
		if (ret != null && Define.new_version > Define.my_version) {
			CMessage.confirm(Intro2Activity.this, R.string.alert_update,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							/* 마켓으로 이동 */
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=mafu.driving.free2"));
							startActivity(intent);
							finish();
						}
					},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							getData();
							getSponsor();
							autoLogin();
							appStart();
						}
					});
		} else {
			getData();
			getSponsor();
			autoLogin();
			appStart();
		}
	}

	/*
	 * 자동로그인
	 */
	private void autoLogin() {
		// A known id logs in with tag 11, which httpReceived has no branch for. Without an id the
		// device registers with tag 1, and that reply goes to autoLoginResult.
		if (Define.sys_id.length() > 0) {
			String[] param_name = new String[] {"sid", "ver", "area_l", "area_m", "area_s"};
			String[] param_value = new String[] {Define.sys_id, String.valueOf(Define.my_version), "", "", ""};
			NetworkTask task = new NetworkTask(11, this, "app_login.php", param_name, param_value);
			task.execute();
		} else {
			// The registration sends the network country ISO code, the device model and the SDK
			// level along with the installed version.
			String simCountry = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso().toString();
			String[] param_name = new String[] {"state", "ver", "model", "sdk", "passid", "country", "area_l", "area_m", "area_s"};
			String[] param_value = new String[] {"07", String.valueOf(Define.my_version), Build.MODEL, Build.VERSION.SDK, "", simCountry, "", "", ""};
			NetworkTask task = new NetworkTask(1, this, "app_new.php", param_name, param_value);
			task.execute();
		}
	}

	private void autoLoginResult (String[] ret) {
		if (ret != null) {
			// The literal string "null" keeps the current id. The id is saved either way, and the
			// flag is set so the one-time rewrite in onCreate never touches it.
			if (!ret[0].equals("null"))
				Define.sys_id = ret[0];

			SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("sys_id", Define.sys_id);
			editor.putBoolean("chk30_sys_id", true);
			editor.commit();
		}
	}

	/*
	 * 메인 화면 시작
	 */
	private void appStart() {
		// Finishing means back navigation from the main screen does not return to this intro.
		Intent intent = new Intent(Intro2Activity.this, MainActivity.class);
		intent.putExtra("notice_no", notice_no);
		intent.putExtra("notice_img", notice_img);
		intent.putExtra("notice_url", notice_url);
		intent.putExtra("notice_today", notice_today);
		intent.putExtra("notice_msg", notice_msg);
		startActivity(intent);
		finish();
	}

	protected void onDestroy() {
		mHelper.close();
		ViewUnbindHelper.unbindReferences(this, android.R.id.content);
		System.gc();
		super.onDestroy();
	}


	/*
	 * 강의동영상 가져오기
	 */
	private void getData() {
		SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
		// The stored vdo_upd_dt, or the default string when none is saved, is sent so the server
		// can reply with rows changed since then.
		String vdo_upd_dt = pref.getString("vdo_upd_dt", "0000-00-00 00:00:00");

		String[] param_name = new String[] {"upd_dt"};
		String[] param_value = new String[] {vdo_upd_dt};
		NetworkTask task = new NetworkTask(2, this, "get_data.php", param_name, param_value);
		task.execute();
	}

	/**
	 * Each row holds the video id first and its update time last. All ids are deleted first and
	 * then reinserted, inside one transaction, so a re-sent video replaces its old row. The insert
	 * leaves out the trailing time, so each row has ten elements for nine columns.
	 */
	private void getDataResult (Vector<String[]> vect) {
		DBHelper helper = new DBHelper(this);
		SQLiteDatabase db = helper.getReadableDatabase();
		String chk_date = "";
		if (vect != null) {
			try {
				db.beginTransaction();
				Object[] params = {null};
				for (int i=0; i < vect.size(); i++) {
					params[0] = vect.get(i)[0];
					db.execSQL("DELETE FROM drive_video WHERE vdo_id = ?", params);
					// After the loop this holds the last row's update time, which becomes the next
					// request's upd_dt.
					chk_date = vect.get(i)[vect.get(i).length - 1];
				}
				for (int i=0; i < vect.size(); i++) {
					params = new Object[vect.get(i).length - 1];
					for (int j=0; j < vect.get(i).length - 1; j++) {
						params[j] = vect.get(i)[j];
					}
					db.execSQL("INSERT INTO drive_video VALUES (?,?,?,?,?,?,?,?,?)", params);
				}
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				// Returning here skips saving the time, so the next launch asks again from the
				// previous one.
				return;
			} finally {
				db.endTransaction();
				helper.close();
			}
		}
		helper.close();
		SharedPreferences pref  =  getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("vdo_upd_dt", chk_date);
		editor.commit();
	}

	/*
	 * 파트너 학원 가져오기
	 */
	private void getSponsor() {
		SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
		String sch_upd_dt = pref.getString("sch_upd_dt", "0000-00-00 00:00:00");

		String[] param_name = new String[] {"type", "upd_dt"};
		String[] param_value = new String[] {"1", sch_upd_dt};
		NetworkTask task = new NetworkTask(3, this, "get_sponsor.php", param_name, param_value);
		task.execute();
	}

	/**
	 * Same delete-then-insert sync as getDataResult, on drive_school keyed by sch_id. The insert
	 * here keeps the trailing time, so each row has sixteen elements for sixteen columns.
	 */
	private void getSponsorResult (Vector<String[]> vect) {
		DBHelper helper = new DBHelper(this);
		SQLiteDatabase db = helper.getReadableDatabase();
		String chk_date = "";
		if (vect != null) {
			try {
				db.beginTransaction();
				Object[] params = {null};
				for (int i=0; i < vect.size(); i++) {
					params[0] = vect.get(i)[0];
					db.execSQL("DELETE FROM drive_school WHERE sch_id = ?", params);
					chk_date = vect.get(i)[vect.get(i).length - 1];
				}
				for (int i=0; i < vect.size(); i++) {
					params = new Object[vect.get(i).length];
					for (int j=0; j < vect.get(i).length; j++) {
						params[j] = vect.get(i)[j];
					}
					db.execSQL("INSERT INTO drive_school VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", params);
				}
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				return;
			} finally {
				db.endTransaction();
				helper.close();
			}
		} else {
			helper.close();
			return;
		}
		helper.close();
		SharedPreferences pref  =  getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("sch_upd_dt", chk_date);
		editor.commit();
	}

	@Override
	public void httpReceived(int tag, Vector<String[]> vect) {
		// An empty version reply goes straight to the main screen; empty replies for the other
		// tags change nothing.
		if (tag == 0) {
			if (vect.size() > 0)
				chkVersionResult(vect.get(0));
			else
				appStart();
		} else if (tag == 1) {
			if (vect.size() > 0)
				autoLoginResult(vect.get(0));
		} else if (tag == 2) {
			if (vect.size() > 0)
				getDataResult(vect);
		} else if (tag == 3) {
			if (vect.size() > 0)
				getSponsorResult(vect);
		}
	}

	@Override
	public void httpFailed(int tag, String op_type) {
		// Only the version request blocks the flow, so only its failure needs to start the main
		// screen.
		if (tag == 0) {
			appStart();
		}
	}

}
