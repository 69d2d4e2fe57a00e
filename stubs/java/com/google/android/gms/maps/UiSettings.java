/*
 * Stand-in for Google Maps (com.google.android.gms.maps): no served version has
 * MapFragment.getMap(), and the real map needs the Play services app and Google's servers.
 * A plain stand-in with the called members only.
 */
package com.google.android.gms.maps;

public class UiSettings {

	private boolean zoomControlsEnabled = true;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
