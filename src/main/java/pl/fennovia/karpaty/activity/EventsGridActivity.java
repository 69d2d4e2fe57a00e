/*
 * Grid of event categories taken from the provider's events model. Taps forward IS_ONLY_LIST to
 * the map/list screen.
 */
package pl.fennovia.karpaty.activity;

import android.os.Bundle;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.Constants;
import pl.fennovia.karpaty.R;

public class EventsGridActivity extends GridItemsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This sets the flag before super.onCreate, but a restored saved state can still overwrite
		// it during super.onCreate.
		setAsEvents(true);
		super.onCreate(savedInstanceState);
		setHeader(App.getInstance().getLangManager().events,
				R.drawable.menu_events);
		initAdapter();

	}

	private void initAdapter() {
		setAdapterContent(
				App.getInstance().getObjectModelProvider().getEventsModel(),
				R.drawable.menu_events);
	}

	@Override
	public int getSearchType() {
		return Constants.EVENTS_OBJECT;
	}

}
