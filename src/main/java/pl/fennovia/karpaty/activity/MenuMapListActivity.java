/*
 * Shows a list of objects from the shared object-model provider and, unless the intent asks for a
 * list only, a Google map with one numbered marker per object. onCreate reads the intent extras,
 * builds the map fragment, list, type bar and header, then loads the models, which drives marker
 * creation, the adapter and the type label. Scrolling the list redraws only the markers of the
 * rows on screen, and tapping a row or an info window opens the details screen.
 */
package pl.fennovia.karpaty.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.Constants;
import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.adapter.MapListItemAdapter;
import pl.fennovia.karpaty.model.ObjectModel;
import pl.fennovia.karpaty.utils.NumerateBitmap;

public class MenuMapListActivity extends MenuActivity {
	private MapFragment mapFragment;
	private GoogleMap map;

	private boolean isMapVisible;

	private ArrayList<ObjectModel> models;
	private ArrayList<MarkerOptions> markers;

	private ListView list;

	private TextView objectType;
	private ImageView imageType;
	private View typeContainer;

	private ImageView headerIcon;
	private TextView headerName;

	/**
	 * False unless the intent extras set it; when true the map view is hidden and no map fragment
	 * is created.
	 */
	protected boolean isOnlyList;

	private String categoryName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_list);
		initCategoryName();
		checkIfOnlyList();
		initComponents();
	}

	private void initCategoryName() {
		// Defaults to empty so setUpObjectType can call isEmpty without a null check and fall back
		// to the type name.
		categoryName = "";
		Bundle b = getIntent().getExtras();
		if (b != null) {
			categoryName = b.getString(Constants.CATEGORY_NAME, "");
		}

	}

	private void checkIfOnlyList() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isOnlyList = extras.getBoolean(Constants.IS_ONLY_LIST, false);
		}
	}

	private void initComponents() {
		if (!isOnlyList) {
			if (map == null) {
				mapFragment = MapFragment.newInstance();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.map, mapFragment).commit();
				// The fragment transaction is committed asynchronously, so the map may not be
				// available yet; setUpMap runs again from setContentModel and onResume.
				setUpMap();
			}
		} else {
			findViewById(R.id.map).setVisibility(View.GONE);
		}
		initList();
		initObjectType();
		initHeader();
		setContentModel();
	}

	private void initHeader() {
		headerIcon = (ImageView) findViewById(R.id.action_bar_icon);
		headerName = (TextView) findViewById(R.id.action_bar_name);

	}

	private void initObjectType() {
		objectType = (TextView) findViewById(R.id.map_list_type);
		imageType = (ImageView) findViewById(R.id.map_list_icon);
		typeContainer = findViewById(R.id.map_list_type_container);
		if (isOnlyList) {
			typeContainer.setVisibility(View.GONE);
		}
	}

	private void initList() {
		list = (ListView) findViewById(R.id.place_list);
		list.setOnItemClickListener(onItemClickListener);
	}

	private void setContentModel() {
		models = App.getInstance().getObjectModelProvider()
				.getLastMapListModels();

		// Runs again here, after the models are loaded, so markers are built from them; the map ==
		// null guard in setUpMap allows at most one initMap.
		setUpMap();
		setUpAdapter();
		setUpObjectType();
	}

	private void setUpObjectType() {
		if (models != null) {
			String textualType = App.getInstance().getObjectModelProvider()
					.getLastObjectType().toUpperCase();
			// For example, a type of "Routes" with 12 models gives the label "ROUTES (12)".
			String objectCount = "(" + models.size() + ")";
			objectType.setText(textualType + " " + objectCount);
			imageType.setImageResource(App.getInstance()
					.getObjectModelProvider().getLastTypeImage());
			headerIcon.setImageResource(App.getInstance()
					.getObjectModelProvider().getLastTypeImage());

			if (!categoryName.isEmpty()) {
				headerName.setText(categoryName);
			} else {
				headerName.setText(textualType);
			}
		}
	}

	private void createMarkers() {
		markers = new ArrayList<MarkerOptions>();
		// Marker numbers start at 1 and follow list order, so list row i carries number i + 1.
		int inx = 1;
		for (ObjectModel model : models) {
			MarkerOptions marker = new MarkerOptions()
					.position(model.getPoint())
					.title(model.getName())
					.snippet(model.getDescription())
					.icon(BitmapDescriptorFactory.fromBitmap(NumerateBitmap
							.create(inx)));
			markers.add(marker);
			inx++;
		}
	}

	private void setUpAdapter() {
		list.setAdapter(new MapListItemAdapter(getApplicationContext(), models,
				false, !isOnlyList));
		list.setOnScrollListener(onScrollListener);
	}

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		private int visibleItemCount;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Markers are redrawn only when scrolling stops, limited to the rows on screen, using
			// the range that onScroll saved.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				displayMarkers(firstVisibleItem, visibleItemCount);
			}

			firstRun = false;
		}

		private int firstVisibleItem;
		boolean firstRun = true;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			this.firstVisibleItem = firstVisibleItem;
			this.visibleItemCount = visibleItemCount;
			// The first layout pass reports row 0 with a non-zero visible count before any
			// scrolling; this shows the first screenful's markers once.
			if (firstRun && firstVisibleItem == 0 && visibleItemCount != 0) {
				displayMarkers(firstVisibleItem, visibleItemCount);
				firstRun = false;
			}

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		setUpMap();
	}

	private void setUpMap() {
		if (!isOnlyList && map == null && mapFragment != null) {
			map = mapFragment.getMap();
			if (map != null) {
				initMap();
				// Set only after initMap, so the displayMarkers call inside it still sees false
				// and defers fitting the bounds to the first camera change.
				isMapVisible = true;
			}
		}
	}

	private void initMap() {
		createMarkers();
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		displayMarkers();
		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				String markerTitle = marker.getTitle();
				ObjectModel m = null;
				// Markers carry only the object name, so the object is found by title; with
				// duplicate names the first match wins, and no match does nothing.
				for (int i = 0; i < models.size(); i++) {
					if (models.get(i).getName().equals(markerTitle)) {
						m = models.get(i);
						break;
					}
				}

				if (m != null) {
					startDetailsActivity(m);
				}
			}
		});

		if (models != null && !models.isEmpty()) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(models.get(0).getPoint(), 10));	
		}
	}

	private void displayMarkers() {
		int size = markers.size();
		displayMarkers(0, size);
	}

	/**
	 * Clears the map and redraws markers firstMarkerIndex to firstMarkerIndex + markerCount - 1,
	 * so 3 and 4 draw markers 3 to 6. Several markers are fitted into their bounds with 50 pixels
	 * of padding; nothing happens without a map.
	 */
	private void displayMarkers(final int firstMarkerIndex,
			final int markerCount) {
		if (map != null) {
			map.clear();
			if (markers.isEmpty()) {
				return;
			}
			if (markerCount == 1) {
				if (isMapVisible) {
					CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(markers
							.get(firstMarkerIndex).getPosition(), 10);
					map.addMarker(markers.get(firstMarkerIndex));
					map.animateCamera(cu);
				}
			} else {
				final LatLngBounds.Builder build = new LatLngBounds.Builder();
				for (int index = 0; index < markerCount; index++) {
					int inx = index + firstMarkerIndex;
					map.addMarker(markers.get(inx));
					build.include(markers.get(inx).getPosition());
				}

				final LatLngBounds bounds = build.build();
				if (isMapVisible) {
					CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
							bounds, 50);
					map.animateCamera(cu);
				} else {
					// The map is not laid out yet; fit the bounds on the first camera change.
					map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

						@Override
						public void onCameraChange(CameraPosition cameraPosition) {
							if (!isMapVisible) {
								CameraUpdate cu = CameraUpdateFactory
										.newLatLngBounds(bounds, 50);
								map.animateCamera(cu);
							}
							isMapVisible = true;
						}
					});

				}
			}
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {
			// Relies on list positions matching the order of models.
			ObjectModel model = models.get(position);
			startDetailsActivity(model);
		}

	};

	protected void startDetailsActivity(ObjectModel model) {
		Intent startDetails = new Intent(this, MenuDetailsActivity.class);
		// The chosen model is handed over through the shared provider; the intent carries no
		// extras.
		App.getInstance().getObjectModelProvider().setDetailsModel(model);
		startActivity(startDetails);
	}
}
