/* Stand-in for the Daum map SDK (not served by any registry here): shows the centre and the items as plain text. */
package net.daum.mf.map.api;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MapView extends TextView {
	public enum MapType {
		Standard, Satellite, Hybrid
	}

	private MapType type = MapType.Standard;
	private MapPoint center;
	private final List<MapPOIItem> items = new ArrayList<MapPOIItem>();

	public MapView(Context context) {
		super(context);
		setBackgroundColor(0xffe8f0e0);
		setTextColor(0xff222222);
	}

	public void setMapType(MapType type) {
		this.type = type;
		show();
	}

	public void setMapCenterPoint(MapPoint center, boolean animated) {
		this.center = center;
		show();
	}

	public void addPOIItem(MapPOIItem item) {
		items.add(item);
		show();
	}

	private void show() {
		StringBuilder text = new StringBuilder(type + " map, centre " + center);
		for (MapPOIItem item : items) text.append('\n').append(item);
		setText(text);
	}
}
