package mafu.driving.com;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.net.URL;

import mafu.driving.free2.R;

/**
 * Loads the picture at a URL into an ImageView off the main thread. A failed load leaves the view
 * as it was.
 */
public class DownloadImageTask implements Runnable {
	private ImageView view;
	private Activity activity;
	private int min_h;
	private String url;

	public DownloadImageTask(ImageView view) {
		this(view, null, 0);
	}

	/**
	 * Also sizes the view as SkillRoadActivity sizes a bundled picture: the screen's width less
	 * the margins, the height kept to the picture's aspect ratio and at least min_h.
	 */
	public DownloadImageTask(ImageView view, Activity activity, int min_h) {
		this.view = view;
		this.activity = activity;
		this.min_h = min_h;
	}

	public void execute(String url) {
		this.url = url;
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			InputStream in = new URL(url).openStream();
			final Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap == null) return;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					show(bitmap);
				}
			});
		} catch (Exception e) {}
	}

	private void show(Bitmap bitmap) {
		view.setImageBitmap(bitmap);
		if (activity != null) {
			int w = Define.width - (int) activity.getResources().getDimension(R.dimen.space10) * 2 - 4;
			int h = Math.max(bitmap.getHeight() * w / bitmap.getWidth(), min_h);
			view.setLayoutParams(new LinearLayout.LayoutParams(w, h));
		}
	}
}
