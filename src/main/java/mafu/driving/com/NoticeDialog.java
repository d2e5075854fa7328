/*
 * Builds a dialog from dialog_notice with no title. The picture loads on its own thread, so the
 * dialog can show before the picture arrives. The three listeners capture the constructor's final
 * arguments.
 */
package mafu.driving.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import mafu.driving.free2.R;

/**
 * The image notice: a tap on the picture opens notice_url; "not again today" stores NOTICE and
 * TODAY in the "data" preferences, which MainActivity.popupNotice compares, and closes.
 */
public class NoticeDialog extends Dialog {

	public NoticeDialog(final Activity activity, final String notice_no, String image_url, final String notice_url, final String today) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_notice);

		ImageView imgNotice = (ImageView) findViewById(R.id.imgNotice);
		// If the download fails, the picture stays empty, but both buttons still work.
		new DownloadImageTask(imgNotice).execute(image_url);
		imgNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty notice_url, a tap on the picture does nothing.
				if (notice_url.length() > 0) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(notice_url)));
				}
			}
		});

		findViewById(R.id.btnToday).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = activity.getSharedPreferences("data", Activity.MODE_PRIVATE).edit();
				editor.putString("NOTICE", notice_no);
				editor.putString("TODAY", today);
				// commit writes the pair synchronously before the dialog closes.
				editor.commit();
				dismiss();
			}
		});

		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
