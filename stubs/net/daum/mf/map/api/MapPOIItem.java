/* Stand-in for the Daum map SDK (not served by any registry here): shows the centre and the items as plain text. */
package net.daum.mf.map.api;

public class MapPOIItem {
	public enum MarkerType {
		BluePin, RedPin, YellowPin
	}

	private String name = "";
	private MapPoint point;
	private MarkerType marker = MarkerType.BluePin;

	public void setItemName(String name) {
		this.name = name;
	}

	public void setMapPoint(MapPoint point) {
		this.point = point;
	}

	public void setMarkerType(MarkerType marker) {
		this.marker = marker;
	}

	@Override
	public String toString() {
		return marker + " " + name + " " + point;
	}
}
