/*
 * Tests the planner: adding an entry from its details, and reordering, marking done and removing
 * entries in the planner screen. Each step is checked against the provider's in-memory list, the
 * list the data manager stores, or both. names() turns a list into a string such as "[Bus station,
 * Railway station (done)]", so a whole list compares in one assertion.
 */
package pl.fennovia.karpaty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import pl.fennovia.karpaty.activity.MenuDetailsActivity;
import pl.fennovia.karpaty.activity.MenuMapListActivity;
import pl.fennovia.karpaty.activity.PlanerActivity;
import pl.fennovia.karpaty.activity.StartActivity;
import pl.fennovia.karpaty.model.ObjectModel;

public class PlanerJobsTest extends AppTestCase {

	private static String names(ArrayList<ObjectModel> models) {
		ArrayList<String> names = new ArrayList<String>();
		for (ObjectModel model : models) {
			names.add(model.getName() + (model.isRealized() ? " (done)" : ""));
		}
		return names.toString();
	}

	/**
	 * Reads the saved planner list, as opposed to the provider's in-memory one.
	 */
	private static ArrayList<ObjectModel> stored() {
		return App.getInstance().getDataObjectManager().loadModelObjects(Constants.PLANER_OBJECT);
	}

	/** Long-presses the row and chooses an item of its context menu. */
	private static void choose(ListView list, int position, String item) {
		// getChildAt counts only the visible children, so the position must be a row on screen.
		list.getChildAt(position).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Planner", shadowOf(menu).getTitle().toString());
		ListView items = menu.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Items are matched by their text, and a label with no match clicks nothing without
			// failing.
			if (items.getAdapter().getItem(i).toString().equals(item)) {
				items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void detailsAddToThePlannerOnceAlsoAfterALanguageChange() {
		StartActivity start = start();
		start.findViewById(R.id.start_transport_btn).performClick();
		MenuMapListActivity transport = next(start);
		// Row 1 of the transport list is Railway station, the entry added below.
		MenuDetailsActivity details = details(transport, 1);
		View add = details.findViewById(R.id.detais_add_to_planer);
		assertTrue(add.isEnabled());
		add.performClick();
		// After one add the button disables itself, so the same entry cannot be added twice.
		assertFalse(add.isEnabled());
		assertEquals("Added to the planner", ShadowToast.getTextOfLatestToast());
		assertEquals("[Railway station]", names(App.getInstance().getObjectModelProvider().getPlanerObjects()));

		// The language button starts a new start screen. After that reload, the details must still
		// know the entry is in the planner.
		start.findViewById(R.id.start_language_en).performClick();
		StartActivity restarted = start(shadowOf(start).getNextStartedActivity());
		restarted.findViewById(R.id.start_transport_btn).performClick();
		MenuDetailsActivity again = details(next(restarted), 1);
		assertFalse(again.findViewById(R.id.detais_add_to_planer).isEnabled());
	}

	@Test
	public void plannerReordersRemovesAndMarksRealizedAndKeepsIt() {
		start();
		ArrayList<ObjectModel> transport = App.getInstance().getObjectModelProvider().getTransportObjects();
		ArrayList<ObjectModel> routes = App.getInstance().getObjectModelProvider().getRoutesObjects();
		// Added as route, railway, bus, the entries then show as Bus, Railway, Red trail, so each
		// new entry goes to the top.
		App.getInstance().getObjectModelProvider().addToPlaner(routes.get(0));
		App.getInstance().getObjectModelProvider().addToPlaner(transport.get(1));
		App.getInstance().getObjectModelProvider().addToPlaner(transport.get(0));

		PlanerActivity planer = Robolectric.buildActivity(PlanerActivity.class).setup().get();
		DragSortListView list = (DragSortListView) planer.findViewById(R.id.planer_list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Bus station", text(list.getChildAt(0), R.id.map_list_item_name));

		// Moving row 0 to position 2 turns [Bus, Railway, Red trail] into [Railway, Red trail,
		// Bus] both in memory and in storage.
		list.moveItem(0, 2);
		assertEquals("[Railway station, Red trail to Turbacz, Bus station]",
				names(App.getInstance().getObjectModelProvider().getPlanerObjects()));
		assertEquals("[Railway station, Red trail to Turbacz, Bus station]", names(stored()));

		// Marking Railway station done moves it to the end: [Red trail, Bus, Railway (done)].
		choose(list, 0, "Done");
		assertEquals("[Red trail to Turbacz, Bus station, Railway station (done)]", names(stored()));
		// The done row shows its overlay, and the overlay's parent row is disabled.
		View overlay = list.getChildAt(2).findViewById(R.id.map_list_item_realized_background);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertFalse(((View) overlay.getParent()).isEnabled());

		// Removing row 0 drops Red trail and leaves two rows in the adapter.
		choose(list, 0, "Remove");
		assertEquals("[Bus station, Railway station (done)]", names(stored()));
		assertEquals(2, list.getAdapter().getCount());

		// Restarting with changed_lang reloads the data, and the planner's order and done flag
		// must survive it.
		start(new Intent().putExtra("changed_lang", true));
		assertEquals("[Bus station, Railway station (done)]",
				names(App.getInstance().getObjectModelProvider().getPlanerObjects()));

		PlanerActivity reopened = Robolectric.buildActivity(PlanerActivity.class).setup().get();
		ListView rows = (ListView) reopened.findViewById(R.id.planer_list);
		// The reopened planner still opens details on tap, with row 0 as Bus station.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		MenuDetailsActivity details = next(reopened);
		assertEquals("Bus station", text(details.findViewById(android.R.id.content), R.id.details_object_name));

		reopened.findViewById(R.id.search).performClick();
		assertTrue(MenuJobsTest.opensSearchOverAllSections(reopened));
	}
}
