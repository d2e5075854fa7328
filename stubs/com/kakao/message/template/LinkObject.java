/* Stand-in for the KakaoLink SDK (not served by any registry here): shares the message through a plain intent. */
package com.kakao.message.template;

public class LinkObject {
	String web_url, mobile_web_url, android_params, ios_params;

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		private final LinkObject link = new LinkObject();

		public Builder setWebUrl(String url) {
			link.web_url = url;
			return this;
		}

		public Builder setMobileWebUrl(String url) {
			link.mobile_web_url = url;
			return this;
		}

		public Builder setAndroidExecutionParams(String params) {
			link.android_params = params;
			return this;
		}

		public Builder setIosExecutionParams(String params) {
			link.ios_params = params;
			return this;
		}

		public LinkObject build() {
			return link;
		}
	}
}
