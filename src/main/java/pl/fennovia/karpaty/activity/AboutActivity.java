/*
 * Shows the localized about text under a header. Its search field opens a search across all object
 * types when tapped.
 */
package pl.fennovia.karpaty.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.Constants;
import pl.fennovia.karpaty.R;

public class AboutActivity extends MenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initComponents();
	}

	private void initComponents() {
		initHeader();
		initSearch();
		aboutContent = (TextView) findViewById(R.id.about_content);
		aboutContent.setText(App.getInstance().getLangManager().about_content);
	}

	private void initHeader() {
		headerName = (TextView) findViewById(R.id.action_bar_name);
		headerName.setText(App.getInstance().getLangManager().about);
		headerIcon = (ImageView) findViewById(R.id.action_bar_icon);
		headerIcon.setBackgroundResource(R.drawable.menu_about);
	}

	private void initSearch() {
		searchInput = (EditText) findViewById(R.id.search);
		// The localized hint is set as real text, not as a hint. A tap hands off to
		// SearchActivity.
		searchInput.setText(App.getInstance().getLangManager().search_hint);
		searchInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ALL_OBJECTS keeps the search from being narrowed to one object type.
				SearchActivity.from(getApplicationContext(),
						Constants.ALL_OBJECTS);

			}
		});
	}

	private ImageView headerIcon;
	private TextView headerName;
	private EditText searchInput;
	private TextView aboutContent;
}
