/*
 * Opens PlaceActivity with a title and cat_id 0 and checks the title text and the 27-row list of
 * test centres in sort order. It also checks the name and address of row 1. Last, it checks that
 * tapping a row starts a view intent for that centre's homepage.
 */
package mafu.driving.free2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import mafu.driving.AppTestCase;

public class PlaceActivityTest extends AppTestCase {

	@Test
	public void listsTheTestCentresBySortKeyAndOpensTheirHomepage() {
		Intent intent = new Intent(app, PlaceActivity.class).putExtra("title", "운전면허시험장").putExtra("cat_id", 0);
		PlaceActivity place = Robolectric.buildActivity(PlaceActivity.class, intent).setup().get();
		assertEquals("운전면허시험장", ((TextView) place.findViewById(R.id.txtTitle)).getText().toString());
		ListView list = (ListView) place.findViewById(R.id.list);
		assertEquals(27, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("도봉운전면허시험장", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
		assertEquals("서울특별시 노원구 동일로 1449 (상계10동)", ((TextView) row.findViewById(R.id.txtMemo)).getText().toString());

		// Tapping a row starts a view intent whose data is that centre's homepage address.
		list.performItemClick(null, 21, 21);
		assertEquals("http://dl.koroad.or.kr/PAGE_license/gwangyangLic/view.jsp?code=210882", nextStarted().getDataString());
	}
}
