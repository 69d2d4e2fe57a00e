/*
 * Exercises the start screen's loading of data from the test server, files and proxy that the base
 * test case provides. The tests cover the first download, the no-data dialog and its retry, the
 * menu's update row, language switching, refetching only changed sections, and falling back to
 * stored data. Server outages are made by pointing the proxy at a closed port, and data changes by
 * rewriting the served JSON files between starts. After each start, the tests read what was loaded
 * from the app's ObjectModelProvider.
 */
package pl.fennovia.karpaty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;

import pl.fennovia.karpaty.activity.StartActivity;
import pl.fennovia.karpaty.model.GridObjectModel;
import pl.fennovia.karpaty.model.ObjectModel;
import pl.fennovia.karpaty.utils.LanguageManager;
import pl.fennovia.karpaty.utils.ObjectModelProvider;

public class StartJobsTest extends AppTestCase {

	private static ObjectModelProvider provider() {
		return App.getInstance().getObjectModelProvider();
	}

	/**
	 * Binds a free port, takes its number and closes the socket, so nothing listens there and
	 * every request through the proxy fails.
	 */
	private static void serverDown() throws Exception {
		try (ServerSocket closed = new ServerSocket(0)) {
			useProxyPort(closed.getLocalPort());
		}
	}

	/**
	 * Waits for the dialog because loading fails asynchronously, after setup returns.
	 */
	private static AlertDialog noDataDialog() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Collects transport, route and every place category's entries. The isEmpty check stops the
	 * language check from passing when nothing was loaded.
	 */
	private static void assertOnlyLanguage(String language) {
		ArrayList<ObjectModel> entries = new ArrayList<ObjectModel>(provider().getTransportObjects());
		entries.addAll(provider().getRoutesObjects());
		for (GridObjectModel category : provider().getPlaceModel()) {
			entries.addAll(category.getModels());
		}
		assertFalse(entries.isEmpty());
		for (ObjectModel entry : entries) {
			assertEquals(language, entry.getLanguage());
		}
	}

	/**
	 * Asserts the text is present first, so a mismatched edit fails the test instead of leaving
	 * the file unchanged.
	 */
	private void edit(String file, String from, String to) throws Exception {
		Path path = data.resolve(file);
		String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
		assertTrue(text.contains(from));
		Files.write(path, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void startLoadsTheCurrentLanguageAndDropsEmptyCategories() {
		start();
		assertOnlyLanguage("en");
		assertEquals(2, provider().getTransportObjects().size());
		ArrayList<String> places = new ArrayList<String>();
		for (GridObjectModel category : provider().getPlaceModel()) {
			places.add(category.getTranslateName());
		}
		// Only the three place categories that have entries are expected here.
		assertEquals("[Lodging, Museums, Monuments]", places.toString());
		// After a successful load, the stored last-update value is no longer "1988-01-02".
		assertNotEquals("1988-01-02", App.getInstance().getLastUpdate());
	}

	@Test
	public void noDataDialogOffersTryAndExit() throws Exception {
		serverDown();
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		AlertDialog dialog = noDataDialog();
		assertEquals("No data", shadowOf(dialog).getTitle().toString());
		assertEquals("The data could not be downloaded. Check your internet connection.",
				shadowOf(dialog).getMessage().toString());
		assertEquals("Try again", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The Exit button finishes the activity once the queued main-looper work has run.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		// With no active network and the changed_lang extra set, the same no-data dialog still
		// appears.
		shadowOf((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(StartActivity.class, new Intent().putExtra("changed_lang", true)).setup();
		assertEquals("No data", shadowOf(noDataDialog()).getTitle().toString());
	}

	@Test
	public void tryLoadsOnceTheServerAnswers() throws Exception {
		serverDown();
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		AlertDialog dialog = noDataDialog();
		// Pointing the proxy back at the live server before pressing Try again lets the retry
		// succeed. The hidden loading container marks the end of loading.
		useProxyPort(server.port());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.findViewById(R.id.start_loading_container).getVisibility() == android.view.View.GONE);
		assertEquals(2, provider().getRoutesObjects().size());
	}

	@Test
	public void updateRowRefetchesEverySection() throws Exception {
		StartActivity activity = start();
		ListView menu = (ListView) activity.findViewById(R.id.sliding_menu_list);
		menu.performItemClick(null, Constants.UPDATE_POSITION, Constants.UPDATE_POSITION);
		Intent update = shadowOf(activity).getNextStartedActivity();
		// The update row restarts the start screen with IS_UPDATE set and FLAG_ACTIVITY_CLEAR_TOP
		// set.
		assertTrue(update.getBooleanExtra(Constants.IS_UPDATE, false));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, update.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

		edit("trails.json", "Lake loop", "Lake trail");
		edit("help.json", "Mountain rescue", "Rescue service");
		// Both edited files are fetched again on the update start, so the routes and the stored
		// data read back hold the new names.
		start(update);
		assertEquals("Lake trail", provider().getRoutesObjects().get(1).getName());
		assertEquals("Rescue service", App.getInstance().getDataObjectManager().loadGridModelObjects(3)
				.get(0).getModels().get(2).getName());
	}

	@Test
	public void languageButtonsSwitchTheLanguageAndStoredDataFollows() throws Exception {
		StartActivity activity = start();
		activity.findViewById(R.id.start_language_sk).performClick();
		Intent restart = shadowOf(activity).getNextStartedActivity();
		// The language button finishes the screen and restarts it with changed_lang set.
		assertTrue(activity.isFinishing());
		assertTrue(restart.getBooleanExtra("changed_lang", false));

		// With the server down, the Slovak start must use data that is already stored.
		serverDown();
		StartActivity slovak = start(restart);
		assertOnlyLanguage("sk");
		assertEquals("Doprava", ((Button) slovak.findViewById(R.id.start_transport_btn)).getText().toString());
		assertEquals("Ubytovanie", provider().getPlaceModel().get(0).getTranslateName());
		// A fresh LanguageManager also reads "sk", so the choice is persisted and not only held in
		// the shared instance.
		assertEquals("sk", new LanguageManager().getLanguage());

		slovak.findViewById(R.id.start_language_pl).performClick();
		start(shadowOf(slovak).getNextStartedActivity());
		assertOnlyLanguage("pl");
		assertEquals("Noclegi", provider().getPlaceModel().get(0).getTranslateName());
	}

	@Test
	public void laterStartFetchesOnlyChangedSections() throws Exception {
		start();
		Calendar today = Calendar.getInstance();
		// Builds the date as year-month-day without zero padding, matching the form of the changed
		// values in the data files.
		String date = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
		edit("communication.json", "\"Bus station\",", "\"Coach station\",");
		edit("communication.json", "\"changed\": \"2026-3-4\"\n }\n]", "\"changed\": \"" + date + "\"\n }\n]");
		// places.json changes without a new changed date, so that section is expected to keep its
		// old name.
		edit("places.json", "Regional Museum", "Town Museum");

		start();
		// Only the transport section, whose changed date was moved to today, is fetched again.
		assertEquals("Coach station", provider().getTransportObjects().get(0).getName());
		assertEquals("Regional Museum", provider().getPlaceModel().get(1).getModels().get(0).getName());
		assertEquals(6, App.getInstance().getDataObjectManager().loadModelObjects(0).size());
	}

	@Test
	public void failedUpdateFallsBackToStoredData() throws Exception {
		start();
		serverDown();
		// An update while the server is down keeps the stored English data rather than clearing
		// it.
		start(new Intent().putExtra(Constants.IS_UPDATE, true));
		assertOnlyLanguage("en");
		assertEquals(2, provider().getTransportObjects().size());

		useProxyPort(server.port());
		// With help.json missing, the update keeps the stored help entries.
		Files.delete(data.resolve("help.json"));
		start(new Intent().putExtra(Constants.IS_UPDATE, true));
		assertEquals("Mountain rescue", provider().getHelpModel().get(0).getModels().get(0).getName());
		// Replaces places.json with broken JSON that carries a far-off changed date. Loading still
		// ends with the three stored place categories.
		Files.write(data.resolve("places.json"), "[{\"changed\": \"2099-1-1\"".getBytes(StandardCharsets.UTF_8));
		start();
		assertEquals(3, provider().getPlaceModel().size());
	}
}
