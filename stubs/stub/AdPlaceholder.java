/* Shared by the ad SDK stand-ins in stubs/ (Google Mobile Ads, Kakao AdFit, Syrup Ad): the placeholder an ad shows. */
package stub;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** A solid block with the word AD, hidden until loaded. */
public class AdPlaceholder extends TextView {

	protected AdPlaceholder(Context context, int color) {
		super(context);
		setText("AD");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(color);
		setVisibility(View.INVISIBLE);
	}

	/** Shows the placeholder on the main looper, as loaded, then runs loaded there. */
	public void load(final Runnable loaded) {
		new Handler(Looper.getMainLooper()).post(() -> {
			setVisibility(View.VISIBLE);
			loaded.run();
		});
	}
}
