/* Stand-in for the KakaoLink SDK (not served by any registry here): shares the message through a plain intent. */
package com.kakao.kakaolink.v2;

public class KakaoLinkResponse {
}
