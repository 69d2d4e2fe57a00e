package pl.fennovia.karpaty;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import contentserver.ContentServer;
import pl.fennovia.karpaty.activity.MenuDetailsActivity;
import pl.fennovia.karpaty.activity.StartActivity;

/**
 * Runs the app under Robolectric against the content server replacement, on a copy of its data
 * that a test may change.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected ContentServer server;
	protected Path data;

	@Before
	public void startServer() throws IOException {
		data = Files.createTempDirectory("content");
		Path source = Paths.get("stubs/server/data");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = data.resolve(source.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target);
				}
			}
		}
		server = new ContentServer(0, data);
		useProxyPort(server.port());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void useProxyPort(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/**
	 * Runs the main looper until the condition holds; background loads post their results there.
	 */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Starts StartActivity with the intent's extras and waits until loading ends.
	 */
	protected static StartActivity start(Intent intent) {
		final StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
		waitFor(() -> activity.findViewById(R.id.start_loading_container).getVisibility() == View.GONE);
		return activity;
	}

	protected static StartActivity start() {
		return start(new Intent());
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Opens the details of the list's row, as a tap does. */
	static MenuDetailsActivity details(Activity list, int position) {
		ListView rows = (ListView) list.findViewById(R.id.place_list);
		rows.performItemClick(row(rows, position), position, position);
		MenuDetailsActivity details = next(list);
		shadowOf(Looper.getMainLooper()).idle();
		return details;
	}

	/**
	 * Creates the activity that the given one started last, as the system would.
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
