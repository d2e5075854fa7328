/*
 * Shows modal alert dialogs titled with the app name and the alert icon, in two kinds: inform
 * dialogs with a single Ok button, and confirm dialogs with Ok and Cancel. Each method builds an
 * AlertDialog.Builder on the given context and shows the dialog at once, so callers must pass a
 * Context that can host a window, such as an Activity. The overloads differ in whether the message
 * is a String or a string resource id, and in which listeners the caller supplies. Those that take
 * a cancel listener, and the inform that takes an Ok listener, turn off back-button cancelling, so
 * the user must press a button.
 */
package mafu.driving.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import mafu.driving.free2.R;

public class CMessage {
			
	public static void inform(Context context, String message) {	
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// A null listener still lets Ok close the dialog, but the caller is told nothing.
		builder.setMessage(message).setPositiveButton("Ok", null);
		AlertDialog alert = builder.create();		
		// Title and icon are set on the created dialog here, whereas the confirm methods set them
		// on the builder; both reach the same result.
		alert.setTitle(R.string.app_name);
		alert.setIcon(R.drawable.ic_alert);
		alert.show();
	}
	
	public static void inform(Context context, int resId) {	
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(resId).setPositiveButton("Ok", null);
		AlertDialog alert = builder.create();		
		alert.setTitle(R.string.app_name);
		alert.setIcon(R.drawable.ic_alert);
		alert.show();
	}
	
	public static void inform(Context context, String message, DialogInterface.OnClickListener listener) {	
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message).setPositiveButton("Ok", listener);
		AlertDialog alert = builder.create();		
		alert.setTitle(R.string.app_name);
		alert.setIcon(R.drawable.ic_alert);
		// With cancelling off, the back button cannot close the dialog, so leaving it goes through
		// Ok and the caller's listener.
		alert.setCancelable(false);
		alert.show();
	}

	public static void confirm(Context context, int resId, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_alert);
		builder.setTitle(R.string.app_name);
		builder.setMessage(resId);
		builder.setPositiveButton("Ok", listener);
		// Cancel only closes the dialog, and the back button can still cancel, so in both cases
		// the caller hears only about Ok.
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}
	
	public static void confirm(Context context, int resId, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener_cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_alert);
		builder.setTitle(R.string.app_name);
		builder.setMessage(resId);
		// With cancelling off, the user can only close the dialog with Ok or Cancel, so one of the
		// two caller listeners sees the choice.
		builder.setCancelable(false);
		builder.setPositiveButton("Ok", listener);
		builder.setNegativeButton("Cancel", listener_cancel);
		builder.create();
		builder.show();
	}

	public static void confirm(Context context, String msg, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_alert);
		builder.setTitle(R.string.app_name);
		builder.setMessage(msg);
		builder.setPositiveButton("Ok", listener);
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}
	
	public static void confirm(Context context, String msg, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener_cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_alert);
		builder.setTitle(R.string.app_name);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton("Ok", listener);
		builder.setNegativeButton("Cancel", listener_cancel);
		builder.create();
		builder.show();
	}
}
