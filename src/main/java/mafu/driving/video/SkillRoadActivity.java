/*
 * Shows one lesson built from intent extras: a title, a name, an optional memo, an optional
 * YouTube video, and an image that can be pinch-zoomed. The video id decides the layout. With a
 * video, the player takes about half the screen height and no banner is made. Without one, the
 * player is hidden and an AdBanner is created, and onPause and onResume repeat that same test so
 * they touch the banner only when it exists. The image comes either from a bundled drawable named
 * by img_no or from img_url, downloaded in the background.
 */
package mafu.driving.video;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.imagezoom.ImageAttacher;

import mafu.driving.ad.AdBanner;
import mafu.driving.com.Common;
import mafu.driving.com.Define;
import mafu.driving.com.DownloadImageTask;
import mafu.driving.free2.R;

public class SkillRoadActivity extends YouTubeFailureRecoveryActivity {
	
    private String vdo_id;
    private String tube_id;
    private String img_no;
    private String img_url;

	private int res_id;

    private AdBanner  adBanner;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skillroad);

		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(this.getIntent().getStringExtra("title"));		
		txtTitle.setTypeface(Define.font_bold);

		TextView txtName = (TextView) findViewById(R.id.txtName);		
	    TextView txtMemo = (TextView) findViewById(R.id.txtMemo);
	    txtName.setText("◈ " + this.getIntent().getStringExtra("name"));
	    txtMemo.setText(this.getIntent().getStringExtra("memo"));
	    
	    if (txtMemo.getText().length() == 0) {
	    	txtMemo.setVisibility(View.GONE);
	    }
	    
	    this.vdo_id = this.getIntent().getStringExtra("vdo_id");
	    this.tube_id = this.getIntent().getStringExtra("tube_id");
	    this.img_no = this.getIntent().getStringExtra("img_no");
	    this.img_url = this.getIntent().getStringExtra("img_url");
	    
		ScrollView scroll = (ScrollView) findViewById(R.id.scroll);		
		YouTubePlayerView youtube_view = null;
	    
	    ImageView imgMap = (ImageView) findViewById(R.id.imgMap);	    	
		
	    SharedPreferences prefs = getSharedPreferences("data", MODE_PRIVATE);
	    
	    // Screen size is read from preferences, with 1080 by 1920 as the fallback.
	    int w = prefs.getInt("width", 1080);
	    
	    // Usable width is the screen width less two space10 margins and 4 more pixels; for
	    // example, 1080 with a 30-pixel margin gives 1080 - 60 - 4 = 1016.
	    w -= ((int) getResources().getDimension(R.dimen.space10) * 2);
	    w -= 4;
	    
	    int h = 0;
	    
		if (this.tube_id.length() > 0) {	
    		youtube_view = (YouTubePlayerView) findViewById(R.id.youtube_view);
    		youtube_view.initialize("YOUR_YOUTUBE_API_KEY", this);
    		
		    // With a video, the image's minimum height is half the screen less one header.
		    h = prefs.getInt("height", 1920) / 2;
		    h -= (int) getResources().getDimension(R.dimen.header_h);    		
    	} else {    		
    	    
    		findViewById(R.id.youtube_view).setVisibility(View.GONE);
    		
    		h = prefs.getInt("height", 1920);
    		// Without a video, the minimum height is the full screen height less four header
    		// heights.
    		h -= ((int) getResources().getDimension(R.dimen.header_h) * 4);
    		    		    		
    	    adBanner = new AdBanner(this);
    	}
		
		if (!this.img_no.equals("0")) {
			
		    int h2 = 0;
			    
			// Looks up a drawable named attach_ plus img_no; getIdentifier returns 0 when no such
			// drawable exists.
			res_id = getResources().getIdentifier("attach_" + this.img_no, "drawable", getPackageName());
			
			try {
				
				BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(res_id);
				Bitmap b = drawable.getBitmap();
				
				// Scales the bitmap height to width w while keeping its aspect ratio; for example,
				// 800 by 600 at w 1016 gives 600 * 1016 / 800 = 762.
				h2 = b.getHeight() * w / b.getWidth();
				imgMap.setImageResource(res_id);
				
			} catch (Exception e) {}
			
			// If the lookup or cast failed, h2 is still 0 here, so the view still gets the minimum
			// height h.
			if (h2 < h) {
				h2 = h;
			}
			
			imgMap.setLayoutParams(new LinearLayout.LayoutParams(w, h2));
			
		} else if (this.img_url.length() > 1) {
			
			// A url of one character or less is skipped, and the task receives h as its height.
			new DownloadImageTask(imgMap, this, h).execute(this.img_url);						
		}		
		
		scroll.setVisibility(View.VISIBLE);

		try {
			
			imgMap.setHorizontalFadingEdgeEnabled(true);
			imgMap.setVerticalScrollBarEnabled(true);				
			
			this.usingSimpleImage(imgMap);
			
		} catch  (Exception e) {}
		
	}
	
	@Override	
	protected void onDestroy() {
        System.gc();
		super.onDestroy();
	}
			
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        // A restored player keeps its earlier listener and cued video, so both are set only on a
        // fresh start.
        if (!wasRestored) {
        	player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {

				public void onAdStarted() {
				}

				public void onError(YouTubePlayer.ErrorReason reason) {
					
					// Only NOT_PLAYABLE errors are logged, keyed by vdo_id.
					if (reason.toString().equals("NOT_PLAYABLE")) {
				    	Common.insertErrLog(vdo_id, reason.toString());
					}
				}

				public void onLoaded(String arg0) {
				}

				public void onLoading() {
				}

				public void onVideoEnded() {
				}

				public void onVideoStarted() {
				}

        	});

            // cueVideo loads the video without starting playback.
            player.cueVideo(this.tube_id);
        }
    }

    private class MatrixChangeListener implements ImageAttacher.OnMatrixChangedListener {
        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }

    private class PhotoTapListener implements ImageAttacher.OnPhotoTapListener {
        @Override
        public void onPhotoTap(View view, float x, float y) {
        }
    }

    // Enables pinch zoom on the image
    public void usingSimpleImage(ImageView imageView) {                       
        ImageAttacher mAttacher = new ImageAttacher(imageView);
        // These fields are static, so they set a zoom range of 1x to 3x for every ImageAttacher.
        ImageAttacher.MAX_ZOOM = 3.0f;
        ImageAttacher.MIN_ZOOM = 1.0f;
        MatrixChangeListener mMaListener = new MatrixChangeListener();

        mAttacher.setOnMatrixChangeListener(mMaListener);
        PhotoTapListener mPhotoTap = new PhotoTapListener();
        mAttacher.setOnPhotoTapListener(mPhotoTap);                           
    }
 
    @Override
	protected YouTubePlayer.Provider getYouTubePlayerProvider() {						
	   	
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }
	
    @Override
    protected void onPause() {

		super.onPause();
		
		// adBanner is created only when there is no video, so this test keeps it from being used
		// while null.
		if (this.tube_id.length() == 0) {
			
	    	adBanner.onPause();
		}
    }	
	
    @Override
    protected void onResume() {
    	    	
		super.onResume();	
		
		if (this.tube_id.length() == 0) {
		
	    	adBanner.onResume();
		}
    }
		
}
