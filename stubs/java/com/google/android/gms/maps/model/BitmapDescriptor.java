/*
 * Stand-in for Google Maps (com.google.android.gms.maps): no served version has
 * MapFragment.getMap(), and the real map needs the Play services app and Google's servers.
 * A plain stand-in with the called members only.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

/**
 * A marker image: a bitmap, or a plain pin of one hue.
 */
public final class BitmapDescriptor {

	private final Bitmap bitmap;
	private final float hue;

	BitmapDescriptor(Bitmap bitmap, float hue) {
		this.bitmap = bitmap;
		this.hue = hue;
	}

	/**
	 * Shows this image in a marker's view.
	 */
	public void applyTo(ImageView view) {
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			view.setMinimumWidth(24);
			view.setMinimumHeight(24);
			view.setBackgroundColor(Color.HSVToColor(new float[] { hue, 1f, 1f }));
		}
	}
}
