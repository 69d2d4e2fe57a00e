/*
 * Opens the map-and-list screen for routes by storing the route models, their localised type name
 * and icon in the shared provider.
 */
package pl.fennovia.karpaty.activity;

import android.os.Bundle;

import java.util.ArrayList;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.model.ObjectModel;

public class RoutsActivity extends MenuMapListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		final ArrayList<ObjectModel> model = App.getInstance()
				.getObjectModelProvider().getRoutesObjects();
		App.getInstance().getObjectModelProvider()
				.setLastObjectType(App.getInstance().getLangManager().routes);
		App.getInstance().getObjectModelProvider().setLastMapListModels(model);
		App.getInstance().getObjectModelProvider()
				.setLastTypeImage(R.drawable.menu_routes);
		// Must come after the provider is filled, because the parent's onCreate reads these values
		// to build the screen.
		super.onCreate(savedInstanceState);
	}
}
