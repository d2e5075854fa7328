/*
 * Shows a rotating image ad in the activity's ad_medium container. request asks Common.getAdInfo
 * for an ad under a label taken from the activity's class name. The first reply row gives an image
 * URL, a link, an id and a display time in seconds. initSelfResult then adds a banner ImageView,
 * starts its download and schedules a Timer. Each tick, or a click on the banner, removes the
 * banner and calls request again, so ads keep replacing one another. onPause and onResume stop and
 * restart that timer, and destroy stops it and removes the banner.
 */
package mafu.driving.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import mafu.driving.com.Common;
import mafu.driving.com.DownloadImageTask;
import mafu.driving.com.HttpDelegate;
import mafu.driving.free2.R;

public class AdMedium {
    private Activity activity;
    private LinearLayout div_medium;
    private ImageView imgBanner = null;
    private Timer timer;

    private String img_url = "" ;
    private String link_url = "" ;
    private String ad_id    = "" ;
    private int duration    = 0  ;

    private WebView webView = null ;

    private String menu ;
    private MyHandler myHandler ;
    private Context context ;

    public AdMedium(Activity activity) {
        this.activity = activity;
        // Every "Activity" is removed from the class name, so QuizActivity gives "Quiz". This
        // label names the screen in the ad request and in the click log.
        this.menu = activity.getClass().getSimpleName().replace("Activity","");
        this.context = activity.getApplicationContext();

        div_medium = (LinearLayout) activity.findViewById(R.id.ad_medium) ;
    }

    /**
     * `media` is only logged. The timer is set once the reply gives the ad's duration.
     */
    public void request(int media) {
        insertDebug("request", "media="+String.valueOf(media)) ;
        initSelf();
    }

    public void destroy() {
        if (timer!=null) timer.cancel();
        div_medium.removeView(imgBanner);
    }

    private void initSelf() {
        HttpDelegate listener = new HttpDelegate() {
            @Override
            public void httpReceived(int connID, Vector<String[]> vecParams) {
                // Only the first row is used. An empty reply or a failed request resets the
                // fields, and no banner is added.
                if (vecParams.size()>0) initSelfResult(vecParams.get(0));
                else                    setDefault();
            }
            @Override
            public void httpFailed(int connID, String sResultCode) { setDefault(); }
        };
        Common.getAdInfo(listener, "M", menu);
    }

    private void initSelfResult(String str[]) {
        if (str!=null) {
            img_url   = str[0];
            link_url  = str[1];
            ad_id     = str[2];
            // The reply gives seconds and the Timer needs milliseconds, so "15" becomes 15000. A
            // value of 0 means setTimer schedules nothing and the ad never rotates.
            duration  = Integer.parseInt(str[3]) * 1000;

            if (img_url.length()>0) {
                // The height is a dimension resource converted to pixels, and the width fills the
                // container.
                int height = (int)context.getResources().getDimension(R.dimen.pic_line_h) ;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height) ;
                imgBanner = new ImageView(activity) ;
                imgBanner.setLayoutParams(params);
                imgBanner.setScaleType(ImageView.ScaleType.FIT_CENTER);
                div_medium.addView(imgBanner);
                // The countdown starts when the banner is added, before its image has finished
                // downloading.
                setTimer();

                new DownloadImageTask(imgBanner).execute(img_url) ;

                imgBanner.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Common.insertAdSelfLog(ad_id, menu);
                        if (link_url.length()>0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(link_url));
                            activity.startActivity(intent);
                        }
                        // 광고 표시 일시중지 후 재개
                        if (timer!=null) timer.cancel();
                        // The old banner is cleared and removed before request(0), so the next
                        // reply does not add a second banner beside it.
                        imgBanner.setImageDrawable(null);
                        div_medium.removeView(imgBanner);
                        request(0);
                    }
                });
            }
            else setDefault();
        }
        else setDefault();
    }

    /**
     * Setting the duration to 0 also keeps a later onResume from starting a timer.
     */
    private void setDefault() {
        img_url   = "";
        link_url  = "";
        ad_id     = "";
        duration  = 0;
    }

    private void setTimer() {
        // The first delay and the period are both the duration, so 15000 ms first fires at 15 s.
        // The handler cancels the timer on that first tick. Any running timer is cancelled before
        // the new one starts, so only one timer sends ticks.
        if (duration>0) {
            myHandler = new MyHandler() ;
            TimerTask adTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread. The tick is therefore handed to
                    // the Handler, which runs the view changes on the thread that created it.
                    Message msg = myHandler.obtainMessage(1);
                    myHandler.sendMessage(msg);
                }
            };

            if (timer != null) timer.cancel();

            timer = new Timer();
            timer.schedule(adTask, duration, duration);
        }
    }

    public void onPause() {
        if (timer != null) {
            timer.cancel();
            // onResume treats a null timer as the sign that it must start a new one.
            timer = null;
        }
    }

    public void onResume() {
        // The timer restarts with the last duration, so the countdown begins again from zero
        // rather than continuing.
        if (timer==null) setTimer();
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the timer tick. It drops the shown banner and requests a replacement. A
            // tick queued before onPause is dropped; onResume starts the timer again.
            if (msg.what==1 && timer!=null) {
                timer.cancel();
                imgBanner.setImageDrawable(null) ;
                div_medium.removeView(imgBanner);
                insertDebug("timeOut", "duration="+String.valueOf(duration));
                request(0);
            }
        }
    }

    private void insertDebug(String title , String memo) {
    }
}
