/*
 * Tests the navigation shared by all screens: the sliding menu and the separate menu activity, the
 * action bar's menu and home buttons, the menu key, the start screen's buttons and logo link, and
 * the search button. ROWS maps each menu position to the screen it must open, and the start
 * buttons reuse it from its second entry on.
 */
package pl.fennovia.karpaty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pl.fennovia.karpaty.activity.AboutActivity;
import pl.fennovia.karpaty.activity.ActivityMenu;
import pl.fennovia.karpaty.activity.EventsGridActivity;
import pl.fennovia.karpaty.activity.HelpActivity;
import pl.fennovia.karpaty.activity.PlaceActivity;
import pl.fennovia.karpaty.activity.PlanerActivity;
import pl.fennovia.karpaty.activity.RoutsActivity;
import pl.fennovia.karpaty.activity.SearchActivity;
import pl.fennovia.karpaty.activity.StartActivity;
import pl.fennovia.karpaty.activity.TransportActivity;

public class MenuJobsTest extends AppTestCase {

	/** The screen of each menu row, by the positions in Constants. */
	private static final Class<?>[] ROWS = { StartActivity.class, TransportActivity.class, RoutsActivity.class,
			PlaceActivity.class, HelpActivity.class, EventsGridActivity.class, PlanerActivity.class,
			AboutActivity.class, StartActivity.class };

	/**
	 * The count check comes first so that no row goes untested. Each row is then clicked and its
	 * started intent checked against ROWS.
	 */
	private static void assertRowsOpenTheirScreens(Activity activity) {
		ListView rows = (ListView) activity.findViewById(R.id.sliding_menu_list);
		assertEquals(ROWS.length, rows.getAdapter().getCount());
		for (int i = 0; i < ROWS.length; i++) {
			rows.performItemClick(null, i, i);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(ROWS[i].getName(), intent.getComponent().getClassName());
			// Only the routes row sets IS_ONLY_LIST to true, and every other row must leave it
			// absent or false.
			assertEquals(i == Constants.ROUTES_POSITION, intent.getBooleanExtra(Constants.IS_ONLY_LIST, false));
		}
	}

	/**
	 * Opens the search screen that the activity started and tells whether its category dialog
	 * starts with select-all ticked, which holds only for the search over all sections.
	 */
	static boolean opensSearchOverAllSections(Activity from) {
		// Reads the latest dialog shown, so no other dialog may open between the click and the
		// lookup.
		SearchActivity search = next(from);
		search.findViewById(R.id.search_choose_category).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((CheckBox) dialog.findViewById(R.id.search_dialog_checkbox)).isChecked();
	}

	@Test
	public void menuButtonAndMenuKeyToggleTheSlidingMenuAndHomeCloses() {
		// Loads the data before AboutActivity is built without an intent.
		start();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		View menu = about.findViewById(R.id.sliding_menu_frame);
		assertEquals(R.id.action_bar_menu,
				about.getActionBar().getCustomView().findViewById(R.id.action_bar_menu).getId());
		assertFalse(menu.isShown());

		about.findViewById(R.id.action_bar_menu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isShown());
		int[] place = new int[2];
		menu.getLocationInWindow(place);
		// When open, the menu's left edge sits sliding_menu_offset pixels into the window.
		assertEquals(about.getResources().getDimensionPixelSize(R.dimen.sliding_menu_offset), place[0]);

		// Each menu-key release flips the menu, first from open to closed and then back to open.
		about.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertFalse(menu.isShown());
		about.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(menu.isShown());

		about.findViewById(R.id.action_bar_home).performClick();
		// Home finishes the current screen rather than starting another.
		assertTrue(about.isFinishing());
	}

	@Test
	public void slidingMenuRowsOpenTheirScreens() {
		assertRowsOpenTheirScreens(start());
	}

	@Test
	public void activityMenuRowsOpenTheirScreensAndMenuKeyCloses() {
		start();
		ActivityMenu menu = Robolectric.buildActivity(ActivityMenu.class, new Intent()).setup().get();
		assertRowsOpenTheirScreens(menu);
		menu.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aboutShowsItsTextAndSearchesEverySection() {
		// After the switch to Slovak, a restart with changed_lang reloads the texts, so About
		// shows its Slovak content and title.
		App.getInstance().getLangManager().changeLanguage("sk");
		start(new Intent().putExtra("changed_lang", true));
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(about.getString(R.string.about_content_sk),
				((TextView) about.findViewById(R.id.about_content)).getText().toString());
		assertEquals("O aplikácii", ((TextView) about.findViewById(R.id.action_bar_name)).getText().toString());
		about.findViewById(R.id.search).performClick();
		assertTrue(opensSearchOverAllSections(about));
	}

	@Test
	public void startScreenLinksOpenTheirScreens() {
		StartActivity activity = start();
		// The logo opens its web page through ACTION_VIEW.
		activity.findViewById(R.id.start_opgk_logo).performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.mapmaker.example", page.getDataString());

		int[] buttons = { R.id.start_transport_btn, R.id.start_routes_btn, R.id.start_places_btn,
				R.id.start_help_btn, R.id.start_events_btn, R.id.start_planer_btn, R.id.start_about_btn };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			// Button i opens ROWS[i + 1], because entry 0 is the start screen itself and the
			// buttons begin at transport.
			assertEquals(ROWS[i + 1].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals("Transport", ((TextView) activity.findViewById(R.id.start_transport_btn)).getText().toString());

		activity.findViewById(R.id.search).performClick();
		assertTrue(opensSearchOverAllSections(activity));
	}
}
