/*
 * Lists the objects the provider last stored for a map list, through MapListItemAdapter, under the
 * menu and action bar from MenuActivity. Tapping a row stores that object as the provider's
 * details model and opens MenuDetailsActivity, which reads it back in onCreate.
 */
package pl.fennovia.karpaty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.adapter.MapListItemAdapter;
import pl.fennovia.karpaty.model.ObjectModel;

public class MenuListActivity extends MenuActivity {

	private ArrayList<ObjectModel> models;
	private ListView list;
	private TextView headerTitle;
	private ImageView headerIcon;
	/**
	 * The row position indexes models directly, the same list handed to the adapter.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ObjectModel model = models.get(position);
			startDetailsActivity(model);

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_list);
		models = App.getInstance().getObjectModelProvider()
				.getLastMapListModels();
		initComponents();
	}


	private void initComponents() {
		list = (ListView) findViewById(R.id.event_list);
		MapListItemAdapter adapter = new MapListItemAdapter(
				getApplicationContext(), models);
		list.setAdapter(adapter);
		list.setOnItemClickListener(onItemClickListener);
		initHeader();
	}

	/**
	 * Both views come from the action bar's custom layout built in MenuActivity.onCreate.
	 */
	private void initHeader() {
		headerTitle = (TextView) findViewById(R.id.action_bar_name);
		headerIcon = (ImageView) findViewById(R.id.action_bar_icon);
	}

	/**
	 * Valid only after onCreate has run initHeader; before that, both fields are null.
	 */
	public void setHeader(String desc, int imageResId){
		headerTitle.setText(desc);
		headerIcon.setImageResource(imageResId);

	}

	/**
	 * The model is stored in the provider before startActivity, because the details activity reads
	 * it from there rather than from the intent.
	 */
	protected void startDetailsActivity(ObjectModel model) {
		Intent startDetails = new Intent(this, MenuDetailsActivity.class);
		App.getInstance().getObjectModelProvider().setDetailsModel(model);
		startActivity(startDetails);
	}

}
