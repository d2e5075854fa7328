package mafu.driving.com;

import android.graphics.Typeface;

/**
 * Static app state shared by every screen: screen size, fonts, the user id, versions, the ad
 * interval, and the server's base URL.
 */
public class Define {
	public static int width = 1080;
	public static int height = 1920;
	public static float text_scale = 1.0f;
	public static Typeface font;
	public static Typeface font_bold;
	public static boolean location_yn = false;
	public static boolean admin_yn = false;
	public static String sys_id = "";
	public static String area_l = "";
	public static int my_version = 0;
	public static int new_version = 0;
	/** Milliseconds between two interstitials. */
	public static int AD_INTERVAL = 180 * 1000;
	/** Base URL of the server pages: the stand-in in stubs/server on this machine. */
	public static String SERVER_URL = "http://localhost:8088/";
}
