package mafu.driving.com;

import java.util.Vector;

/**
 * Receives a NetworkTask's reply on the main thread: the rows, or why the request failed.
 */
public interface HttpDelegate {
	void httpReceived(int tag, Vector<String[]> rows);

	void httpFailed(int tag, String why);
}
