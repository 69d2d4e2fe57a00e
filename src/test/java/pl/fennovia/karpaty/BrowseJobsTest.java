/*
 * Drives the browse screens end to end under Robolectric, against the content server's copy of the
 * stub data. Each test loads the start screen, clicks through to lists, grids, details, maps or
 * photo pages, and asserts on their views and on the intents they start. Screens are never
 * launched by the framework: after each click, next() builds the activity that the previous screen
 * asked for. The expected names, addresses and coordinates all come from the copied stub data.
 */
package pl.fennovia.karpaty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import pl.fennovia.karpaty.activity.EventsGridActivity;
import pl.fennovia.karpaty.activity.FullScreenImageActivity;
import pl.fennovia.karpaty.activity.FullScreenMapActivity;
import pl.fennovia.karpaty.activity.MenuDetailsActivity;
import pl.fennovia.karpaty.activity.MenuListActivity;
import pl.fennovia.karpaty.activity.MenuMapListActivity;
import pl.fennovia.karpaty.activity.PlaceActivity;
import pl.fennovia.karpaty.activity.StartActivity;

public class BrowseJobsTest extends AppTestCase {

	/** Opens the section of the start screen's button and returns the screen it shows. */
	static <T extends Activity> T open(int button) {
		StartActivity activity = start();
		activity.findViewById(button).performClick();
		return next(activity);
	}

	/**
	 * Finds the map fragment by its layout id and returns its map, so a test can read the camera
	 * target.
	 */
	static GoogleMap map(Activity activity, int id) {
		return ((MapFragment) activity.getFragmentManager().findFragmentById(id)).getMap();
	}

	/**
	 * Markers are found by content description, and exactly one match is required. A duplicate
	 * title or a missing marker therefore fails here, not at a later click.
	 */
	private static View marker(View map, String title) {
		ArrayList<View> found = new ArrayList<View>();
		map.findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		assertEquals(1, found.size());
		return found.get(0);
	}

	@Test
	public void transportListsNumberedRowsAndMarkersThatOpenDetails() {
		MenuMapListActivity transport = open(R.id.start_transport_btn);
		// Runs the work posted to the main thread so the list and the map are filled before they
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) transport.findViewById(R.id.place_list);
		View first = row(list, 0);
		// Row names carry a 1-based number prefix, so row 0 shows "1. Bus station".
		assertEquals("1. Bus station", text(first, R.id.map_list_item_name));
		assertEquals("Buses to Kraków and Zakopane.", text(first, R.id.map_list_item_desc));
		Spanned address = (Spanned) ((TextView) first.findViewById(R.id.map_list_item_address)).getText();
		assertEquals("Kolejowa 2, 34-400 Nowy Targ", address.toString());
		// The address is checked as styled text, and its first StyleSpan must be italic.
		assertEquals(Typeface.ITALIC, address.getSpans(0, address.length(), StyleSpan.class)[0].getStyle());
		// The header expects the category in capitals followed by its entry count, here the two
		// transport entries.
		assertEquals("TRANSPORT (2)", text(transport.findViewById(android.R.id.content), R.id.map_list_type));

		View map = transport.findViewById(R.id.map);
		assertNotNull(((ImageView) marker(map, "Bus station")).getDrawable());
		// A marker click opens its info window, which is found by its description text. Clicking
		// that window starts the details of the same entry.
		marker(map, "Railway station").performClick();
		ArrayList<View> window = new ArrayList<View>();
		map.findViewsWithText(window, "Regional trains.", View.FIND_VIEWS_WITH_TEXT);
		window.get(0).performClick();
		MenuDetailsActivity details = next(transport);
		assertEquals("Railway station", text(details.findViewById(android.R.id.content), R.id.details_object_name));

		// The same details must also open from the list, where row 0 leads to Bus station.
		assertEquals("Bus station", text(details(transport, 0).findViewById(android.R.id.content), R.id.details_object_name));
	}

	@Test
	public void routesAreAListWithoutMap() {
		MenuMapListActivity routes = open(R.id.start_routes_btn);
		// Routes hide both the map and the category header and show only the list.
		assertEquals(View.GONE, routes.findViewById(R.id.map).getVisibility());
		assertEquals(View.GONE, routes.findViewById(R.id.map_list_type_container).getVisibility());
		ListView list = (ListView) routes.findViewById(R.id.place_list);
		assertEquals("Red trail to Turbacz", text(row(list, 0), R.id.map_list_item_name));
	}

	@Test
	public void categoryGridsOpenTheirEntries() {
		PlaceActivity places = open(R.id.start_places_btn);
		GridView grid = (GridView) places.findViewById(R.id.grid);
		// The stub data holds three place categories, and position 1 is Museums.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("Museums", text(grid.getAdapter().getView(1, null, grid), R.id.grid_item_name));
		grid.performItemClick(null, 1, 1);
		Intent intent = shadowOf(places).getNextStartedActivity();
		// Place categories open map lists, so IS_ONLY_LIST must be absent or false.
		assertFalse(intent.getBooleanExtra(Constants.IS_ONLY_LIST, false));
		MenuMapListActivity museums = Robolectric.buildActivity(MenuMapListActivity.class, intent).setup().get();
		// The action bar shows the section title, Places, and the header shows the category.
		assertEquals("Places", text(museums.getActionBar().getCustomView(), R.id.action_bar_name));
		assertEquals("MUSEUMS (2)", text(museums.findViewById(android.R.id.content), R.id.map_list_type));
		ListView list = (ListView) museums.findViewById(R.id.place_list);
		assertEquals("2. Niedzica Castle", text(row(list, 1), R.id.map_list_item_name));
	}

	@Test
	public void eventsOpenListsOnlyAlsoAfterRecreation() {
		// Loads the data first. The events grid is then built without an intent and recreated, and
		// it must still show its categories afterwards.
		start();
		ActivityController<EventsGridActivity> controller = Robolectric.buildActivity(EventsGridActivity.class).setup();
		controller.recreate();
		EventsGridActivity events = controller.get();
		GridView grid = (GridView) events.findViewById(R.id.grid);
		assertEquals("Cultural events", text(grid.getAdapter().getView(1, null, grid), R.id.grid_item_name));
		grid.performItemClick(null, 1, 1);
		Intent intent = shadowOf(events).getNextStartedActivity();
		// Unlike place categories, event categories ask for a list-only screen, which hides the
		// map.
		assertTrue(intent.getBooleanExtra(Constants.IS_ONLY_LIST, false));
		MenuMapListActivity list = Robolectric.buildActivity(MenuMapListActivity.class, intent).setup().get();
		assertEquals(View.GONE, list.findViewById(R.id.map).getVisibility());
	}

	@Test
	public void detailsShowTheEntryAndStartItsActions() {
		// At xhdpi a dimension resolves to twice its dp value, so the title size check cannot pass
		// with an unscaled size.
		RuntimeEnvironment.setQualifiers("xhdpi");
		MenuMapListActivity transport = open(R.id.start_transport_btn);
		MenuDetailsActivity bus = details(transport, 0);
		View content = bus.findViewById(android.R.id.content);
		TextView title = (TextView) bus.getActionBar().getCustomView().findViewById(R.id.action_bar_name);
		assertEquals("Bus station", title.getText().toString());
		assertEquals(bus.getResources().getDimension(R.dimen.text_size_small), title.getTextSize(), 0);
		assertEquals("Buses to Kraków and Zakopane.", text(content, R.id.details_description));
		assertEquals("Kolejowa 2, 34-400 Nowy Targ", text(content, R.id.details_address));
		assertEquals(View.VISIBLE, bus.findViewById(R.id.details_image_thumb).getVisibility());
		// Bus station has neither a mail address nor a website, so both options are disabled.
		assertFalse(bus.findViewById(R.id.detais_options_mail).isEnabled());
		assertFalse(bus.findViewById(R.id.detais_options_website).isEnabled());
		// The map thumbnail centres on the entry's own coordinates, which also form the navigation
		// URI below.
		assertEquals(new LatLng(49.4823, 20.0194), map(bus, R.id.details_map_thumb).getCameraPosition().target);
		assertEquals(1, ((ViewGroup) bus.getFragmentManager().findFragmentById(R.id.details_map_thumb).getView()).getChildCount());

		bus.findViewById(R.id.detais_options_call).performClick();
		Intent call = shadowOf(bus).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The phone number goes into a tel: URI for a direct ACTION_CALL.
		assertEquals("tel:+48182661234", call.getDataString());
		bus.findViewById(R.id.detais_options_navigate).performClick();
		assertEquals("google.navigation:q=49.4823,20.0194", shadowOf(bus).getNextStartedActivity().getDataString());

		MenuDetailsActivity train = details(transport, 1);
		// Railway station has no photo, so its thumbnail is hidden, and no phone, so the call
		// option is disabled.
		assertEquals(View.GONE, train.findViewById(R.id.details_image_thumb).getVisibility());
		assertFalse(train.findViewById(R.id.detais_options_call).isEnabled());
		train.findViewById(R.id.detais_options_website).performClick();
		assertEquals("http://pkp.example", shadowOf(train).getNextStartedActivity().getDataString());

		PlaceActivity places = open(R.id.start_places_btn);
		GridView grid = (GridView) places.findViewById(R.id.grid);
		// Category 0 of Places holds the hut, which has both mail and website.
		grid.performItemClick(null, 0, 0);
		MenuDetailsActivity hut = details(next(places), 0);
		hut.findViewById(R.id.detais_options_mail).performClick();
		// Mail goes through a chooser that wraps the send intent, and the address is the first
		// entry of that intent's EXTRA_EMAIL array.
		Intent chooser = shadowOf(hut).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("hut@turbacz.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		hut.findViewById(R.id.detais_options_website).performClick();
		assertEquals("https://turbacz.example", shadowOf(hut).getNextStartedActivity().getDataString());
	}

	@Test
	public void routeDetailsFitTheLineAndOpenFullScreenMap() {
		MenuDetailsActivity trail = details(open(R.id.start_routes_btn), 0);
		// A route's camera target is the centre of the box spanning its coordinates: ((49.52 +
		// 49.55) / 2, (20.05 + 20.11) / 2) = (49.535, 20.08).
		LatLng middle = new LatLng((49.52 + 49.55) / 2, (20.05 + 20.11) / 2);
		// The camera may move only after posted work runs, so the target is polled rather than
		// read once.
		waitFor(() -> middle.equals(map(trail, R.id.details_map_thumb).getCameraPosition().target));

		// Tapping the thumbnail's view opens the full-screen map, which must fit the same line.
		trail.getFragmentManager().findFragmentById(R.id.details_map_thumb).getView().performClick();
		FullScreenMapActivity full = next(trail);
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> middle.equals(map(full, R.id.full_map).getCameraPosition().target));
	}

	@Test
	public void photoOpensFullScreenPagesThatSurviveRecreation() {
		PlaceActivity places = open(R.id.start_places_btn);
		((GridView) places.findViewById(R.id.grid)).performItemClick(null, 0, 0);
		MenuDetailsActivity hut = details(next(places), 0);
		hut.findViewById(R.id.details_image_thumb).performClick();
		Intent intent = shadowOf(hut).getNextStartedActivity();
		ActivityController<FullScreenImageActivity> controller = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		// The hut has two photos. Page 1 is chosen before recreation and must still be current
		// after it.
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		controller.recreate();
		assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void fullListShowsTheLastListAndOpensDetails() {
		// The list screen is built with an empty intent yet shows the transport rows, so it reads
		// the list opened last and not its intent.
		open(R.id.start_transport_btn);
		MenuListActivity full = Robolectric.buildActivity(MenuListActivity.class, new Intent()).setup().get();
		ListView list = (ListView) full.findViewById(R.id.event_list);
		// Row 1 is numbered "2.", and tapping it opens that entry's details.
		assertEquals("2. Railway station", text(row(list, 1), R.id.map_list_item_name));
		list.performItemClick(row(list, 1), 1, 1);
		MenuDetailsActivity details = next(full);
		assertEquals("Railway station", text(details.findViewById(android.R.id.content), R.id.details_object_name));
	}
}
