/*
 * Stand-in for Google Maps (com.google.android.gms.maps): no served version has
 * MapFragment.getMap(), and the real map needs the Play services app and Google's servers.
 * A plain stand-in with the called members only.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move: to a point and zoom, or to fit bounds with a padding in pixels.
 */
public final class CameraUpdate {

	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	/**
	 * Bounds are centred, and zoomed to fit the map's size less the padding once the map has a
	 * size (256 pixels span the world at zoom 0).
	 */
	CameraPosition apply(CameraPosition current, int width, int height) {
		if (bounds == null) {
			return new CameraPosition(target, zoom);
		}
		float fit = current.zoom;
		double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
		double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
		int side = Math.min(width, height) - 2 * padding;
		if (side > 0 && Math.max(lngSpan, latSpan) > 0) {
			fit = (float) (Math.log(side * 360.0 / (256 * Math.max(lngSpan, latSpan))) / Math.log(2));
		}
		return new CameraPosition(bounds.getCenter(), fit);
	}
}
