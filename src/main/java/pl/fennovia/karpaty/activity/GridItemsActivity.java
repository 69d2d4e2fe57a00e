/*
 * Base screen for category grids. Subclasses call setHeader and setAdapterContent after
 * super.onCreate and override getSearchType to narrow the search. Tapping a cell with a non-empty
 * model list stores those models, the cell's translated name and the image type in the shared
 * ObjectModelProvider. It then opens MenuMapListActivity with the header text as the category
 * name. The isOnlyList flag is kept across recreation through saved state and forwarded as an
 * extra.
 */
package pl.fennovia.karpaty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.Constants;
import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.adapter.GridAdapter;
import pl.fennovia.karpaty.model.GridObjectModel;

public class GridItemsActivity extends MenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid);
		initComponents();
		// Runs only on recreation. There, the saved flag replaces any value a subclass set before
		// super.onCreate.
		checkIfEvents(savedInstanceState);
	}

	private void checkIfEvents(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			isOnlyList = savedInstanceState
					.getBoolean(Constants.IS_ONLY_LIST, false);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(Constants.IS_ONLY_LIST, isOnlyList);
	}

	/**
	 * The flag is read only when a cell is tapped, so it can be set at any point before that.
	 */
	public void setAsEvents(boolean isOnlyList) {
		this.isOnlyList = isOnlyList;
	}

	private void initComponents() {
		initHeader();
		initGrid();
		initSearch();
	}

	/**
	 * Called on every search tap, so a subclass override takes effect.
	 */
	public int getSearchType() {
		return Constants.ALL_OBJECTS;
	}

	private void initSearch() {
		searchInput = (EditText) findViewById(R.id.search);
		searchInput.setText(App.getInstance().getLangManager().search_hint);
		searchInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchActivity.from(getApplicationContext(), getSearchType());
			}
		});
	}

	private void initGrid() {
		grid = (GridView) findViewById(R.id.grid);
	}

	private void initHeader() {
		headerName = (TextView) findViewById(R.id.action_bar_name);
		// The header stays empty until a subclass calls setHeader.
		headerName.setText("");
		headerIcon = (ImageView) findViewById(R.id.action_bar_icon);
	}

	/**
	 * Needs initHeader to have run, so call it only after this class's onCreate.
	 */
	public void setHeader(String name, int iconResourceId) {
		headerName.setText(name);
		headerIcon.setBackgroundResource(iconResourceId);
	}

	/**
	 * The grid adapter and the click listener share the same list, so cell i maps to
	 * models.get(i). The image type is stored for use on click.
	 */
	public void setAdapterContent(ArrayList<GridObjectModel> models,
			int imageType) {
		this.models = models;
		this.imageType = imageType;
		GridAdapter adapter = new GridAdapter(getApplicationContext(), models);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(onItemClickListener);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			GridObjectModel gom = models.get(position);
			// A category with a null or empty model list ignores the tap.
			if (gom.getModels() == null || gom.getModels().isEmpty())
				return;
			App.getInstance().getObjectModelProvider()
					.setLastMapListModels(gom.getModels());
			Intent intent = new Intent(GridItemsActivity.this,
					MenuMapListActivity.class);
			if (isOnlyList) {
				intent.putExtra(Constants.IS_ONLY_LIST, true);
			}
			// The category name is the screen title taken from the header, not the tapped cell's
			// name.
			intent.putExtra(Constants.CATEGORY_NAME, headerName.getText()
					.toString());
			App.getInstance().getObjectModelProvider()
					.setLastObjectType(gom.getTranslateName());
			App.getInstance().getObjectModelProvider()
					.setLastTypeImage(imageType);
			startActivity(intent);
		}
	};

	private GridView grid;
	private ImageButton searchButton;
	private ImageView headerIcon;
	private TextView headerName;
	private EditText searchInput;
	private int imageType;
	private boolean isOnlyList;
	private ArrayList<GridObjectModel> models;
}
