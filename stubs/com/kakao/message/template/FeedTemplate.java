/* Stand-in for the KakaoLink SDK (not served by any registry here): shares the message through a plain intent. */
package com.kakao.message.template;

import java.util.ArrayList;
import java.util.List;

/** A feed message: its content and buttons, and the text a share carries. */
public class FeedTemplate {
	private ContentObject content;
	private final List<ButtonObject> buttons = new ArrayList<ButtonObject>();

	public static Builder newBuilder(ContentObject content) {
		Builder builder = new Builder();
		builder.template.content = content;
		return builder;
	}

	public String getTitle() {
		return content.title;
	}

	/** The description, the image URL, the link and each button's title, a line each. */
	public String getText() {
		StringBuilder text = new StringBuilder(content.description).append('\n').append(content.image_url);
		if (content.link != null && content.link.web_url != null) text.append('\n').append(content.link.web_url);
		for (ButtonObject button : buttons) text.append('\n').append(button.title);
		return text.toString();
	}

	public static class Builder {
		private final FeedTemplate template = new FeedTemplate();

		public Builder addButton(ButtonObject button) {
			template.buttons.add(button);
			return this;
		}

		public FeedTemplate build() {
			return template;
		}
	}
}
