package mafu.driving.free2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric, its host (see README: mvn -Pstart test, with the server
 * stand-in running). The launcher activity is created as Android creates it; each activity the
 * app starts is then started in turn with the intent it gave, and the main looper runs, until
 * MainActivity shows. Then it prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ActivityController<? extends Activity> controller = launch(intent);
		while (!(controller.get() instanceof MainActivity)) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(controller.get()).getNextStartedActivity();
			if (next == null) {
				Thread.sleep(50);
				continue;
			}
			if (controller.get().isFinishing()) controller.pause().stop().destroy();
			controller = launch(next);
		}

		Activity main = controller.get();
		TextView txtNotice = (TextView) main.findViewById(R.id.txtNotice);
		while (txtNotice.getText().length() == 0) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		System.out.println(((TextView) main.findViewById(R.id.txtTitle)).getText());
		ListView list = (ListView) main.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println((i + 1) + ". " + ((TextView) row.findViewById(R.id.txtName)).getText()
					+ " - " + ((TextView) row.findViewById(R.id.txtMemo)).getText());
		}
		System.out.println(txtNotice.getText());
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}
}
