/*
 * Checks DBHelper on driving.db, both created fresh and upgraded from older databases built by
 * hand. counts gives one line of five table sizes, place, area, cat, video and school, joined by
 * '|'. It goes through AppTestCase.query, which opens a new DBHelper each time and so triggers the
 * create or upgrade.
 */
package mafu.driving.com;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import mafu.driving.AppTestCase;

public class DBHelperTest extends AppTestCase {

	private String counts() {
		return query("SELECT (SELECT count(*) FROM drive_place), (SELECT count(*) FROM drive_area), (SELECT count(*) FROM drive_cat),"
				+ " (SELECT count(*) FROM drive_video), (SELECT count(*) FROM drive_school)").get(0);
	}

	@Test
	public void createsVersion7WithItsSeeds() {
		assertEquals(7, new DBHelper(app).getReadableDatabase().getVersion());
		// A fresh database seeds 27 places, 17 areas and 3 categories, and leaves video and school
		// empty.
		assertEquals("27|17|3|0|0", counts());
		assertEquals(Collections.singletonList("|N|0"), query("SELECT sys_id, buy_yn, point FROM drive_user"));
		assertEquals(Arrays.asList("강남운전면허시험장", "도봉운전면허시험장"), query("SELECT place_name FROM drive_place ORDER BY sort_key LIMIT 2"));
		// Filtering by area_l keeps the sort_key order.
		assertEquals(Arrays.asList("21", "27"), query("SELECT place_id FROM drive_place WHERE area_l = ? ORDER BY sort_key", "전남"));
	}

	/**
	 * Writes a bare schema with one place and one video row, at the given version, without
	 * DBHelper. The next open therefore sees an older version and upgrades it.
	 */
	private void oldDatabase(int version) {
		File path = app.getDatabasePath("driving.db");
		path.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
		db.execSQL("CREATE TABLE drive_place (place_id SMALLINT PRIMARY KEY, place_name varchar(60))");
		db.execSQL("CREATE TABLE drive_area (area_l varchar(30) PRIMARY KEY, sort_key smallint(3))");
		db.execSQL("CREATE TABLE drive_cat (cat_id SMALLINT PRIMARY KEY, cat_name varchar(60), sort_key smallint)");
		db.execSQL("CREATE TABLE drive_video (vdo_id int PRIMARY KEY, title varchar(150))");
		db.execSQL("CREATE TABLE drive_school (sch_id SMALLINT PRIMARY KEY)");
		db.execSQL("INSERT INTO drive_place VALUES (?, ?)", new Object[] {1, "old place"});
		db.execSQL("INSERT INTO drive_video VALUES (?, ?)", new Object[] {1, "kept video"});
		db.setVersion(version);
		db.close();
	}

	@Test
	public void upgradesRebuildOnlyTheLookupTablesItsVersionChecksName() {
		// Version 2 reseeds place, area and cat, giving 27, 17 and 3, and keeps the one video row.
		oldDatabase(2);
		assertEquals("27|17|3|1|0", counts());
		assertEquals(Collections.singletonList("kept video"), query("SELECT title FROM drive_video"));

		app.deleteDatabase("driving.db");
		// At version 4, only place is reseeded; area and cat stay empty.
		oldDatabase(4);
		assertEquals("27|0|0|1|0", counts());

		app.deleteDatabase("driving.db");
		// At version 5, nothing is reseeded and place keeps its single old row. The upgrade still
		// sets the version to 7.
		oldDatabase(5);
		assertEquals("1|0|0|1|0", counts());
		assertEquals(7, new DBHelper(app).getReadableDatabase().getVersion());
	}
}
