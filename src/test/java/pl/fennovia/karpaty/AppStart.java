package pl.fennovia.karpaty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (README: mvn -B test -Dtest=AppStart): the host's part. The content server
 * replacement answers on 127.0.0.1 through the proxy setting; Robolectric creates the app from
 * the manifest and launches its launcher activity; what the start screen shows is printed.
 */
public class AppStart extends AppTestCase {

	private static final int[] BUTTONS = { R.id.start_transport_btn, R.id.start_routes_btn, R.id.start_places_btn,
			R.id.start_help_btn, R.id.start_events_btn, R.id.start_planer_btn, R.id.start_about_btn };

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		final Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
		final View loading = activity.findViewById(R.id.start_loading_container);
		waitFor(() -> loading.getVisibility() == View.GONE || ShadowAlertDialog.getLatestAlertDialog() != null);

		System.out.println("Launched " + type.getSimpleName() + " of " + context.getClass().getName()
				+ " (content server on 127.0.0.1:" + server.port() + ")");
		for (int id : BUTTONS) {
			System.out.println("  button: " + ((Button) activity.findViewById(id)).getText());
		}
		AlertDialog noData = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println(loading.getVisibility() == View.GONE ? "  loading overlay: gone, data loaded"
				: "  no-data dialog: " + org.robolectric.Shadows.shadowOf(noData).getTitle());
	}
}
