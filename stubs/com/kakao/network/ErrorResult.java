/* Stand-in for the KakaoLink SDK (not served by any registry here): shares the message through a plain intent. */
package com.kakao.network;

public class ErrorResult {
	private final String message;

	public ErrorResult(String message) {
		this.message = message;
	}

	public String getErrorMessage() {
		return message;
	}
}
