/*
 * Shows the details of one object: the model is read from the provider's details slot, which
 * MenuListActivity fills just before starting this activity. onCreate sets the layout and fills
 * the name, description, address, photo thumbnail, action buttons and planner button from that
 * model. onResume refreshes the planner button and draws the map once the map object is available.
 * The call, navigate, mail and website buttons fire intents, and any exception they raise becomes
 * a toast. Taps on the thumbnail or the map open full-screen activities.
 */
package pl.fennovia.karpaty.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.testflightapp.lib.TestFlight;

import java.util.ArrayList;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.Constants;
import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.model.ObjectModel;

public class MenuDetailsActivity extends MenuActivity {

	// gui
	private ImageView imageThumb;
	/**
	 * Found in the layout; map stays null until getMap returns a non-null object in setUpMap.
	 */
	private MapFragment mapFragment;
	private GoogleMap map;
	private TextView address;
	private TextView description;
	private TextView name;
	private ImageButton addToPlaner;
	private ImageButton call;
	private ImageButton navigate;
	private ImageButton mail;
	private ImageButton website;
	private TextView objectName;
	// logic
	private ObjectModel model;

	/**
	 * Sends every large photo url, in list order, to the full-screen viewer under
	 * Constants.PHOTOS; an empty list gives an empty array.
	 */
	private View.OnClickListener onImageClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent imageIntent = new Intent(MenuDetailsActivity.this,
					FullScreenImageActivity.class);
			imageIntent.putExtra(
					Constants.PHOTOS,
					toArray(model.getLargePhotoUrl()));
			MenuDetailsActivity.this.startActivity(imageIntent);
		}

		private String[] toArray(ArrayList<String> items) {
			String[] res = new String[items.size()];
			for (int i = 0; i < items.size(); i++) {
				res[i] = items.get(i);
			}
			return res;
		}

	};
	/**
	 * The tapped position is ignored; the full-screen map is started with no extras.
	 */
	private GoogleMap.OnMapClickListener onMapClickListener = new GoogleMap.OnMapClickListener() {

		@Override
		public void onMapClick(LatLng position) {
			Intent fullMapIntent = new Intent(MenuDetailsActivity.this,
					FullScreenMapActivity.class);
			startActivity(fullMapIntent);
		}
	};
	/**
	 * The button is disabled first so a second tap cannot add the same model again; onResume
	 * re-enables it only while the provider reports the model is not in the planner.
	 */
	private View.OnClickListener onAddClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			addToPlaner.setEnabled(false);
			App.getInstance().getObjectModelProvider().addToPlaner(model);
			Toast.makeText(getApplicationContext(),
					App.getInstance().getLangManager().added_to_planer,
					Toast.LENGTH_LONG).show();
		}
	};
	/**
	 * One listener serves all four action buttons, told apart by view id; any exception from the
	 * actions, for example when no app can handle the intent, shows a fixed toast instead of
	 * crashing.
	 */
	private View.OnClickListener onActionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			try {
				if (id == R.id.detais_options_call) {
					actionCall();
				} else if (id == R.id.detais_options_navigate) {
					actionNavigate();
				} else if (id == R.id.detais_options_mail) {
					actionMail();
				} else if (id == R.id.detais_options_website) {
					actionWebsite();
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						"Brak odpowiedniej aplikacji", Toast.LENGTH_LONG)
						.show();
			}
		}


	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initComponents because every init step finds its views in it.
		setContentView(R.layout.activity_details);
		initComponents();

	}

	private void initComponents() {
		// Every init step below reads this model, so the provider must hold it before the activity
		// starts.
		model = App.getInstance().getObjectModelProvider().getDetailsModel();
		initAddRemoveToPlaner();
		initName();
		initActionButtons();
		initDescription();
		initMapFragment();
		initPhotoThumb();
		initAddress();
		initObjectName();
	}


	private void initObjectName() {
		objectName = (TextView) findViewById(R.id.details_object_name);
		objectName.setText(model.getName());
		// The view is hidden when the model name is empty.
		if (objectName.getText().toString().isEmpty()) {
			objectName.setVisibility(View.GONE);
		}

	}

	private void initAddress() {
		address = (TextView) findViewById(R.id.details_address);
		// The whole address is made italic, spanning from 0 to its length; an empty address gives
		// a 0..0 span and is then hidden by the trimmed empty check below.
		SpannableString text = new SpannableString(model.getAddress()
				.toString());
		text.setSpan(new StyleSpan(Typeface.ITALIC), 0, model.getAddress()
				.toString().length(), 0);
		address.setText(text);
		if (address.getText().toString().trim().isEmpty()) {
			address.setVisibility(View.GONE);
		}
	}

	private void initPhotoThumb() {
		imageThumb = (ImageView) findViewById(R.id.details_image_thumb);
		imageThumb.setOnClickListener(onImageClickListener);
		// The first small photo becomes the thumbnail, and tapping it opens the large photos. With
		// no photos the image is hidden and the thumbnail row's weight sum is set to 1 for the
		// children left visible.
		if (!model.getPhotoUrl().isEmpty()) {
			String imageUrl = model.getPhotoUrl().get(0);
			App.getInstance().displayImage(imageThumb, imageUrl);
		} else {
			imageThumb.setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.details_thumbs)).setWeightSum(1f);
		}
	}

	private void initMapFragment() {
		mapFragment = (MapFragment) getFragmentManager().findFragmentById(
				R.id.details_map_thumb);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked on each resume, so the button reflects planner changes made elsewhere, such
		// as an item removed in the planner.
		addToPlaner.setEnabled(!App.getInstance().getObjectModelProvider()
				.isInPlaner(model));
		setUpMap();
	}

	private void setUpMap() {
		// The map == null check makes initMap run once; later resumes keep what it drew.
		if (mapFragment != null && map == null) {
			// If getMap returns null, map stays null and the next resume tries again.
			map = mapFragment.getMap();
			if (map != null) {
				initMap();
			}
		}
	}

	private void initMap() {
		map.setOnMapClickListener(onMapClickListener);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		// Each inner list of the collection is drawn on its own: one point gives a red marker, two
		// or more give a 4 px geodesic polyline in the model's colour, and an empty list draws
		// nothing.
		if (!model.isPointsType()) { // markers and routes from the points collection
			for (int i = 0; i < model.getPointsCollection().size(); i++) {
				int size = model.getPointsCollection().get(i).size();
				if (size == 1) {
					map.addMarker(new MarkerOptions()
							.position(model.getPointsCollection().get(i).get(0))
							.icon(BitmapDescriptorFactory
									.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
				} else if (size > 1) {
					map.addPolyline(new PolylineOptions()
							.add(toLatLngArray(model.getPointsCollection().get(i)))
							.width(4f)
							.color(Color.parseColor(model.getColor()))
							.geodesic(true));
				}
			}
			// bounding camera by geographic coordinate
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (int i = 0; i < model.getPointsCollection().size(); i++) {
				for (int j = 0; j < model.getPointsCollection().get(i).size(); j++) {
					builder.include(model.getPointsCollection().get(i).get(j));
				}
			}
			// The bounds cover every point of every inner list; LatLngBounds.Builder.build needs
			// at least one included point.
			final LatLngBounds bounds = builder.build();
			// newLatLngBounds with padding needs a map that has been laid out, so the move waits
			// for the first camera change. The listener then removes itself so later panning by
			// the user is not undone.
			map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

				@Override
				public void onCameraChange(CameraPosition cameraPosition) {
					CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
							bounds, 20);
					map.moveCamera(cu);
					map.setOnCameraChangeListener(null);
				}
			});
		} else { // single point
			// A point-type model gets one red marker and a fixed zoom level of 10.
			map.addMarker(new MarkerOptions().position(model.getPoint())
					.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(model.getPoint(),
					10f));
		}
	}

	/**
	 * Copies the points into an array for PolylineOptions.add, keeping their order.
	 */
	private LatLng[] toLatLngArray(ArrayList<LatLng> points) {
		LatLng[] res = new LatLng[points.size()];
		for (int i = 0; i < points.size(); i++) {
			res[i] = points.get(i);
		}
		return res;
	}

	private void initDescription() {
		description = (TextView) findViewById(R.id.details_description);
		description.setText(model.getDescription());
	}

	private void initActionButtons() {
		call = (ImageButton) findViewById(R.id.detais_options_call);
		call.setOnClickListener(onActionClickListener);
		// Buttons without data are disabled, not hidden; navigate gets an empty string when the
		// point is null, so it is disabled too.
		this.hideActionIfInfoNotAvaliable(call, model.getContactNumber());
		navigate = (ImageButton) findViewById(R.id.detais_options_navigate);
		navigate.setOnClickListener(onActionClickListener);
		this.hideActionIfInfoNotAvaliable(navigate,
				textualPoint(model.getPoint()));
		mail = (ImageButton) findViewById(R.id.detais_options_mail);
		mail.setOnClickListener(onActionClickListener);
		this.hideActionIfInfoNotAvaliable(mail, model.getEmail());
		website = (ImageButton) findViewById(R.id.detais_options_website);
		website.setOnClickListener(onActionClickListener);
		this.hideActionIfInfoNotAvaliable(website, model.getWebsite());
	}

	private String textualPoint(LatLng point) {
		String res = "";
		if (point != null) {
			res = point.toString();
		}
		return res;
	}

	/**
	 * Disables the button when info is null or empty; buttons with data are left as they are.
	 */
	private void hideActionIfInfoNotAvaliable(ImageButton actionImage,
			String info) {
		if (info == null || info.isEmpty()) {
			actionImage.setEnabled(false);
		}
	}

	private void initName() {
		name = (TextView) findViewById(R.id.action_bar_name);
		name.setText(model.getName());
		// getDimension already returns pixels, so the size is applied in PX units to avoid scaling
		// it a second time.
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.text_size_small));
	}

	private void initAddRemoveToPlaner() {
		addToPlaner = (ImageButton) findViewById(R.id.detais_add_to_planer);
		addToPlaner.setBackgroundResource(R.drawable.planer_add_selector);
		addToPlaner.setOnClickListener(onAddClickListener);
	}

	/**
	 * ACTION_CALL dials at once rather than opening the dialer.
	 */
	protected void actionCall() {
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		String phoneNumber = toPhoneNumber(model.getContactNumber());
		callIntent.setData(Uri.parse("tel:" + phoneNumber));
		startActivity(callIntent);
	}

	/**
	 * Keeps only digits and '+', e.g. "+48 (12) 345-67" becomes "+481234567", so spaces, brackets
	 * and dashes never reach the tel: URI.
	 */
	private String toPhoneNumber(String textualNumber) {
		String res = "";
		for (char letter : textualNumber.toCharArray()) {
			if (Character.isDigit(letter) || letter == '+') {
				res += letter;
			}
		}
		return res;
	}

	private void actionNavigate() {
		if (model.getPoint() == null) {
			TestFlight.log("actionNavigate point is null");
		}
		// Builds a navigation URI from the coordinates, e.g. latitude 49.5 and longitude 20.1 give
		// "google.navigation:q=49.5,20.1".
		double lat = model.getPoint().latitude;
		double lng = model.getPoint().longitude;
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri
				.parse("google.navigation:q=" + lat + "," + lng));
		startActivity(intent);
	}

	protected void actionMail() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to email apps, and the chooser title comes
		// from the language manager.
		intent.setType("message/rfc822");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { model.getEmail() });
		startActivity(Intent.createChooser(intent, App.getInstance().getLangManager().send_email));
	}

	protected void actionWebsite() {
		String url = prepareUrl(model.getWebsite());
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	private String prepareUrl(String rawUrl) {
		String url = rawUrl;
		if (!rawUrl.startsWith("http://") && !rawUrl.startsWith("https://")) {
			url = "http://" + rawUrl;
		}
		return url;
	}


}
