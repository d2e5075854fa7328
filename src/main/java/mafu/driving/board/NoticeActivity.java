/*
 * Shows one notice, chosen by the "noti_no" extra. onCreate sets the title font and the ad banner,
 * then getNotice posts the number to get_notice.php. getNoticeResult lays out the first reply row:
 * it fills the title and shows only the texts, images, link buttons and mail button that are
 * non-empty. Each button's target is stored in its view tag, and the layout-bound onClick_
 * handlers read it from there. The prev and next handlers open the neighbouring board screens,
 * pass the notice number on and finish this one.
 */
package mafu.driving.board;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

import mafu.driving.ad.AdBanner;
import mafu.driving.com.Define;
import mafu.driving.com.DownloadImageTask;
import mafu.driving.com.HttpDelegate;
import mafu.driving.com.NetworkTask;
import mafu.driving.com.ViewUnbindHelper;
import mafu.driving.free2.R;

public class NoticeActivity extends Activity {
	private TextView txtTitle;
    private String noti_no ;
	private AdBanner adBanner ;

    @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(Define.font_bold) ;

        adBanner = new AdBanner(NoticeActivity.this);

        noti_no = getIntent().getStringExtra("noti_no");

        getNotice() ;
    }

    @Override
    protected void onDestroy() {
        ViewUnbindHelper.unbindReferences(this, android.R.id.content);
        System.gc();
        super.onDestroy() ;
    }

    private void getNotice() {
        HttpDelegate listener = new HttpDelegate() {
            @Override
            public void httpReceived(int connID, Vector<String[]> vecParams) {
                // An empty reply and a failed request both call getNoticeResult with null, which
                // shows a retry toast.
                if (vecParams.size()>0) getNoticeResult(vecParams.get(0));
                else                    getNoticeResult(null);
            }
            @Override
            public void httpFailed(int connID, String sResultCode) { getNoticeResult(null); }
        };

        // Field names and values are paired by index.
        String[] param_field = {"noti_no"} ;
        String[] param_value = {noti_no} ;
        NetworkTask task = new NetworkTask(1, listener, "get_notice.php", param_field,param_value);
        task.execute();
    }

    private void getNoticeResult(String recv[]) {
        if (recv!=null) {
            // The columns have fixed positions: title, two texts, two image URLs, two link labels
            // and the mail label, then the targets for link one, link two and mail. The row
            // therefore needs at least 11 entries.
            String title = recv[0];
            String cont1 = recv[1];
            String cont2 = recv[2];
            String img1  = recv[3];
            String img2  = recv[4];
            String link1 = recv[5];
            String link2 = recv[6];
            String mail  = recv[7];
            String link_tag1 = recv[8];
            String link_tag2 = recv[9];
            String mail_tag  = recv[10];

            TextView txtCont1 = (TextView)findViewById(R.id.txtCont1) ;
            TextView txtCont2 = (TextView)findViewById(R.id.txtCont2) ;
            ImageView imgCont1 = (ImageView)findViewById(R.id.imgCont1) ;
            ImageView imgCont2 = (ImageView)findViewById(R.id.imgCont2) ;

            LinearLayout btnLink1 = (LinearLayout)findViewById(R.id.btnLink1) ;
            LinearLayout btnLink2 = (LinearLayout)findViewById(R.id.btnLink2) ;
            LinearLayout btnMail  = (LinearLayout)findViewById(R.id.btnMail) ;

            TextView txtLink1 = (TextView)findViewById(R.id.txtLink1) ;
            TextView txtLink2 = (TextView)findViewById(R.id.txtLink2) ;
            TextView txtMail = (TextView)findViewById(R.id.txtMail) ;

            txtLink1.setTypeface(Define.font_bold) ;
            txtLink2.setTypeface(Define.font_bold) ;
            txtMail.setTypeface(Define.font_bold) ;

            txtTitle.setText(title);

            // An optional part is made visible only when it is non-empty. Otherwise it keeps the
            // visibility the layout gives it.
            if (cont1.length()>0) {
                txtCont1.setText(cont1) ;
                txtCont1.setVisibility(View.VISIBLE);
            }
            if (cont2.length()>0) {
                txtCont2.setText(cont2) ;
                txtCont2.setVisibility(View.VISIBLE);
            }

            // Each image downloads in the background into its view, and only when a URL is given.
            if (img1.length()>0)  new DownloadImageTask(imgCont1,this,1).execute(img1) ;
            if (img2.length()>0)  new DownloadImageTask(imgCont2,this,1).execute(img2) ;

            if (link1.length()>0) {
                txtLink1.setText(link1);
                btnLink1.setVisibility(View.VISIBLE);
                // The button shows the label, but its tag holds the different URI that
                // onClick_btnLink opens.
                btnLink1.setTag(link_tag1) ;
            }
            if (link2.length()>0) {
                txtLink2.setText(link2);
                btnLink2.setVisibility(View.VISIBLE);
                btnLink2.setTag(link_tag2) ;
            }
            if (mail.length()>0) {
                txtMail.setText(mail) ;
                btnMail.setVisibility(View.VISIBLE);
                btnMail.setTag(mail_tag) ;
            }

        }
        else {
            Toast.makeText(this, "잠시 후 다시 시도해 주세요", Toast.LENGTH_SHORT).show() ;
        }
    }

    public void onClick_btnLink(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the URI that getNoticeResult stored in the button's tag.
        intent.setData(Uri.parse(view.getTag().toString()));
        startActivity(intent);
    }

    public void onClick_btnMail(View view) {
        // The tag becomes the only recipient, and the chooser lets the user pick the mail app.
        String Tos[] = {""};
        Tos[0] = view.getTag().toString() ;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, Tos);
        intent.putExtra(Intent.EXTRA_SUBJECT, "[스피드 운전면허] ");
        startActivity(Intent.createChooser(intent, "Send mail..."));
    }

    public void onClick_btnPrev(View view) {
        // Back leads to ProcActivity and forward leads to RecomActivity. Each board screen
        // finishes itself, so they replace one another rather than stacking.
        Intent intent = new Intent(this, ProcActivity.class) ;
        intent.putExtra("noti_no",noti_no) ;
        startActivity(intent);
        finish() ;
    }

    public void onClick_btnNext(View view) {
        Intent intent = new Intent(this, RecomActivity.class) ;
        intent.putExtra("noti_no",noti_no) ;
        startActivity(intent);
        finish() ;
    }

    public void onClick_btnAdv(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=mafu.psnote.free"));
        startActivity(intent);
    }

	/**
	 * The ad banner pauses and resumes along with this screen.
	 */
	@Override
	protected void onResume() { super.onResume(); adBanner.onResume();	}

	@Override
	protected void onPause() {	super.onPause(); adBanner.onPause(); }
}
