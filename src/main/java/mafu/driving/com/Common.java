/*
 * Static helpers: an MD5 hex digest, activity startup that loads screen size, fonts and a location
 * flag into Define's static fields, and server calls built as NetworkTask requests carrying
 * Define.sys_id. Each request pairs every key in the first array with the value at the same index
 * in the second, so the two arrays must stay aligned. The log methods pass no delegate and swallow
 * every exception, so a failed log never reaches the caller. saveImage writes a bitmap to a PNG
 * file and reports success as a boolean.
 */
package mafu.driving.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

import mafu.driving.ad.AdBanner;

public class Common {

	public static String md5Encoding(String str) {
		StringBuffer buff = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so digests of non-ASCII text depend on
			// it; a null str or any digest failure is caught and yields an empty string.
			md.update(str.getBytes());
			byte[] digest = md.digest();
			for (int i = 0; i < digest.length; i++) {
				// Adding 0x100 forces three hex digits, and substring(1) drops the leading 1. For
				// example, byte 0x0A becomes 0x10A, then "10a", then "0a", so the 16 bytes always
				// give 32 characters.
				buff.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
			}
		} catch (Exception e) {}
		return buff.toString();
	}

	public static void initActivity(Activity activity) {
		SharedPreferences data = activity.getSharedPreferences("data", Activity.MODE_PRIVATE);
		// Width and height fall back to 1080 by 1920 when the "data" preferences have not stored
		// them.
		Define.width = data.getInt("width", 1080);
		Define.height = data.getInt("height", 1920);

		Define.font = Typeface.createFromAsset(activity.getAssets(), "fonts/10X10.otf");
		// Both the regular and the bold face load the same font file.
		Define.font_bold = Typeface.createFromAsset(activity.getAssets(), "fonts/10X10.otf");
		Define.location_yn = data.getBoolean("location_yn", false);
	}
	
	public static void initAdRandom(Activity activity) {
		// The new object is discarded, so any effect comes from the AdBanner constructor.
		new AdBanner(activity);
	}
	
	public static void getAdInfo(HttpDelegate delegate, String ad_type, String menu) {
		// Unlike the log calls, this passes request code 7 and the delegate to the task; os is
		// always "A" and tag comes from Define.area_l.
		new NetworkTask(7, delegate, "get_adinfo_new.php",
				new String[]{"sid", "ad_type", "menu", "os", "tag"}, 
				new String[]{Define.sys_id, ad_type, menu, "A", Define.area_l}).execute();
	}
	
	public static void insertLog(String menu){
		try{
			new NetworkTask("log_menu2.php", new String[]{"sid","menu"}, new String[]{Define.sys_id, menu}).execute();
		}catch(Exception e){}
	}
	
	public static void insertAdLog(String menu, int media){
		try{
			new NetworkTask("log_menu.php", new String[]{"sid","menu","media"}, new String[]{Define.sys_id, menu, String.valueOf(media)}).execute();
		}catch(Exception e){}
	}
	
	public static void insertAdSelfLog(String ad_id, String menu){
		try{
			new NetworkTask("log_adself_new.php", new String[]{"sid","ad_id","menu"}, new String[]{Define.sys_id, ad_id, menu}).execute();
		}catch(Exception e){}
	}
	
	public static void insertSchLog(String sch_id, String menu){
		try{
			new NetworkTask("set_log_ad.php", new String[]{"sid","sch_id","menu"}, new String[]{Define.sys_id, sch_id, menu}).execute();
		}catch(Exception e){}
	}
	
	public static void insertVdoLog(String vid){
		try{
			new NetworkTask("log_video.php", new String[]{"sid","vid"}, new String[]{Define.sys_id, vid}).execute();
		}catch(Exception e){}
	}
	
	/**
	 * This one-argument overload posts to a different endpoint than the two-argument insertSchLog,
	 * and sends the school name under the key "sch_id".
	 */
	public static void insertSchLog(String schName){
		try{
			new NetworkTask("reg_school.php", new String[]{"sid","sch_id"}, new String[]{Define.sys_id, schName}).execute();
		}catch(Exception e){}
	}
	
	public static void insertErrLog(String type, String errMsg){
		try{
			// The error type travels under the key "vid".
			new NetworkTask("log_error.php", new String[]{"sid","vid","err"}, new String[]{Define.sys_id, type, errMsg}).execute();
		}catch(Exception e){}
	}
	
	
	@SuppressLint("LongLogTag")
	public static boolean saveImage(Bitmap bitmap, String strFilePath, String filename){		
		File fileCacheItem = new File(strFilePath, filename);
		OutputStream out = null;
 
		try{
		    out = new FileOutputStream(fileCacheItem);
		    // PNG is lossless, so the quality value 100 has no effect.
		    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		    out.flush();
		    out.close();
		    return true;
		}catch (FileNotFoundException e) {
		    e.printStackTrace();
		    Log.d("saveImage-FileNotFoundException", e.toString());
		}catch (IOException e) {
		    e.printStackTrace();
		    Log.d("saveImage-IOException", e.toString());
		}
		// Reached when the file cannot be opened or a write, flush or close fails; the error is
		// logged.
		return false;
	}
	
}
