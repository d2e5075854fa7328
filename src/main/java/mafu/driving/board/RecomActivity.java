/*
 * Asks users to recommend the app. onCreate builds a four-row list by pairing the recom_name and
 * recom_memo string arrays with the res_menu icons. A row click acts by position: it opens this
 * app's store page, sends a Kakao Link feed message, or opens a share page or a community page.
 * The prev and next handlers move between board screens and pass the notice number on. The ad
 * banner pauses and resumes with the activity.
 */
package mafu.driving.board;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.ButtonObject;
import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.message.template.LinkObject;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

import java.util.ArrayList;

import mafu.driving.ad.AdBanner;
import mafu.driving.com.Define;
import mafu.driving.com.ViewUnbindHelper;
import mafu.driving.free2.R;

public class RecomActivity extends Activity {
    private ListView listMenu = null;
    private MenuAdapter list_adapter;
    private String noti_no ;
    /**
     * The list is filled once in onCreate and shared with the adapter, which reads its rows from
     * this same list.
     */
    private ArrayList<MenuType> arr_list = new ArrayList<MenuType>();

    /**
     * The icon order must match the row positions handled by the click switch. With four icons,
     * recom_name may hold at most four entries and recom_memo at least as many as recom_name,
     * because all three are read by the same index.
     */
    private int[] res_menu = new int[] {
            R.drawable.btn_review,
            R.drawable.btn_kakao,
            R.drawable.btn_facebook,
            R.drawable.btn_cafe
    };

    private ResponseCallback<KakaoLinkResponse> callback ;

    private AdBanner adBanner ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recom);

        TextView txtTitle = (TextView)findViewById(R.id.txtTitle) ;
        TextView txtMemo = (TextView)findViewById(R.id.txtMemo) ;

        txtTitle.setTypeface(Define.font_bold);
        txtMemo.setTypeface(Define.font);

        // The text is parsed as HTML so the font tags colour the two highlighted words.
        txtMemo.setText(Html.fromHtml("우리가 뭐 바라는게 있나요? ㅠㅠ<br>단지 여러분의 <font color='#ff5555'>합격!!</font> 그리고 여러분의 <font color='#ff5555'>추천!!</font>")) ;

        noti_no = getIntent().getStringExtra("noti_no");

        adBanner = new AdBanner(RecomActivity.this);

        MenuType menuType ;
		String[] recom_name = getResources().getStringArray(R.array.recom_name);
		String[] recom_memo = getResources().getStringArray(R.array.recom_memo);
		// Entry i takes its name, memo and icon from index i of each array.
		for (int i=0; i<recom_name.length; i++) {
            menuType = new MenuType() ;
            menuType.menu_name = recom_name[i];
            menuType.menu_memo = recom_memo[i];
            menuType.res_menu  = res_menu[i];
            arr_list.add(menuType) ;
        }
		
		list_adapter = new MenuAdapter(this, R.layout.list_menu, arr_list) ;
		listMenu = (ListView) findViewById(R.id.list);
		listMenu.setAdapter(list_adapter);
		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Actions are chosen by position, so reordering the arrays means reordering these
				// cases too.
				switch (pos) {
				case 0: // 리뷰작성
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=mafu.driving.free2"));
                    startActivity(intent) ;
					break;
				case 1: // 카카오 링크
                    sendKakaoLink() ;
					break;
				case 2: // 페이스북
					linkFacebook() ;
					break;
				case 3: // 카페관련
					linkCafe() ;
					break;
				}
			}
		});

        //region Kakao Link 응답 (성공, 실패)
        callback = new ResponseCallback<KakaoLinkResponse>() {
            // Failures are only logged, and success is ignored. The callback is assigned in
            // onCreate, so it exists before any row can be clicked, because clicks arrive only
            // after onCreate returns.
            @Override
            public void onFailure(ErrorResult errorResult) {
                Log.d("KakaoLinkResponse", errorResult.getErrorMessage());
            }
            @Override
            public void onSuccess(KakaoLinkResponse result) { }
        };
        //endregion
    }

    @Override
    protected void onDestroy() {
        ViewUnbindHelper.unbindReferences(this, android.R.id.content);
        System.gc();
        super.onDestroy() ;
    }

    private final String imageSrc = "http://cdn.example/image/kakao_speedZ.jpg";
    private void sendKakaoLink() {
        // Builds a feed with an empty title, the image above sized 300 by 150, a description and a
        // web link. It adds one button that carries Android and iOS execution parameters.
        FeedTemplate params = FeedTemplate
                .newBuilder(ContentObject.newBuilder("",
                        imageSrc,
                        LinkObject.newBuilder().setWebUrl("https://developers.kakao.com")
                                .setMobileWebUrl("https://developers.kakao.com")
                                .build())
                        .setDescrption("이제는 기능, 도로주행이다!!\n'스피드 운전면허Z'를 통해 기능과 주행도 단번에 합격하세요~ (굿)")
                        .setImageWidth(300)
                        .setImageHeight(150)
                        .build())
                .addButton(new ButtonObject("앱으로 이동", LinkObject.newBuilder()
                        .setAndroidExecutionParams("key1=value1").setIosExecutionParams("key1=value1").build()))
                .build();

        // The outcome is reported to the callback set in onCreate.
        KakaoLinkService.getInstance().sendDefault(this, params, callback);
    }
	
	/**
	 * Opens a fixed share page in whatever app handles the link.
	 */
	private void linkFacebook() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://www.facebook.com/sharer/sharer.php?u=http://social.example/page"));
		startActivity(intent);
	}

	private void linkCafe() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://community.example/cafe"));
		startActivity(intent);
	}


    public void onClick_btnPrev(View view) {
        Intent intent ;
        // Back goes to the notice screen only when a notice number was passed. Otherwise it goes
        // to ProcActivity.
        if (noti_no.length()>0) intent = new Intent(this, NoticeActivity.class) ;
        else                    intent = new Intent(this, ProcActivity.class) ;
        intent.putExtra("noti_no",noti_no) ;
        startActivity(intent);
        finish() ;
    }

    public void onClick_btnNext(View view) {
        // Forward wraps around to ProcActivity.
        Intent intent = new Intent(this, ProcActivity.class) ;
        intent.putExtra("noti_no",noti_no) ;
        startActivity(intent);
        finish() ;
    }

    public void onClick_btnAdv(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=mafu.psnote.free"));
        startActivity(intent);
    }

	@Override
	protected void onResume() { super.onResume(); adBanner.onResume(); }

	@Override
	protected void onPause() {	super.onPause(); adBanner.onPause();}
	
    // 커스트텀 아답터
    private class MenuAdapter extends ArrayAdapter<MenuType> {
        ArrayList<MenuType> items;
        LayoutInflater inflater;
        int layout;
        
        /**
         * These fields hold the views of the most recently bound row and are overwritten on every
         * getView call.
         */
        TextView txtName, txtMemo ;
        ImageView imgMenu ;

        public MenuAdapter(Context con, int layout, ArrayList<MenuType> list) {
            super(con, layout, list);
            inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = list;
            this.layout = layout;
        }

        /**
         * Reuses convertView when one is given, then fills the name, memo and icon from the
         * MenuType at that position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) convertView = inflater.inflate(layout, null);

            MenuType type = items.get(position);

            // A null entry returns the row without binding it.
            if (type != null) {
                txtName = (TextView) convertView.findViewById(R.id.txtName); 
                txtMemo = (TextView) convertView.findViewById(R.id.txtMemo);
                imgMenu = (ImageView) convertView.findViewById(R.id.imgMenu);

                txtName.setTypeface(Define.font);

                txtName.setText(type.menu_name);
                txtMemo.setText(type.menu_memo);
                
                imgMenu.setImageResource(type.res_menu);                
            }

            return convertView;
        }
    }

    /**
     * One list row: its label, its description and its icon resource.
     */
    private class MenuType {
        String menu_name, menu_memo ;
        int res_menu;
        boolean coupon_yn = false ;
    }
}
