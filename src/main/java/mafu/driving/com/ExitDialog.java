package mafu.driving.com;

import android.app.Activity;
import android.content.DialogInterface;

import mafu.driving.free2.R;

/**
 * Asks whether to leave the app; Ok finishes the activity, Cancel stays.
 */
public class ExitDialog {
	private Activity activity;

	public ExitDialog(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		CMessage.confirm(activity, R.string.alert_exit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
	}
}
