/* Stand-in for the SK planet Syrup Ad (T ad) SDK (not served by any registry here): a plain placeholder. */
package com.skplanet.tad;

public class AdRequest {
	public enum ErrorCode {
		NO_AD, NETWORK_ERROR, INTERNAL_ERROR
	}
}
