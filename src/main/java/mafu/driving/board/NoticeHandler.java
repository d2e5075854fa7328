/*
 * Rotates a one-line notice ticker. Each message 1 moves to the next of noti_cnt texts from the
 * noti_memo array, shows it with a red suffix and starts the animation. Clicking the ticker opens
 * the screen paired with the text currently shown. When a notice number is given, the third text
 * becomes its title and the count rises from 2 to 3.
 */
package mafu.driving.board;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import mafu.driving.free2.R;

public class NoticeHandler extends Handler {
    private String noti_no ;
    private Activity activity;
    private Animation ani, ani2;
    private TextView txtNotice;
    private String noti_msg[] ;
    /**
     * position starts at -1, so the first message shows entry 0.
     */
    private int noti_cnt = 2 , position = -1 ;
	private Class[] cls_link = { RecomActivity.class, ProcActivity.class, NoticeActivity.class };

    public NoticeHandler(Activity activity, String noti_no, String noti_title) {
		this.activity = activity;
        this.noti_no = noti_no ;
		this.noti_msg = activity.getResources().getStringArray(R.array.noti_memo);

		if (noti_no.length()>0) { // 공지사항이 있는 경우 (최대 3개)
			noti_cnt = 3 ;
			noti_msg[2] = noti_title ;
		}
		
		ani = AnimationUtils.loadAnimation(this.activity, R.anim.linear2);

		txtNotice = (TextView) this.activity.findViewById(R.id.txtNotice);
        txtNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index matches the text shown: 0 opens RecomActivity, 1 opens ProcActivity
                // and 2 opens NoticeActivity.
                Intent intent = new Intent(activity, cls_link[position]) ;
                intent.putExtra("noti_no", noti_no) ;
                activity.startActivity(intent);
            }
        });
	}

	public int getCount() { return noti_cnt ; }

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// The index is incremented and then wrapped by the count. With 2 entries the shown
			// index runs 0, 1, 0, 1.
			position = ++position % noti_cnt ;
			txtNotice.setText(Html.fromHtml(noti_msg[position]+"<font color='#ff5555'> [클릭]</font>"));
			txtNotice.startAnimation(ani);
		}
	}
}
