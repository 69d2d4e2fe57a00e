/*
 * Stand-in for Google Maps (com.google.android.gms.maps): no served version has
 * MapFragment.getMap(), and the real map needs the Play services app and Google's servers.
 * A plain stand-in with the called members only.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A real fragment whose view is the map; getMap() is null until that view exists.
 */
public class MapFragment extends Fragment {

	private GoogleMap map;

	public static MapFragment newInstance() {
		return new MapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(inflater.getContext());
		view.setBackgroundColor(0xFFE8F5E9);
		map = new GoogleMap(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		map = null;
	}

	public GoogleMap getMap() {
		return map;
	}
}
