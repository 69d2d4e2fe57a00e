/*
 * Drives the search screen under Robolectric, starting it with each preset and checking the
 * category dialog and the result list. openSearch sets home, search, dialog and rows, and ticks,
 * tap and results read those fields, so openSearch must run first in each test. The dialog's tick
 * state is read as a string of 0s and 1s in row order and compared with expected patterns. Results
 * arrive asynchronously, so each count is waited for rather than read at once.
 */
package pl.fennovia.karpaty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pl.fennovia.karpaty.activity.MenuDetailsActivity;
import pl.fennovia.karpaty.activity.SearchActivity;
import pl.fennovia.karpaty.activity.StartActivity;
import pl.fennovia.karpaty.model.SearchCategoryModel;
import pl.fennovia.karpaty.utils.ContentUtils;

public class SearchJobsTest extends AppTestCase {

	/**
	 * The twelve dialog rows in order. A parent row is followed by its children, for example
	 * Events by Sports events and Cultural events.
	 */
	private static final String ROWS = "[Transport, Routes, Events, Sports events, Cultural events, Places, Lodging,"
			+ " Museums, Monuments, Help, Emergency numbers, Tourist information]";

	/** Rows that each preset ticks, as 0 (unticked) or 1 (ticked), in the order of ROWS. */
	private static final String[] TICKS = { "100000000000", "010000000000", "000001111000", "000000000111",
			"001110000000", "111111111111" };

	private StartActivity home;
	private SearchActivity search;
	private Dialog dialog;
	private ListView rows;

	/**
	 * SearchActivity.from is called with the preset before next(home), so the activity that next
	 * picks up was started with that preset. home is kept between calls, so the start screen is
	 * only started once per test.
	 */
	private void openSearch(int preset) {
		SearchActivity.from(RuntimeEnvironment.getApplication(), preset);
		if (home == null) {
			home = start();
		}
		search = next(home);
		search.findViewById(R.id.search_choose_category).performClick();
		dialog = ShadowDialog.getLatestDialog();
		rows = (ListView) dialog.findViewById(R.id.search_dialog_list);
	}

	/**
	 * Builds each row from the adapter with no view to reuse, so every checkbox shows the current
	 * model state.
	 */
	private String ticks() {
		StringBuilder ticks = new StringBuilder();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			ticks.append(((CheckBox) row.findViewById(R.id.search_dialog_item_checkbox)).isChecked() ? 1 : 0);
		}
		return ticks.toString();
	}

	/**
	 * Passes the position as the id as well, matching what a real tap on that row would send.
	 */
	private void tap(int position) {
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
	}

	/**
	 * Waits until the adapter exists and holds exactly count rows, because the results are filled
	 * in asynchronously.
	 */
	private ListView results(int count) {
		ListView results = (ListView) search.findViewById(R.id.search_list);
		waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == count);
		return results;
	}

	@Test
	public void presetsTickTheirSectionsAndIndentCategories() {
		for (int preset = 0; preset < TICKS.length; preset++) {
			openSearch(preset);
			assertEquals(TICKS[preset], ticks());
			StringBuilder names = new StringBuilder();
			for (int i = 0; i < rows.getAdapter().getCount(); i++) {
				names.append(i == 0 ? "[" : ", ").append(((SearchCategoryModel) rows.getAdapter().getItem(i)).getName());
				View row = rows.getAdapter().getView(i, null, rows);
				boolean parent = ((SearchCategoryModel) rows.getAdapter().getItem(i)).isParent();
				// Child rows show the indent space and parent rows hide it.
				assertEquals(parent ? View.GONE : View.VISIBLE, row.findViewById(R.id.search_dialog_item_space).getVisibility());
			}
			assertEquals(ROWS, names.append("]").toString());
			// The select-all box is ticked only for preset 5, the only pattern with every row
			// ticked.
			assertEquals(preset == 5, ((CheckBox) dialog.findViewById(R.id.search_dialog_checkbox)).isChecked());
			if (preset == Constants.PLACES_OBJECT) {
				results(3);
			}
		}
		// Opening every preset leaves the category rows kept for Constants.PLANER_OBJECT all
		// unticked.
		for (SearchCategoryModel row : ContentUtils.getSearchCategory(Constants.PLANER_OBJECT)) {
			assertFalse(row.isChecked());
		}
	}

	@Test
	public void dialogTicksParentsChildrenAndSelectAll() {
		openSearch(Constants.ALL_OBJECTS);
		CheckBox selectAll = (CheckBox) dialog.findViewById(R.id.search_dialog_checkbox);
		// Unticking Museums, row 7, also unticks its parent, Places, row 5, and clears the
		// select-all box: "111110101111".
		tap(7);
		assertEquals("111110101111", ticks());
		assertFalse(selectAll.isChecked());
		selectAll.performClick();
		assertEquals("111111111111", ticks());
		selectAll.performClick();
		assertEquals("000000000000", ticks());
		// Ticking the Help parent ticks its two children as well.
		tap(9);
		assertEquals("000000000111", ticks());

		dialog.findViewById(R.id.search_dialog_button).performClick();
		assertFalse(dialog.isShowing());
		// Once the dialog closes, the chooser shows the ticked child names joined by commas, and
		// two results match them.
		assertEquals("Help, Emergency numbers, Tourist information",
				text(search.findViewById(android.R.id.content), R.id.search_choose_category));
		results(2);

		search.findViewById(R.id.search_choose_category).performClick();
		// Reuses the select-all box found earlier, so this relies on the same dialog being shown
		// again.
		selectAll.performClick();
		dialog.findViewById(R.id.search_dialog_button).performClick();
		assertEquals("All categories", text(search.findViewById(android.R.id.content), R.id.search_choose_category));
		results(11);
	}

	@Test
	public void typingNarrowsTheResultsAndAResultOpensDetails() {
		openSearch(Constants.ALL_OBJECTS);
		results(11);
		EditText word = (EditText) search.findViewById(R.id.search);
		// The upper-case word still finds two results, so matching ignores case.
		word.setText("STATION");
		ListView results = results(2);
		word.setText("zzz");
		results(0);
		word.setText("castle");
		results = results(1);
		// Opening a result starts MenuDetailsActivity for that entry, with its add-to-planner
		// button enabled.
		results.performItemClick(row(results, 0), 0, 0);
		MenuDetailsActivity details = next(search);
		assertEquals("Niedzica Castle", text(details.findViewById(android.R.id.content), R.id.details_object_name));
		assertTrue(details.findViewById(R.id.detais_add_to_planer).isEnabled());
	}
}
