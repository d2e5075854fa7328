/*
 * Shows an HTML page bundled in the app's assets in a WebView, with JavaScript off and zoom
 * controls on. The "page" extra picks the file from cont_url. The prev and next handlers open the
 * neighbouring board screens, pass the notice number on and finish this one.
 */
package mafu.driving.board;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import mafu.driving.ad.AdBanner;
import mafu.driving.com.Define;
import mafu.driving.com.ViewUnbindHelper;
import mafu.driving.free2.R;

public class ProcActivity extends Activity {
    private WebView webView;
    private AdBanner adBanner ;
    private String noti_no ;

    private int page = 0;
    private String cont_path = "file:///android_asset/" ;
    /**
     * Only index 0 exists, so the "page" extra must be 0 or absent.
     */
    private String cont_url[] = {
        "speed_proc.html"
    };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proc);

        ((TextView)findViewById(R.id.txtTitle)).setTypeface(Define.font_bold);

        noti_no = getIntent().getStringExtra("noti_no");

		adBanner = new AdBanner(ProcActivity.this);
		
		webView = (WebView) findViewById(R.id.webView);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());

        page = getIntent().getIntExtra("page", 0) ;

		WebSettings set = webView.getSettings();
		set.setJavaScriptEnabled(false);
		set.setBuiltInZoomControls(true);
		set.setLoadsImagesAutomatically(true);
		webView.loadUrl(cont_path + cont_url[page]);
	}

    @Override
    protected void onDestroy() {
        webView.setVisibility(View.GONE);
        ViewUnbindHelper.unbindReferences(this, android.R.id.content);
        System.gc();
        super.onDestroy();
    }

    public void onClick_btnPrev(View view) {
        // Back wraps around to RecomActivity.
        Intent intent = new Intent(this, RecomActivity.class) ;
        intent.putExtra("noti_no",noti_no) ;
        startActivity(intent);
        finish() ;
    }

    public void onClick_btnNext(View view) {
        Intent intent ;
        // Forward goes to the notice screen only when a notice number was passed. Otherwise it
        // skips straight to RecomActivity.
        if (noti_no.length()>0) intent = new Intent(this, NoticeActivity.class) ;
        else                    intent = new Intent(this, RecomActivity.class) ;
        intent.putExtra("noti_no",noti_no) ;
        startActivity(intent);
        finish() ;
    }

    public void onClick_btnAdv(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=mafu.psnote.free"));
        startActivity(intent);
    }

	@Override
	protected void onResume() { super.onResume(); adBanner.onResume();	}

	@Override
	protected void onPause() {	super.onPause(); adBanner.onPause(); }
}
