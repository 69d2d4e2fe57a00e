/*
 * Runs a search screen where a typed word and a set of checked categories form a SearchRule.
 * SearchUtils runs that rule, and each result list it reports replaces the list adapter in
 * updateResult. The categories come from ContentUtils for the static categoryType that from() sets
 * before launching the activity. The category dialog works on adapterContent, a flat list in which
 * each parent row is followed by its child rows up to the next parent; its click handlers keep
 * parents, children and the select-all box in step. onCreate builds the rule before the views
 * because createDialog reads localSearchRule.isAll().
 */
package pl.fennovia.karpaty.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.adapter.MapListItemAdapter;
import pl.fennovia.karpaty.adapter.SearchDialogAdapter;
import pl.fennovia.karpaty.model.ObjectModel;
import pl.fennovia.karpaty.model.SearchCategoryModel;
import pl.fennovia.karpaty.utils.ContentUtils;
import pl.fennovia.karpaty.utils.SearchRule;
import pl.fennovia.karpaty.utils.SearchUtils;

public class SearchActivity extends MenuActivity{ 

	private Dialog dialog;
	private ListView searchList;
	private TextView category, word;
	/**
	 * Current rule. prepareSearchRule replaces it whole when the dialog is confirmed; typing only
	 * changes its word.
	 */
	private SearchRule localSearchRule;
	private CheckBox selectAll;
	/**
	 * Last typed word, kept so that a rule rebuilt from the dialog keeps the same word.
	 */
	private String localSearchWord;
	private SearchDialogAdapter adapter;
	/**
	 * Guard flag read by onCheckedChanged: true means the select-all box is being unchecked from
	 * code, so the row states must not be overwritten.
	 */
	private boolean changed;
	private ArrayList<SearchCategoryModel> adapterContent;
	private ArrayList<ObjectModel> searchResult;
	private MapListItemAdapter resultAdapter;
	
	private TextView headerName;
	private ImageView headerIcon;
	/**
	 * Static so that from() can set it before the activity exists; every instance created
	 * afterwards reads the last value set.
	 */
	private static int categoryType;
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			
			if (id == R.id.search_choose_category){
				changeCategory();
			}else if(id == R.id.search){
				changeWord();
			}
		}
	};
	
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.search_dialog_button){
				// The rule is rebuilt first so that the category label and the new search both use
				// the new selection.
				prepareSearchRule();
				category.setText(localSearchRule.toTextualCategory());
				dialog.dismiss();

				search();
			}
		}
	};
	private CompoundButton.OnCheckedChangeListener onCheckedChanged = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// set when a single item unchecks the box, so the other items stay as they are
			if(changed){
				changed= false;
			}else{			
				// A user toggle of select-all copies its state to every row, parents and children
				// alike.
				for(SearchCategoryModel model: adapterContent){
					model.setChecked(isChecked);
				}
			}

			adapter.notifyDataSetChanged();
		}
	};

	private TextWatcher textWacher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The word is stored and also pushed into the current rule, so each keystroke starts a
			// new search without rebuilding the rule from the dialog.
			localSearchWord = s.toString();
			localSearchRule.changeSearchingWord(s.toString());
			search();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void afterTextChanged(Editable s) {}
	};
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			SearchCategoryModel model = adapterContent.get(position);
			// A click flips the row, and the branches below then spread that new state.
			boolean state = !model.isChecked();
			model.setChecked(state);

			
			// A parent passes its state down to the rows after it, stopping at the next parent or
			// the end. With rows [P0, c1, c2, P3, c4], clicking P0 sets c1 and c2 and stops at P3.
			if(model.isParent() == true){
				for(int i= position+1; (i < adapterContent.size()) && (adapterContent.get(i).isParent() == false); i++){
					adapterContent.get(i).setChecked(state);
				}
			}else{
				// Unchecking a child walks upward and unchecks only the nearest parent above it,
				// since that group is no longer complete.
				if(state == false & !model.isParent()){
					for(int i= position-1; (i >= 0) ; i--){
						if(adapterContent.get(i).isParent()){
							adapterContent.get(i).setChecked(false);
							break;
						}
					}
				}
			}

			// Any uncheck also clears select-all. changed is raised around the call so the
			// listener leaves the rows alone. It is reset afterwards as well, because
			// setChecked(false) on an already unchecked box does not call the listener, and the
			// flag would otherwise swallow the next real toggle.
			if(state == false){
				changed = true;
				selectAll.setChecked(false);
				changed = false;
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		initSearchRuleAndAdapter();
		initComponents();
		search();
	}
	
	private void initSearchRuleAndAdapter(){
		adapterContent = ContentUtils.getSearchCategory(categoryType);
		localSearchWord = "";

		// Stays true only when every category starts checked, which includes an empty list.
		boolean isAll = true;
		SearchRule.Builder builder = new SearchRule.Builder();
		builder.setSearchWord(localSearchWord);

		for(SearchCategoryModel model : adapterContent){
			if(model.isChecked()){
				builder.addCategory(model.getCategory());
				builder.addTranslateName(model.getTranslate());
			}else{
				isAll = false;
			}
		}

		builder.setAll(isAll);
		localSearchRule = builder.build();
	}

	private void initComponents() {
		initHeader();
		category = (TextView) findViewById(R.id.search_choose_category);
		category.setOnClickListener(onClickListener);
		category.setHint(App.getInstance().getLangManager().search_choose_category_hint);

		word = (TextView) findViewById(R.id.search);
		word.addTextChangedListener(textWacher);
		word.setHint(App.getInstance().getLangManager().search_hint);
		word.requestFocus();

		searchList = (ListView) findViewById(R.id.search_list);
		// onItemClickListener is a field declared lower in the class; field initializers run
		// before onCreate, so it is already set here.
		searchList.setOnItemClickListener(onItemClickListener);
		
		
		// Created once and reused, since changeCategory only shows it again, so checkbox states
		// persist between openings.
		createDialog();
	}
	
	private void createDialog(){
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.search_dialog);

		ListView list = (ListView) dialog.findViewById(R.id.search_dialog_list);
		adapter = new SearchDialogAdapter(getApplicationContext(), adapterContent);
		list.setAdapter(adapter);
		list.setOnItemClickListener(onItemClick);

		Button search = (Button) dialog.findViewById(R.id.search_dialog_button);
		search.setText(App.getInstance().getLangManager().search);
		search.setOnClickListener(onClick);

		TextView sellectAllText = (TextView) dialog.findViewById(R.id.search_dialog_sellect_all);
		sellectAllText.setText(App.getInstance().getLangManager().sellect_all);
		selectAll = (CheckBox) dialog.findViewById(R.id.search_dialog_checkbox);
		// Select-all starts checked only when the initial rule covered every category. This runs
		// before the listener is attached, so it does not touch the rows.
		if(localSearchRule.isAll()){
			selectAll.setChecked(true);
		}
		selectAll.setOnCheckedChangeListener(onCheckedChanged);

		dialog.setCancelable(true);
		dialog.setTitle(App.getInstance().getLangManager().search_choose_category_hint);
	}

	private void initHeader(){
		headerName =(TextView)findViewById(R.id.action_bar_name);
		headerName.setText(App.getInstance().getLangManager().search);
		headerIcon =(ImageView)findViewById(R.id.action_bar_icon);
		headerIcon.setBackgroundResource(R.drawable.menu_search);
	}
	
	public static void from(Context ctx,int categoryType){
		Intent startSearch = new Intent(ctx, SearchActivity.class);
		// from() is called with an application context, and starting an activity from a
		// non-activity context requires this flag.
		startSearch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		SearchActivity.categoryType = categoryType;
		ctx.startActivity(startSearch);
	}
	
	protected void changeCategory(){
		dialog.show();
	}

	protected void changeWord(){
		App.getInstance().toggleKeyboard();
	}

	protected void search(){
		
		// Results arrive through the Foundable callback, which passes them to updateResult.
		SearchUtils.search(localSearchRule, new SearchUtils.Foundable() {
			
			@Override
			public void onFound(ArrayList<ObjectModel> result) {
				updateResult(result);
			}
		});

	}

	protected void prepareSearchRule(){
		// With select-all checked, the rule covers all categories whatever the row states are;
		// otherwise only the checked rows are added to the builder.
		if(!selectAll.isChecked()){
			SearchRule.Builder builder = new SearchRule.Builder();
			builder.setSearchWord(localSearchWord);
			for(SearchCategoryModel model : adapterContent){
				if(model.isChecked()){
					builder.addCategory(model.getCategory());
					builder.addTranslateName(model.getTranslate());
				}
			}		
			localSearchRule = builder.build();
		}else{
			localSearchRule = SearchRule.allCategories(localSearchWord);
		}
	}

	protected void updateResult(ArrayList<ObjectModel> result) {
		searchResult  = result;
		// Each result set gets a fresh adapter rather than updating the old one; resultAdapter is
		// kept so the item click handler can read its models.
		searchList.setAdapter(null);
		resultAdapter = new MapListItemAdapter(getApplicationContext(), searchResult,false,false);
		searchList.setAdapter(resultAdapter);
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent startDetails = new Intent(SearchActivity.this, MenuDetailsActivity.class);
			// position indexes the adapter's models, so the clicked object is handed to the
			// provider before the details screen opens.
			App.getInstance().getObjectModelProvider().setDetailsModel(resultAdapter.getModels().get(position));
			startActivity(startDetails);
		}
	};

}
