/* Stand-in for the KakaoLink SDK (not served by any registry here): shares the message through a plain intent. */
package com.kakao.message.template;

public class ButtonObject {
	final String title;
	final LinkObject link;

	public ButtonObject(String title, LinkObject link) {
		this.title = title;
		this.link = link;
	}
}
