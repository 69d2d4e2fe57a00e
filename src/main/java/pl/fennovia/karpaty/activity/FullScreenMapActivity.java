/*
 * Shows the provider's current details model on a full-screen Google map. The map is fetched in
 * onResume and drawn only once. A point-type model gets a single red marker with the camera at
 * zoom 10. Any other model draws each point list as a marker (one point) or a geodesic polyline
 * (several points) in the model's colour. The camera is then fitted to the bounds of all points on
 * the first camera change.
 */
package pl.fennovia.karpaty.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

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

import java.util.ArrayList;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.model.ObjectModel;

public class FullScreenMapActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_full_map);
    initFragmentMap();
    // onResume always follows onCreate, so the model is set before setUpMap and initMap read it.
    model = App.getInstance().getObjectModelProvider().getDetailsModel();

  }

  @Override
  protected void onResume() {
    super.onResume();
    setUpMap();
  }

  /**
   * getMap() can return null, for example when Play Services is not ready. Nothing is drawn then.
   * Once drawn, later resumes keep the map as it is.
   */
  private void setUpMap() {
    // If getMap returned null, map stays null and the next onResume tries again.
    if (mapFragment != null && map == null) {
      map = mapFragment.getMap();
      if (map != null) {
        initMap();
      }
    }

  }

  private void initMap() {
    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    if (!model.isPointsType()) {
      for (int i = 0; i < model.getPointsCollection().size(); i++) {
        // A list with zero points draws nothing: it is neither a marker nor a polyline.
        int points = model.getPointsCollection().get(i).size();
        if (points == 1) {
          map.addMarker(new MarkerOptions()
                  .position(model.getPointsCollection().get(i).get(0))
                  .icon(BitmapDescriptorFactory
                          .defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        } else if (points > 1) {
          map.addPolyline(new PolylineOptions()
                  .add(toLatLngArray(model.getPointsCollection().get(i)))
                  .width(4)
                  .color(Color.parseColor(model.getColor())).geodesic(true));
        }
      }

      // LatLngBounds.Builder.build needs at least one included point, so at least one point list
      // must be non-empty.
      LatLngBounds.Builder builder = new LatLngBounds.Builder();
      for (int i = 0; i < model.getPointsCollection().size(); i++) {
        for (int j = 0; j < model.getPointsCollection().get(i).size(); j++) {
          builder.include(model.getPointsCollection().get(i)
                  .get(j));
        }
      }

      final LatLngBounds bounds = builder.build();
      // bounds can only be applied once the map has been laid out
      map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
          // The 20-pixel padding keeps the outermost points off the edges. The listener removes
          // itself after the first change, so later user panning is not snapped back.
          int padding = 20;
          CameraUpdate cu = CameraUpdateFactory
                  .newLatLngBounds(bounds, padding);
          map.moveCamera(cu);
          map.setOnCameraChangeListener(null);

        }
      });
    } else {
      map.addMarker(new MarkerOptions()
              .position(model.getPoint())
              .icon(BitmapDescriptorFactory
                      .defaultMarker(BitmapDescriptorFactory.HUE_RED)));
      map.moveCamera(CameraUpdateFactory.newLatLngZoom(
              model.getPoint(), 10f));
    }
  }

  /**
   * PolylineOptions.add takes varargs. Copying in list order keeps the line drawn in the same
   * order as the stored points.
   */
  private LatLng[] toLatLngArray(ArrayList<LatLng> points) {
    LatLng[] res = new LatLng[points.size()];
    for (int i = 0; i < points.size(); i++) {
      res[i] = points.get(i);
    }
    return res;
  }

  private void initFragmentMap() {
    mapFragment = (MapFragment) getFragmentManager().findFragmentById(
            R.id.full_map);
  }

  private MapFragment mapFragment;
  private GoogleMap map;
  private ObjectModel model;
}
