/*
 * Full-screen menu screen that lists the sliding-menu rows. A tap maps the row position through
 * the Constants position codes to a target activity and starts it. The menu key closes this screen
 * with a slide-out animation.
 */
package pl.fennovia.karpaty.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import pl.fennovia.karpaty.Constants;
import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.adapter.SlidingMenuAdapter;

public class ActivityMenu extends Activity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView, here even before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sliding_menu_content);
		initComponents();
	}

	private void initComponents() {
		list = (ListView) findViewById(R.id.sliding_menu_list);
		adapter = new SlidingMenuAdapter(getApplicationContext(), false);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}
	

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		startAppropriateActivity(position);
	}

	/**
	 * Each position picks one target activity. For example, tapping the third row (position 2)
	 * opens RoutsActivity with IS_ONLY_LIST set to true. Positions 0 and 8 both open
	 * StartActivity.
	 */
	private void startAppropriateActivity(int position) {

		Intent intent = null;
		switch (position) {
		case Constants.TRANSPORT_POSITION:
			intent = new Intent(ActivityMenu.this, TransportActivity.class);
			break;
		case Constants.STAR_POSITION:
			intent = new Intent(ActivityMenu.this, StartActivity.class);
			break;

		case Constants.ROUTES_POSITION:
			intent = new Intent(ActivityMenu.this, RoutsActivity.class);
			intent.putExtra(Constants.IS_ONLY_LIST, true);
			break;

		case Constants.PLACES_POSITION:
			intent = new Intent(ActivityMenu.this, PlaceActivity.class);
			break;

		case Constants.HELP_POSITION:
			intent = new Intent(ActivityMenu.this, HelpActivity.class);
			break;

		case Constants.EVENTS_POSITION:
			intent = new Intent(ActivityMenu.this, EventsGridActivity.class);
			break;

		case Constants.PLANER_POSITION:
			intent = new Intent(ActivityMenu.this, PlanerActivity.class);
			break;

		case Constants.ABOUT_POSITION:
			intent = new Intent(ActivityMenu.this, AboutActivity.class);
			break;
		case Constants.UPDATE_POSITION:
			intent = new Intent(ActivityMenu.this, StartActivity.class);
			break;

		default:
			break;
		}
		startActivity(intent);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			consumed = true;
		} else {
			consumed = super.onKeyUp(keyCode, event);
		}
		return consumed;
	}

	private ListView list;
	private SlidingMenuAdapter adapter;
}
