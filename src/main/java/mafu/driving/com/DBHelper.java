/*
 * Builds and seeds the app's local SQLite database, "driving.db", at schema version 7. On a fresh
 * install, onCreate creates six tables: user, place, video, category, school and area. It fills
 * place, area and category with fixed rows and adds one blank user row. onUpgrade drops and
 * rebuilds the category, school, area and place tables, depending on the stored version. Every
 * helper writes its statement into the shared mySql field just before running it, so helpers must
 * run one after another.
 */
package mafu.driving.com;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{
	
	/**
	 * Scratch text reused by every create method. After any call it holds the last statement
	 * executed, so nothing should read it as lasting state.
	 */
	private String mySql;
	
	public DBHelper(Context context){
		
		// Null selects the default cursor factory. Raising 7 makes existing installs with a lower
		// stored version go through onUpgrade, while a missing file goes through onCreate.
		super(context, "driving.db", null, 7);
	
	}
	
	/**
	 * SQLiteOpenHelper calls this only when the database file has no schema yet, and runs it
	 * inside a transaction. No foreign keys are declared, so the order of the table builds does
	 * not matter.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		createUser(db);
		createPlace(db);
		createVideo(db);
		createCat(db);
		createSchool(db);
		createArea(db);
	}

	/**
	 * The three tests are cumulative rather than else-if. From version 2, all three blocks run and
	 * rebuild cat, school, area and place. From version 4, only place is rebuilt. From 5 or 6, no
	 * statement runs. drive_video and drive_user are never touched here. Dropping a table discards
	 * whatever rows it held, and only the seed rows come back.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		
		if(oldVersion < 3){
			
			// The drop must come first because the create helpers use plain CREATE TABLE, which
			// throws if the table already exists.
			db.execSQL("DROP TABLE IF EXISTS drive_cat");
			createCat(db);
		}
		
		if(oldVersion < 4){
				
			db.execSQL("DROP TABLE IF EXISTS drive_school");
			createSchool(db);
			
			db.execSQL("DROP TABLE IF EXISTS drive_area");
			createArea(db);
			
		}

		if(oldVersion < 5){
			
			db.execSQL("DROP TABLE IF EXISTS drive_place");
			createPlace(db);
			
		}
		
	}
	
	/**
	 * The test-site table gets 27 fixed rows. place_id is the primary key, so inserting the seed
	 * rows again without a drop would fail.
	 */
	private void createPlace(SQLiteDatabase db){

		mySql = "CREATE TABLE drive_place ("
				+ "place_id   SMALLINT PRIMARY KEY, " // 매장코드
				+ "place_name varchar(60), "       // 매장명
				+ "place_addr varchar(150), "      // 주소
				+ "tel_no     varchar(20), "       // 전화번호
				+ "homepage   varchar(150), "      // 홈페이지
				+ "area_l     varchar(30), "       // 지역대분류
				+ "lat        double, "        // 위도
				+ "lng        double, "        // 경도
				+ "sort_key   smallint)"            // 정렬순서

				;

		// The table must exist before the inserts below run.
		db.execSQL(mySql);

		// 매장기초정보
		mySql = "INSERT INTO drive_place VALUES(1, '강남운전면허시험장', '서울특별시 강남구 테헤란로 114길 23', '', 'http://dl.koroad.or.kr/PAGE_license/gangnamLic/view.jsp?code=102000', "
				+ "'서울', 37.508318, 127.06731, 11)";
		// These INSERTs give no column list, so each value maps by position: id, name, address,
		// tel_no (left empty), homepage, area_l, lat, lng, sort_key. Adding or reordering columns
		// in the CREATE above would shift every row.
		db.execSQL(mySql);

		// sort_key groups sites by region: the tens digits mark the region and the last digit the
		// position inside it. Seoul runs from 11 to 14, Busan from 21 to 22, and so on.
		mySql = "INSERT INTO drive_place VALUES(2, '도봉운전면허시험장', '서울특별시 노원구 동일로 1449 (상계10동)', '', 'http://dl.koroad.or.kr/PAGE_license/dobongLic/view.jsp?code=102500', "
				+ "'서울', 37.658211, 127.058728, 12)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(3, '강서운전면허시험장', '서울특별시 강서구 남부순환로 171번지 (외발산동 425번지)', '', 'http://dl.koroad.or.kr/PAGE_license/dobongLic/view.jsp?code=102200', "
				+ "'서울', 37.550179, 126.821824, 13)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(4, '서부운전면허시험장', '서울특별시 마포구 월드컵로42길 13(상암동 438 )', '', 'http://dl.koroad.or.kr/PAGE_license/dobongLic/view.jsp?code=103000', "
				+ "'서울', 37.579254, 126.880017, 14)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(5, '부산남부운전면허시험장', '부산광역시 남구 용호로 16(용호동 산 45-3번지)', '', 'http://dl.koroad.or.kr/PAGE_license/busannambuLic/view.jsp?code=102800', "
				+ "'부산', 35.127812, 129.105873, 21)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(6, '부산북부운전면허시험장', '부산광역시 사상구 사상로 367번길 35', '', 'http://dl.koroad.or.kr/PAGE_license/busanbukbuLic/view.jsp?code=102900', "
				+ "'부산', 35.17756, 128.983291, 22)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(7, '인천운전면허시험장', '인천광역시 남동구 아암대로 1247 (고잔동)', '', 'http://dl.koroad.or.kr/PAGE_license/incheonLic/view.jsp?code=103700', "
				+ "'인천', 37.384285, 126.708414, 31)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(8, '대구운전면허시험장', '대구광역시 북구 태암남로 38 (태전동 1076-1번지)', '', 'http://dl.koroad.or.kr/PAGE_license/daeguLic/view.jsp?code=102300', "
				+ "'대구', 35.924031, 128.550804, 41)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(9, '대전운전면허시험장', '대전광역시 동구 산서로 1660번길 90(대별동 364-2)', '', 'http://dl.koroad.or.kr/PAGE_license/daejeonLic/view.jsp?code=102400', "
				+ "'대전', 36.286107, 127.462086, 51)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(10, '울산운전면허시험장', '울산광역시 울주군 상북면 봉화로 342(천전리532-1)', '', 'http://dl.koroad.or.kr/PAGE_license/ulsanLic/view.jsp?code=103400', "
				+ "'울산', 35.575857, 129.099398, 61)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(11, '춘천운전면허시험장', '강원도 춘천시 신북읍 신북로 247 춘천운전면허시험장', '', 'http://dl.koroad.or.kr/PAGE_license/chuncheonLic/view.jsp?code=104200', "
				+ "'강원', 37.947097, 127.750607, 71)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(12, '강릉운전면허시험장', '강릉시 사천면 중앙서로 464', '', 'http://dl.koroad.or.kr/PAGE_license/gangneungLic/view.jsp?code=102100', "
				+ "'강원', 37.795352, 128.818823, 81)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(13, '원주운전면허시험장', '강원도 원주시 호저면 사제로 596', '', 'http://dl.koroad.or.kr/PAGE_license/gangneungLic/view.jsp?code=103500', "
				+ "'강원', 37.338303, 127.898488, 82)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(14, '태백운전면허시험장', '강원도 태백시 수아밭길 166(화전동)', '', 'http://dl.koroad.or.kr/PAGE_license/gangneungLic/view.jsp?code=104400', "
				+ "'강원', 37.180966, 128.970435, 83)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(15, '용인운전면허시험장', '경기도 용인시 기흥구 용구대로 2267 (신갈동)', '', 'http://dl.koroad.or.kr/PAGE_license/uijeongbuLic/view.jsp?code=103300', "
				+ "'경기', 37.289468, 127.10794, 91)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(16, '안산운전면허시험장', '경기도 안산시 단원구 순환로 352(와동 95-5)', '', 'http://dl.koroad.or.kr/PAGE_license/uijeongbuLic/view.jsp?code=103100', "
				+ "'경기', 37.345437, 126.828494, 92)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(17, '의정부운전면허시험장', '경기도 의정부시 금오로 109번길 55', '', 'http://dl.koroad.or.kr/PAGE_license/uijeongbuLic/view.jsp?code=103600', "
				+ "'경기', 37.759312, 127.077972, 93)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(18, '마산운전면허시험장', '경남 창원시 마산합포구 진동면 진북산업로 90-1(진동리 700-2)', '', 'http://dl.koroad.or.kr/PAGE_license/masanLic/view.jsp?code=102600', "
				+ "'경남', 35.12454, 128.487558, 101)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(19, '문경운전면허시험장', '경북 문경시 신기공단1길 12', '', 'http://dl.koroad.or.kr/PAGE_license/mungyeongLic/view.jsp?code=102700', "
				+ "'경북', 36.636961, 128.173572, 111)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(20, '포항운전면허시험장', '경상북도 포항시 남구 냉천로 656(오천읍 문덕2리 1030-6)', '', 'http://dl.koroad.or.kr/PAGE_license/mungyeongLic/view.jsp?code=104500', "
				+ "'경북', 35.942257, 129.392899, 112)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(21, '전남운전면허시험장', '전남 나주시 내영산2길 49번지(삼영동 189번지)', '', 'http://dl.koroad.or.kr/PAGE_license/jeonnamLic/view.jsp?code=103800', "
				+ "'전남', 35.008432, 126.705257, 121)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(22, '전북운전면허시험장', '전북 전주시 덕진구 팔복로 359(여의동 1136)', '', 'http://dl.koroad.or.kr/PAGE_license/jeonbukLic/view.jsp?code=103900', "
				+ "'전북', 35.862395, 127.070672, 131)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(23, '예산운전면허시험장', '충남 예산군 오가면 국사봉로 500', '', 'http://dl.koroad.or.kr/PAGE_license/daejeonLic/view.jsp?code=103200', "
				+ "'충남', 36.673056, 126.789283, 141)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(24, '청주운전면허시험장', '충북 청주시 상당구 가덕면 교육원로 131-20', '', 'http://dl.koroad.or.kr/PAGE_license/cheongjuLic/view.jsp?code=104100', "
				+ "'충북', 36.57684, 127.567555, 151)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(25, '충주운전면허시험장', '충북 충주시 대가주 1길 16 (가주동 1-7번지)', '', 'http://dl.koroad.or.kr/PAGE_license/cheongjuLic/view.jsp?code=104300', "
				+ "'충북', 36.938942, 127.897822, 152)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_place VALUES(26, '제주운전면허시험장', '제주특별자치도 제주시 애월읍 평화로 2072 (소길리 산 211-4)', '', 'http://dl.koroad.or.kr/PAGE_license/jejuLic/view.jsp?code=104000', "
				+ "'제주', 33.405999, 126.387819, 161)";
		db.execSQL(mySql);

		// This row was added last with id 27, but its sort_key of 122 places it right after the
		// other 전남 site (121) and before 전북 (131) when rows are ordered by sort_key.
		mySql = "INSERT INTO drive_place VALUES(27, '광양운전면허시험장', '전라남도 광양시 광양읍 대학로11', '', 'http://dl.koroad.or.kr/PAGE_license/gwangyangLic/view.jsp?code=210882', "
				+ "'전남', 34.9604760, 127.5727880, 122)";
		db.execSQL(mySql);
	}

	
	/**
	 * Creates the table schema with no seed rows. cat_id and place_id are meant to hold ids from
	 * drive_cat and drive_place, but no foreign key enforces this. Since onUpgrade never rebuilds
	 * this table, its rows survive upgrades.
	 */
	private void createVideo(SQLiteDatabase db){
		
		mySql = "CREATE TABLE drive_video (" 
				+"vdo_id   int PRIMARY KEY, " // 비디오번호
				+"title    varchar(150), "    // 제목
				+"cat_id   SMALLINT, "        // 분류번호
				+"place_id SMALLINT, "        // 매장번호
				+"tube_id  varchar(20), "     // 유투브번호
				+"memo     varchar(300), "    // 메모
				+"sort_key int, "             // 정렬순서
				+"use_yn   char(1), "         // 사용여부
				+"img_no   int"               // 이미지번호
				+")"
				;
		
		db.execSQL(mySql);
		
	}
	
	/**
	 * Creates the table empty, so after onUpgrade drops it (old version below 4) it stays empty
	 * until the app writes rows. sort_key is char(3), which has TEXT affinity in SQLite, so ORDER
	 * BY compares strings. For example, '10' sorts before '9' unless the values are zero-padded.
	 */
	private void createSchool(SQLiteDatabase db){
		
		mySql = "CREATE TABLE drive_school ("
				+"sch_id   SMALLINT PRIMARY KEY, " // 학원번호
				+"sch_name varchar(60), "          // 학원명
				+"sch_addr varchar(150), "         // 주소
				+"tel_no   varchar(20), "          // 전화번호
				+"homepage varchar(50), "          // 홈페이지
				+"memo     varchar(300), "         // 메모
				+"area_l   varchar(30), "          // 지역
				+"ico_no   varchar(2), "           // 아이콘
				+"lat      double, "               // 위도
				+"lng      double, "               // 경도
				+"sort_key char(3), "              // 정렬순서
				+"ad_type  varchar(5), "           // 광고유형
				+"use_yn   char(1), "              // 사용여부
				+"start_dt DATETIME, "             // 계약시작기간
				+"end_dt   DATETIME, "             // 계약종료기간
				+"upd_dt   DATETIME"               // 등록일자
				+")"
				;

		db.execSQL(mySql);
		
	}
	

	/**
	 * area_l is a TEXT primary key, so each region name can appear once, and a repeated name makes
	 * the INSERT throw. These rows use full names such as '서울특별시', while drive_place.area_l stores
	 * short forms such as '서울'. SQLite ignores the width in smallint(3) and gives the column
	 * integer affinity.
	 */
	private void createArea(SQLiteDatabase db){
		
		mySql = "CREATE TABLE drive_area (" 
				+"area_l   varchar(30) PRIMARY KEY, " // 지역이름
				+"sort_key smallint(3)"       // 정렬순서 
				+")"
				;
		
		db.execSQL(mySql);
		
		// 지역
		mySql = "INSERT INTO drive_area VALUES('경기도', 1)";
		// Seventeen regions, with sort_key running from 1 to 17 in insert order. The order follows
		// the listed sequence, not alphabetical order.
		db.execSQL(mySql);
		
		mySql = "INSERT INTO drive_area VALUES('서울특별시', 2)";
		db.execSQL(mySql);
		
		mySql = "INSERT INTO drive_area VALUES('부산광역시', 3)";
		db.execSQL(mySql);
		
		mySql = "INSERT INTO drive_area VALUES('경상남도', 4)";
		db.execSQL(mySql);
		
		mySql = "INSERT INTO drive_area VALUES('인천광역시', 5)";
		db.execSQL(mySql);
		
		mySql = "INSERT INTO drive_area VALUES('충청남도', 6)";
		db.execSQL(mySql);
		
		mySql = "INSERT INTO drive_area VALUES('충청북도', 7)";
		db.execSQL(mySql);
		
		mySql = "INSERT INTO drive_area VALUES('경상북도', 8)";
		db.execSQL(mySql);
		
		mySql = "INSERT INTO drive_area VALUES('대구광역시', 9)";
		db.execSQL(mySql);
		
		mySql = "INSERT INTO drive_area VALUES('대전광역시', 10)";
		db.execSQL(mySql);
		
		mySql = "INSERT INTO drive_area VALUES('강원도', 11)";
		db.execSQL(mySql);
		
		mySql = "INSERT INTO drive_area VALUES('울산광역시', 12)";
		db.execSQL(mySql);		

		mySql = "INSERT INTO drive_area VALUES('전라북도', 13)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_area VALUES('전라남도', 14)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_area VALUES('광주광역시', 15)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_area VALUES('제주특별자치도', 16)";
		db.execSQL(mySql);

		mySql = "INSERT INTO drive_area VALUES('세종특별자치시', 17)";
		db.execSQL(mySql);

	}	
	
	/**
	 * Seeds three categories whose ids and sort keys match (1 to 3). It runs again from onUpgrade
	 * only when the old version is below 3.
	 */
	private void createCat(SQLiteDatabase db){
		
		// 분류테이블
		mySql = "CREATE TABLE drive_cat ("
				+"cat_id   SMALLINT PRIMARY KEY, " // 분류번호
				+"cat_name varchar(60), "          // 분류명
				+"sort_key smallint"               // 정렬순서
				+")";

		db.execSQL(mySql);
		
		mySql = "INSERT INTO drive_cat VALUES(1, '잡담', 1)";
		db.execSQL(mySql);
		
		mySql = "INSERT INTO drive_cat VALUES(2, '합격', 2)";
		db.execSQL(mySql);
		
		mySql = "INSERT INTO drive_cat VALUES(3, '질문', 3)";
		db.execSQL(mySql);
		
	}
	
	/**
	 * This table has no primary key, so nothing in the schema limits it to one row. The single
	 * seeded row stands for the local user.
	 */
	private void createUser(SQLiteDatabase db){
		
		// 사용자테이블		
		mySql = "CREATE TABLE drive_user ("
				+"sys_id VARCHAR(11), "  // 전화번호
				+"user_id VARCHAR(51), " // 회원ID
				+"user_pwd VARCHAR(50), "// 회원비밀번호
				+"buy_yn CHAR(1), "      // 구매유무
				+"theme SMALLINT, "      // 테마정보		
				+"point INTEGER"         // 포인트				
				+")";
		
		db.execSQL(mySql);
		
		// The explicit column list is needed because only three of the six columns get values.
		// user_id, user_pwd and theme start as NULL, sys_id is an empty string, buy_yn is 'N' and
		// point is 0.
		mySql = "INSERT INTO drive_user (sys_id, buy_yn, point) VALUES ('', 'N', 0)";
		db.execSQL(mySql);
		
	}
}
