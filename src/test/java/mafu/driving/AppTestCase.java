package mafu.driving;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import mafu.driving.com.DBHelper;
import mafu.driving.com.Define;

/**
 * Runs the server stand-in (stubs/server) on a free port of this machine and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	private static Process server;
	private static String base;
	private static final List<String> server_log = Collections.synchronizedList(new ArrayList<String>());

	protected Application app;

	@Before
	public void pointAtServer() throws IOException {
		if (server == null) {
			server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/Server.java", "0")
					.redirectErrorStream(true).start();
			final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
			base = out.readLine().replace("listening on ", "");
			Thread reader = new Thread(() -> {
				try {
					for (String line; (line = out.readLine()) != null; ) server_log.add(line);
				} catch (IOException e) {}
			});
			reader.setDaemon(true);
			reader.start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		}
		Define.SERVER_URL = base;
		Define.sys_id = "";
		Define.my_version = 30; // as IntroActivity reads it from the manifest
		app = RuntimeEnvironment.getApplication();
	}

	protected static String serverUrl() {
		return base;
	}

	/** Points the app at a port where nothing listens. */
	protected static void serverDown() {
		Define.SERVER_URL = "http://localhost:1/";
	}

	/** Runs the main looper until done holds, while the server's replies come in. */
	protected static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 500; i++) {
			if (done.getAsBoolean()) return;
			LockSupport.parkNanos(20000000);
			shadowOf(Looper.getMainLooper()).idle();
		}
		fail("timed out");
	}

	/** Whether the server recorded a line holding each of the texts. */
	protected static boolean logged(String... texts) {
		synchronized (server_log) {
			for (String line : server_log) {
				boolean all = true;
				for (String text : texts) all &= line.contains(text);
				if (all) return true;
			}
		}
		return false;
	}

	protected SharedPreferences data() {
		return app.getSharedPreferences("data", 0);
	}

	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Waits for the next activity the app starts. */
	protected Intent waitForStarted() {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	/** The rows of a query on driving.db, the columns of each joined by '|'. */
	protected List<String> query(String sql, String... args) {
		DBHelper helper = new DBHelper(app);
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args);
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder(cursor.getString(0));
			for (int i = 1; i < cursor.getColumnCount(); i++) row.append('|').append(cursor.getString(i));
			rows.add(row.toString());
		}
		cursor.close();
		helper.close();
		return rows;
	}
}
