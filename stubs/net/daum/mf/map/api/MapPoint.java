/* Stand-in for the Daum map SDK (not served by any registry here): shows the centre and the items as plain text. */
package net.daum.mf.map.api;

public class MapPoint {
	private final double lat, lng;

	private MapPoint(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public static MapPoint mapPointWithGeoCoord(double lat, double lng) {
		return new MapPoint(lat, lng);
	}

	@Override
	public String toString() {
		return "(" + lat + ", " + lng + ")";
	}
}
