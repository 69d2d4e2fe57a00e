/*
 * Runs the home screen: menu buttons open the feature screens, the search field opens
 * SearchActivity for all objects, the logo opens a fixed web address, and the language buttons
 * switch the language and restart this activity. On creation it asks the object model provider to
 * update the data content, passing two flags read from the launching intent. The loading overlay
 * stays up until the provider reports success. A failed update shows a reusable no-data dialog
 * whose retry runs the same update again and whose exit closes the screen.
 */
package pl.fennovia.karpaty.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.Constants;
import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.http.HttpRequest;

public class StartActivity extends MenuActivity {

	private Button transportButton;
	private Button aboutButton;
	private Button planerButton;
	private Button routesButton;
	private Button placeButton;
	private Button eventsButton;
	private Button helpButton;
	private TextView searchText;
	private TextView updateDescription;
	private View updateView;
	private ImageButton opgkLogo;
	private ImageButton languagePl;
	private ImageButton languageEn;
	private ImageButton languageSk;
	/**
	 * Built on the first failure and shown again on later ones.
	 */
	private Dialog noData;
	
	private OnClickListener onClickListner = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			if (id == R.id.start_transport_btn) {
				Intent startTransport = new Intent(StartActivity.this,
						TransportActivity.class);
				startActivity(startTransport);
			} else if (id == R.id.start_about_btn) {
				Intent startAbout = new Intent(StartActivity.this,
						AboutActivity.class);
				startActivity(startAbout);
			} else if (id == R.id.start_planer_btn) {
				Intent startPlaner = new Intent(StartActivity.this,
						PlanerActivity.class);
				startActivity(startPlaner);
			} else if (id == R.id.start_routes_btn) {
				Intent startRoutes = new Intent(StartActivity.this,
						RoutsActivity.class);
				// This extra tells the routes screen to show only its list.
				startRoutes.putExtra(Constants.IS_ONLY_LIST, true);
				startActivity(startRoutes);
			} else if (id == R.id.start_places_btn) {
				Intent startPlaces = new Intent(StartActivity.this,
						PlaceActivity.class);
				startActivity(startPlaces);
			} else if (id == R.id.start_events_btn) {
				Intent startEvents = new Intent(StartActivity.this,
						EventsGridActivity.class);
				startActivity(startEvents);
			} else if (id == R.id.start_help_btn) {
				Intent startHelp = new Intent(StartActivity.this,
						HelpActivity.class);
				startActivity(startHelp);
			}
		}
	};
	private OnClickListener logoClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String url = "http://www.mapmaker.example";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}
	};
	private OnClickListener languageOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Starts as "pl", so a view id not matched below also selects Polish.
			String language = "pl";

			if (id == R.id.start_language_pl) {
				language = "pl";
			} else if (id == R.id.start_language_en) {
				language = "en";
			} else if (id == R.id.start_language_sk) {
				language = "sk";
			}

			// The new language is set first. A fresh instance is then started with changed_lang so
			// that its update passes that flag to the provider, and finish() removes this instance
			// so going back does not return to the old-language screen.
			App.getInstance().getLangManager().changeLanguage(language);
			Intent intent = new Intent(StartActivity.this, StartActivity.class);
			intent.putExtra("changed_lang", true);
			startActivity(intent);

			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this call and the
		// full-screen flags come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		initComponents();

		updateDataContent();
	}
	
	/**
	 * Both flags come from the launching intent and are false when absent. SUCCESS hides the
	 * loading overlay; any other value shows the no-data dialog, whose retry calls this method
	 * again and makes the description visible again.
	 */
	private void updateDataContent(){
		final boolean isUpdate = isUpdate();
		final boolean isChangedLang = isChangedLang();
		updateDescription.setVisibility(View.VISIBLE);

		// The language flag comes first and the update flag second.
		App.getInstance().getObjectModelProvider().updateDataContent(isChangedLang, isUpdate, new HttpRequest.Finishable<Integer>() {

			@Override
			public void onFinish(Integer status) {
				if(status.intValue() == Constants.SUCCESS){
					updateView.setVisibility(View.GONE);
				}else{
					updateDescription.setVisibility(View.INVISIBLE);
					displayNoDataAlert();
				}
			}
		});
	}
	
	private boolean isChangedLang(){
		boolean res = false;
		
		// getExtras() returns null when the intent carries no extras, as on a normal launch, so
		// both readers then fall back to false.
		Bundle b = getIntent().getExtras();
		
		if(b != null){
			res = b.getBoolean("changed_lang", false);
		}
		
		return res;
	}
	
	private boolean isUpdate(){
		boolean res = false;
		
		Bundle b = getIntent().getExtras();
		
		if(b != null){
			res = b.getBoolean(Constants.IS_UPDATE, false);
		}
		
		return res;
	}
	
	protected void displayNoDataAlert(){
		// setCancelable(false) means only the retry or exit button dismisses the dialog.
		if(noData == null){
			noData =  new AlertDialog.Builder(this)
					.setTitle( App.getInstance().getLangManager().dialog_nodata_title)
					.setMessage(App.getInstance().getLangManager().dialog_nodata_body)
					.setPositiveButton(App.getInstance().getLangManager().dialog_nodata_try, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							updateDataContent();
						}
					})
					.setNegativeButton(App.getInstance().getLangManager().dialog_nodata_exit, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							StartActivity.this.finish();
						}
					})
					.setCancelable(false)
					.create();
		}
		
		noData.show();
	}

	private void initComponents() {
		transportButton = (Button) findViewById(R.id.start_transport_btn);
		transportButton.setOnClickListener(onClickListner);
		transportButton.setText(App.getInstance().getLangManager().transport);

		aboutButton = (Button) findViewById(R.id.start_about_btn);
		aboutButton.setOnClickListener(onClickListner);
		aboutButton.setText(App.getInstance().getLangManager().about);

		planerButton = (Button) findViewById(R.id.start_planer_btn);
		planerButton.setOnClickListener(onClickListner);
		planerButton.setText(App.getInstance().getLangManager().planer);

		routesButton = (Button) findViewById(R.id.start_routes_btn);
		routesButton.setOnClickListener(onClickListner);
		routesButton.setText(App.getInstance().getLangManager().routes);

		placeButton = (Button) findViewById(R.id.start_places_btn);
		placeButton.setOnClickListener(onClickListner);
		placeButton.setText(App.getInstance().getLangManager().places);

		eventsButton = (Button) findViewById(R.id.start_events_btn);
		eventsButton.setOnClickListener(onClickListner);
		eventsButton.setText(App.getInstance().getLangManager().events);
		
		helpButton = (Button) findViewById(R.id.start_help_btn);
		helpButton.setOnClickListener(onClickListner);
		helpButton.setText(App.getInstance().getLangManager().help);
		
		// Loading overlay that updateDataContent hides on success; the description below is the
		// text it toggles on failure and retry.
		updateView = findViewById(R.id.start_loading_container);
		updateDescription = (TextView)findViewById(R.id.start_loading_description);
		updateDescription.setText(App.getInstance().getLangManager().please_wait);
		
		opgkLogo = (ImageButton)findViewById(R.id.start_opgk_logo);
		opgkLogo.setOnClickListener(logoClickListener);
		
		initLanguageButtons();
		initSearchButton();
	}
	
	private void initSearchButton(){
		searchText = (TextView) findViewById(R.id.search);
		
		// Text and hint are the same string, so the field shows it whether or not text is present;
		// a tap on it opens the search screen.
		searchText.setText(App.getInstance().getLangManager().search_hint);
		searchText.setHint(App.getInstance().getLangManager().search_hint);
		
		searchText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The application context is passed here, which is why from() adds the new-task
				// flag.
				SearchActivity.from(getApplicationContext(), Constants.ALL_OBJECTS);
			}
		});
	}

	private void initLanguageButtons() {
		languagePl = (ImageButton) findViewById(R.id.start_language_pl);
		languagePl.setOnClickListener(languageOnClickListener);

		languageEn = (ImageButton) findViewById(R.id.start_language_en);
		languageEn.setOnClickListener(languageOnClickListener);

		languageSk = (ImageButton) findViewById(R.id.start_language_sk);
		languageSk.setOnClickListener(languageOnClickListener);
	}
}
