/*
 * Main menu screen that lists the features, shows pending notices and handles app exit. onCreate
 * builds the menu from the string arrays and the parallel icon and target-class arrays, then shows
 * an image notice and creates the NoticeHandler. While the screen is visible, a timer sends the
 * handler message 1 every six seconds. Back fetches an exit ad and shows either AdExitActivity or
 * ExitDialog. onDestroy sends a logout request carrying sys_id and place_id.
 */
package mafu.driving.free2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import mafu.driving.ad.AdBanner;
import mafu.driving.ad.AdExitActivity;
import mafu.driving.ad.AdInterstitial;
import mafu.driving.board.NoticeHandler;
import mafu.driving.com.Common;
import mafu.driving.com.Define;
import mafu.driving.com.ExitDialog;
import mafu.driving.com.HttpDelegate;
import mafu.driving.com.NetworkTask;
import mafu.driving.com.NoticeDialog;
import mafu.driving.com.ViewUnbindHelper;
import mafu.driving.video.MySchoolActivity;
import mafu.driving.video.VideoListActivity;

@SuppressWarnings("rawtypes")
public class MainActivity extends Activity {

	private AdBanner adBanner;
	private ListView listMenu = null;
	private MenuAdapter list_adapter;
	private ArrayList<MenuType> arr_list = new ArrayList<MenuType>();
	/**
	 * Indexed by list position, in parallel with res_menu and the menu string arrays; positions 4
	 * and 5 open links instead.
	 */
	private Class [] cls_link = new Class [] {PlaceActivity.class, VideoListActivity.class, VideoListActivity.class, MySchoolActivity.class, MySchoolActivity.class, MySchoolActivity.class};
	/**
	 * Icons in menu order; this must have at least as many entries as R.array.menu_name.
	 */
	private int [] res_menu = {R.drawable.ic_menu01, R.drawable.ic_menu03, R.drawable.ic_menu04, R.drawable.ic_menu06, R.drawable.ic_menu09, R.drawable.ic_menu99};

	private NoticeHandler noticeHandler;
	private Timer timer = null;
	/**
	 * Milliseconds between notice roll steps.
	 */
	private final long rollingTime = 6000;

	private AdInterstitial mAdInterstitial = null;
	private int cnt_retry = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Common.initActivity(this);

		// fonts
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setTypeface(Define.font_bold);

		adBanner = new AdBanner(this, 4);
		mAdInterstitial = new AdInterstitial(this);
		initMenu();
		popupNotice();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// 공지사항
		if (noticeHandler.getCount() > 0) {
			if (timer != null)
				timer.cancel();

			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					Message msgNotice = noticeHandler.obtainMessage(1);
					noticeHandler.sendMessage(msgNotice);
				}
			};
			timer = new Timer();
			// The first message goes out at once, then one every 6000 ms until onStop cancels the
			// timer.
			timer.schedule(timerTask, 0, rollingTime);
		}	
	}

	@Override
	protected void onStop() {
		if (timer != null)
			timer.cancel();
		super.onStop();
	}

	/*
	 * 백키
	 */
	public void onBackPressed() {
		exitAd();
	}

	protected void onDestroy() {
		SharedPreferences pref  =  getSharedPreferences("data", MODE_PRIVATE);
		String place_id = pref.getString("place_id", "");
		String[] param_name = new String[] {"sid", "pid"};
		String[] param_value = new String[] {Define.sys_id, place_id};
		// This request uses the constructor without a tag or delegate, so no reply is handled.
		NetworkTask task = new NetworkTask("app_logout.php", param_name, param_value);
		task.execute();

		ViewUnbindHelper.unbindReferences(this, android.R.id.content);
		System.gc();
		super.onDestroy();
	}

	
	/*
	 * 메인메뉴 초기화
	 */
	private void initMenu () {
		String [] menu_name = getResources().getStringArray(R.array.menu_name);
		String [] menu_memo = getResources().getStringArray(R.array.menu_memo);

		// Each menu_name entry needs matching entries in menu_memo and res_menu at the same index.
		for (int i=0; i < menu_name.length; i++) {
			MenuType menu = new MenuType();
			menu.menu_name = menu_name[i];
			menu.menu_memo = menu_memo[i];
			menu.res_menu = res_menu[i];
			arr_list.add(menu);
		}
		list_adapter = new MenuAdapter(MainActivity.this, R.layout.list_menu, arr_list);
		listMenu = (ListView) findViewById(R.id.list);
		listMenu.setAdapter(list_adapter);
		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				
				// Position 4 opens the community page and position 5 the store page, which also
				// logs "Speed". Any other position opens its cls_link screen with the title and
				// cat_id equal to the position, under request code 0.
				if (position == 4) {
			            Intent intent = new Intent(Intent.ACTION_VIEW);
			            intent.setData(Uri.parse("http://cafe.example/community"));
			            startActivity(intent);     	
				} else if (position == 5) {
			           Intent intent = new Intent(Intent.ACTION_VIEW);
			           intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=mafu.driving.free"));       	
			           startActivity(intent);
			           Common.insertLog("Speed");
				}  else {
					Intent intent = new Intent(MainActivity.this, cls_link[position]);
					intent.putExtra("title", arr_list.get(position).menu_name);
					intent.putExtra("cat_id", position);
					startActivityForResult(intent, 0);
				}
			}
		});

	}

	private void popupNotice () {
		/* 공지사항 메시지 */
		String my_notice = getIntent().getExtras().getString("notice_no"); /* 현재 공지사항 idx */
		String my_today = getIntent().getExtras().getString("notice_today");
		String my_msg = getIntent().getExtras().getString("notice_msg");

		// 이미지 공지사항
		if (my_notice.length() > 0) {
			SharedPreferences pref  =  getSharedPreferences("data", MODE_PRIVATE);
			boolean show = true;
			if (my_today.equals(pref.getString("TODAY", "")) && my_notice.equals(pref.getString("NOTICE", "")))
				show = false;
			if (show) {
				String image_url = getIntent().getExtras().getString("notice_img");
				String notice_url = getIntent().getExtras().getString("notice_url");
				NoticeDialog con = new NoticeDialog(this, my_notice, image_url, notice_url, my_today);
				con.show();
			}
		}
		// 문자 공지사항
		noticeHandler = new NoticeHandler(this, my_notice, my_msg);
	}

	private void exitAd () {
		// Success with rows, success without rows, and failure all end in exitAdResult; the last
		// two pass null.
		Common.getAdInfo(new HttpDelegate() {	
			@Override
			public void httpReceived(int tag, Vector<String[]> vect) {
				if (vect.size() > 0)
					exitAdResult(vect.get(0));
				else
					exitAdResult(null);
			}
			@Override
			public void httpFailed(int tag, String op_type) {
				exitAdResult(null);
			}
		}, "X", "Exit");
	}
	
	private void exitAdResult (String[] ret) {
		String logo_url, link_url, ad_id;
		SharedPreferences pref  =  getSharedPreferences("data", MODE_PRIVATE);
		// Restores the sizes that IntroActivity saved, falling back to 1080 by 1920.
		Define.width = pref.getInt("width", 1080);
		Define.height = pref.getInt("height", 1920);

		logo_url = "";
		link_url = "";
		ad_id = "";
		if (ret != null) {
			logo_url = ret[0];
			link_url = ret[1];
			ad_id = ret[2];
		}
		// A non-empty logo URL opens the exit ad under request code 9; otherwise the plain exit
		// dialog is shown.
		if (logo_url.length() > 0) {
			Intent intent = new Intent (this, AdExitActivity.class);
			intent.putExtra("img_url", logo_url);
			intent.putExtra("link_url", link_url);
			intent.putExtra("ad_id", ad_id);
			startActivityForResult(intent, 9);		
		} else {
			ExitDialog con = new ExitDialog(MainActivity.this);
			con.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK from the exit ad (9) confirms leaving; one from a menu screen (0) loads the
		// interstitial.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 9) finish();
		else mAdInterstitial.loadAd();
	}

	@Override
	protected void onResume() {	
		super.onResume();
		// The banner follows the activity's resume and pause.
		adBanner.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adBanner.onPause();
	}

	/*
	 * 메뉴 항목 클래스
	 */
	private class MenuType {
		String menu_name;
		String menu_memo;
		boolean coupon_yn = false;
		int res_menu;
	}

	/*
	 * 리스트 어댑터
	 */
	private class MenuAdapter extends ArrayAdapter<MenuType> {

		/**
		 * These view fields are overwritten for each row during getView.
		 */
		TextView txtName;
		TextView txtMemo;
		ImageView imgMenu;
		AnimationDrawable ani_coupon;

		LayoutInflater inflater;
		ArrayList<MenuType> items;
		int layout;

		public MenuAdapter(Context context, int layout,  ArrayList<MenuType> items) {
			super(context, layout, items);
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.items = items;
			this.layout = layout;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; otherwise a new one is inflated without attaching it
			// to the parent.
			if (convertView == null) {
				convertView = inflater.inflate(layout, null);
			}
			MenuType rec = items.get(position);
			if (rec != null) {
				txtName = (TextView) convertView.findViewById(R.id.txtName);
				txtMemo = (TextView) convertView.findViewById(R.id.txtMemo);
				imgMenu = (ImageView) convertView.findViewById(R.id.imgMenu);
				txtName.setTypeface(Define.font);
				txtName.setText(rec.menu_name);
				txtMemo.setText(rec.menu_memo);
				imgMenu.setImageResource(rec.res_menu);
			}
			return convertView;
		}
	}
}
