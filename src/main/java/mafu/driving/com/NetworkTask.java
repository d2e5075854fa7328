/*
 * Runs one form POST per task on a thread of its own. run calls post, which builds the body, sends
 * it and reads the whole reply as one UTF-8 string. run then parses that string into rows and
 * hands either the rows or the exception's text to the delegate, through a Handler on the main
 * looper. The constructor sets the fields, and only the worker thread and its posted callback read
 * them.
 */
package mafu.driving.com;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * POSTs the names and values, form-encoded UTF-8, to Define.SERVER_URL + page off the main thread.
 * The reply is a JSON array of string arrays; its rows go to the delegate's httpReceived on the
 * main thread. No connection, another status or another body goes to httpFailed.
 */
public class NetworkTask implements Runnable {
	private int tag;
	private HttpDelegate delegate;
	private String page;
	private String[] names;
	private String[] values;

	public NetworkTask(int tag, HttpDelegate delegate, String page, String[] names, String[] values) {
		this.tag = tag;
		this.delegate = delegate;
		this.page = page;
		this.names = names;
		this.values = values;
	}

	/**
	 * Sends the request and ignores the reply.
	 */
	public NetworkTask(String page, String[] names, String[] values) {
		// Tag 0 and a null delegate: run still sends the request and parses the reply, but returns
		// at the delegate check before posting anything.
		this(0, null, page, names, values);
	}

	public void execute() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		// rows stays null after any exception, and the callback tests that to choose httpFailed. A
		// reply of [] gives an empty Vector, which goes to httpReceived.
		Vector<String[]> rows = null;
		String why = null;
		try {
			JSONArray array = new JSONArray(post());
			rows = new Vector<String[]>();
			for (int i = 0; i < array.length(); i++) {
				// A row that is not itself an array makes getJSONArray throw, so one bad row fails
				// the whole reply.
				JSONArray row = array.getJSONArray(i);
				String[] fields = new String[row.length()];
				for (int j = 0; j < fields.length; j++) {
					fields[j] = row.getString(j);
				}
				rows.add(fields);
			}
		} catch (Exception e) {
			why = e.toString();
		}
		if (delegate == null) return;

		// Copied into final locals so the anonymous Runnable can capture them.
		final Vector<String[]> result = rows;
		final String error = why;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (result != null) delegate.httpReceived(tag, result);
				else delegate.httpFailed(tag, error);
			}
		});
	}

	private String post() throws Exception {
		StringBuilder body = new StringBuilder();
		// Names and values pair by index, so values needs at least names.length entries. For
		// example, names {"sid","menu"} and values {"42","Main"} give the body sid=42&menu=Main.
		for (int i = 0; i < names.length; i++) {
			if (i > 0) body.append('&');
			body.append(URLEncoder.encode(names[i], "UTF-8")).append('=').append(URLEncoder.encode(values[i], "UTF-8"));
		}

		// page is appended as it stands, so SERVER_URL must end with a slash.
		HttpURLConnection conn = (HttpURLConnection) new URL(Define.SERVER_URL + page).openConnection();
		// A connect or read that takes longer than 10 s throws, and the delegate gets httpFailed.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();

		// Any status but 200 throws, including other 2xx codes. why then reads
		// "java.lang.Exception: HTTP 500".
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buff = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		// All bytes are collected before decoding, so a multi-byte UTF-8 character split across
		// two chunks still decodes whole.
		for (int n; (n = in.read(chunk)) > 0; ) buff.write(chunk, 0, n);
		in.close();
		return buff.toString("UTF-8");
	}

	/**
	 * Whether a connected network is there.
	 */
	public static boolean funcUseWireless(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no active network, which yields false.
		return info != null && info.isConnected();
	}
}
