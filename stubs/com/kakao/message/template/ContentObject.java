/* Stand-in for the KakaoLink SDK (not served by any registry here): shares the message through a plain intent. */
package com.kakao.message.template;

public class ContentObject {
	String title, image_url, description;
	LinkObject link;
	int image_width, image_height;

	public static Builder newBuilder(String title, String imageUrl, LinkObject link) {
		Builder builder = new Builder();
		builder.content.title = title;
		builder.content.image_url = imageUrl;
		builder.content.link = link;
		return builder;
	}

	public static class Builder {
		private final ContentObject content = new ContentObject();

		public Builder setDescrption(String description) {
			content.description = description;
			return this;
		}

		public Builder setImageWidth(int width) {
			content.image_width = width;
			return this;
		}

		public Builder setImageHeight(int height) {
			content.image_height = height;
			return this;
		}

		public ContentObject build() {
			return content;
		}
	}
}
