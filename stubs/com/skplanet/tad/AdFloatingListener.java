/* Stand-in for the SK planet Syrup Ad (T ad) SDK (not served by any registry here): a plain placeholder. */
package com.skplanet.tad;

public interface AdFloatingListener extends AdListener {
	void onAdClosed(boolean click);
}
