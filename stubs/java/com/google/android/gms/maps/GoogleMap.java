/*
 * Stand-in for Google Maps (com.google.android.gms.maps): no served version has
 * MapFragment.getMap(), and the real map needs the Play services app and Google's servers.
 * A plain stand-in with the called members only.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

/**
 * Keeps the markers, polylines and camera it is given. Each marker is a view in the map's view,
 * placed around the camera's target and described by its title; a tap on it shows its info window, and a tap on that window reaches
 * the info-window listener. A tap on the map reaches the map-click listener. Camera changes, and
 * the camera when the map's size changes, are reported to the camera listener, posted on the main
 * thread.
 */
public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final FrameLayout view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<Marker> markers = new ArrayList<Marker>();
	private final ArrayList<View> markerViews = new ArrayList<View>();
	private final ArrayList<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	private final UiSettings uiSettings = new UiSettings();
	private final TextView infoWindow;
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
	private int mapType = MAP_TYPE_NORMAL;
	private OnCameraChangeListener cameraChangeListener;
	private OnMapClickListener mapClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private Marker infoWindowMarker;

	GoogleMap(FrameLayout view) {
		this.view = view;
		infoWindow = new TextView(view.getContext());
		infoWindow.setBackgroundColor(0xFFFFFFFF);
		infoWindow.setTextColor(0xFF000000);
		infoWindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
				}
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mapClickListener != null) {
					mapClickListener.onMapClick(camera.target);
				}
			}
		});
		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
					placeMarkers();
					reportCamera();
				}
			}
		});
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Marker addMarker(MarkerOptions options) {
		ImageView markerView = new ImageView(view.getContext());
		options.getIcon().applyTo(markerView);
		markerView.setContentDescription(options.getTitle());
		final Marker marker = new Marker(options);
		markerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInfoWindow(marker);
			}
		});
		markers.add(marker);
		markerViews.add(markerView);
		view.addView(markerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		placeMarkers();
		return marker;
	}

	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	public void clear() {
		markers.clear();
		markerViews.clear();
		polylines.clear();
		infoWindowMarker = null;
		view.removeAllViews();
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera, view.getWidth(), view.getHeight());
		placeMarkers();
		reportCamera();
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	private void reportCamera() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cameraChangeListener != null) {
					cameraChangeListener.onCameraChange(camera);
				}
			}
		});
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	/**
	 * Puts each marker at its distance from the camera's target, 256 pixels spanning the world's
	 * 360 degrees at zoom 0.
	 */
	private void placeMarkers() {
		double scale = 256 * Math.pow(2, camera.zoom) / 360;
		for (int i = 0; i < markers.size(); i++) {
			LatLng position = markers.get(i).getPosition();
			markerViews.get(i).setTranslationX((float) (view.getWidth() / 2 + (position.longitude - camera.target.longitude) * scale));
			markerViews.get(i).setTranslationY((float) (view.getHeight() / 2 - (position.latitude - camera.target.latitude) * scale));
		}
	}

	private void showInfoWindow(Marker marker) {
		infoWindowMarker = marker;
		String snippet = marker.getSnippet();
		infoWindow.setText(snippet == null ? marker.getTitle() : marker.getTitle() + "\n" + snippet);
		view.removeView(infoWindow);
		view.addView(infoWindow);
	}
}
