/*
 * Shows places in the grid screen: the header gets the localised places title and icon, the grid
 * is filled with the provider's place models, and searches cover places only.
 */
package pl.fennovia.karpaty.activity;

import android.os.Bundle;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.Constants;
import pl.fennovia.karpaty.R;

public class PlaceActivity extends GridItemsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(App.getInstance().getLangManager().places,
				R.drawable.menu_places);
		initAdapter();
	}

	private void initAdapter() {
		setAdapterContent(App.getInstance().getObjectModelProvider()
				.getPlaceModel(), R.drawable.menu_places);
	}

	@Override
	public int getSearchType() {
		return Constants.PLACES_OBJECT;
	}

}
