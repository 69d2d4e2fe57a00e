/*
 * Base activity that gives its subclasses a navigation menu opened from a custom action bar button
 * or the hardware Menu key. onCreate builds two menus: a right-side sliding panel filled with a
 * SlidingMenuContent fragment, and a dialog holding a list. The flag read from App at the end of
 * onCreate decides which of the two the button and the key toggle. Rows of the dialog list reach
 * onItemClick, which maps the row position to a target activity and starts it. Subclasses call
 * super.onCreate first and then set their own content view.
 */
package pl.fennovia.karpaty.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.Constants;
import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.adapter.SlidingMenuAdapter;
import pl.fennovia.karpaty.fragment.SlidingMenuContent;

public class MenuActivity extends SlidingActivity implements AdapterView.OnItemClickListener {

	/**
	 * When true, this is passed to the menu fragment as "isStart" and shifts row positions by one
	 * in startAppropriateActivity; nothing in this class assigns it, so here it keeps its default
	 * false.
	 */
	private boolean isStartMenu;
	private SlidingMenu menu;
	private Dialog dialog;
	/**
	 * Chooses the dialog menu (true) over the sliding panel (false) in the button handler, onKeyUp
	 * and startAppropriateActivity.
	 */
	boolean isVersion_4_0_3;
	
	
	/**
	 * Handles both custom action bar buttons: home finishes this activity, which returns to the
	 * one below it on the back stack, and menu toggles whichever menu variant the flag selects.
	 */
	private View.OnClickListener onActionBarClikListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.action_bar_home){
				
				MenuActivity.this.finish();
			}
			else if(id == R.id.action_bar_menu){
				if(isVersion_4_0_3){
					toggleDialog();
				}else{ //other version 
					menu.toggle();
				}
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		// The panel layout is set before initSlidingMenu so that the menu being configured already
		// has its behind content.
		setBehindContentView(R.layout.sliding_menu);
		initSlidingMenu();
		initComponents(savedInstanceState);
		initActionBar();
		initDialogMenu();
		// The flag is read last, but the click and key handlers only run after onCreate returns,
		// so they always see the value set here.
		isVersion_4_0_3 = App.getInstance().isVersion_4_0_3();
	}
	
	/**
	 * Builds the dialog variant once per activity instance; its list rows are routed to this
	 * activity's onItemClick.
	 */
	private void initDialogMenu() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.menu);
		ListView list = (ListView) dialog.findViewById(R.id.menu_list);
		list.setAdapter(new SlidingMenuAdapter(getApplicationContext(), false));
		list.setOnItemClickListener(this);
		// The animation style is written into the window attributes before the dialog is ever
		// shown, so every show and dismiss uses it.
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;  // set custom animation for dialog
		dialog.setCanceledOnTouchOutside(true);  // dismiss dialog if someone touch outside dialog boundaries
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		    @Override
		    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
		        	dialog.dismiss();
		        }
		        // Returning false leaves the event unconsumed, so the dialog's default key
		        // handling, such as Back, still runs.
		        return false;
		    }
		});
	}
	
	@Override
	protected void onDestroy() {
		// A menu dialog still showing would outlive this activity's window.
		dialog.dismiss();
		super.onDestroy();
	}
	
	/**
	 * Does nothing when the window has no action bar.
	 */
	public void setActionBarTitle(String title){
		if(getActionBar()!=null)
			getActionBar().setTitle(title);
	}
	
	@SuppressWarnings("deprecation")
	private void initActionBar(){
		ActionBar actionBar = getActionBar();
		

		if(actionBar != null){
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setTitle("");
			
			// Inflated with no parent; setCustomView then attaches it to the action bar.
			ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_custom, null);
			actionBar.setCustomView(actionBarLayout);
			
			// After setCustomView the custom layout is in the window's view tree, so the
			// activity's findViewById can reach its buttons.
			ImageButton home = (ImageButton) findViewById(R.id.action_bar_home);
			home.setOnClickListener(onActionBarClikListener);
			
			// This local shadows the SlidingMenu field of the same name.
			ImageButton menu = (ImageButton) findViewById(R.id.action_bar_menu);
			menu.setOnClickListener(onActionBarClikListener);
		}
	}
	
	/**
	 * Nothing is added to the options menu; the Menu key is handled in onKeyUp instead.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	private void initComponents(Bundle savedInstanceState) {
		// Only on a fresh start: after a restore the fragment manager recreates the fragment
		// itself, and replacing it again would discard that restored instance.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getFragmentManager().beginTransaction();
			SlidingMenuContent smc = new SlidingMenuContent();
			Bundle b = new Bundle();
			b.putBoolean("isStart", isStartMenu);
			smc.setArguments(b);
			t.replace(R.id.sliding_menu_frame, smc);
			t.commit();
		}

	}

	private void initSlidingMenu() {
		menu = getSlidingMenu();
		menu.setMode(SlidingMenu.RIGHT);
		// With TOUCHMODE_NONE the panel cannot be swiped open over the content; it opens only
		// through toggle() from the button or key.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		menu.setBehindOffsetRes(R.dimen.sliding_menu_offset);
		menu.setFadeDegree(0.35f);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		startAppropriateActivity(position);
	}

	/**
	 * Maps a menu row to an intent; ROUTES opens the routes list with IS_ONLY_LIST true, and
	 * UPDATE reuses StartActivity with IS_UPDATE true and CLEAR_TOP, so an existing StartActivity
	 * in the task gets the intent after the activities above it are closed.
	 */
	private void startAppropriateActivity(int position) {
		Intent intent = null;
		// With isStartMenu, row 0 becomes TRANSPORT_POSITION.
		switch (isStartMenu ? position +1 : position) {
		case Constants.STAR_POSITION:
			intent = new Intent(this, StartActivity.class);
			break;
		case Constants.TRANSPORT_POSITION:
			intent = new Intent(this, TransportActivity.class);
			break;
		case Constants.ROUTES_POSITION:
			intent = new Intent(this, RoutsActivity.class);
			intent.putExtra(Constants.IS_ONLY_LIST, true);
			break;
		case Constants.PLACES_POSITION:
			intent = new Intent(this, PlaceActivity.class);
			break;
		case Constants.HELP_POSITION:
			intent = new Intent(this, HelpActivity.class);
			break;
		case Constants.EVENTS_POSITION:
			intent = new Intent(this, EventsGridActivity.class);
			break;
		case Constants.PLANER_POSITION:
			intent = new Intent(this, PlanerActivity.class);
			break;
		case Constants.ABOUT_POSITION:
			intent = new Intent(this, AboutActivity.class);
			break;	
		case Constants.UPDATE_POSITION:
			intent = new Intent(this, StartActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(Constants.IS_UPDATE, true);

			break;
		}
		startActivity(intent);
		// Only the dialog is dismissed after navigation; the sliding panel is left in whatever
		// state it was.
		if(isVersion_4_0_3){
			dialog.dismiss();
		}

	}
	/**
	 * Shows the dialog when hidden and hides it when shown, so repeated Menu presses alternate.
	 */
	private void toggleDialog(){
		if(dialog.isShowing())
			dialog.dismiss();
		else dialog.show();
	}
	/**
	 * The Menu key is consumed (true) and toggles the selected menu; every other key goes to the
	 * default handling. While the dialog is showing it receives key events itself, and its own
	 * listener dismisses it on Menu release.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if(isVersion_4_0_3){
				toggleDialog();
			}else{ //other version 
				menu.toggle();
			}
		}else result = super.onKeyUp(keyCode, event);
		return result;
	}
		
}
