/*
 * Shows the planner's objects in a drag-and-sort list whose adapter holds the provider's planer
 * objects. Dragging a row by its image reorders the list, a long press offers removal or marking
 * as realised, and a tap opens the details screen through the shared provider. Each reorder or
 * realised change is followed by updatePlaner on the provider and a refresh of the adapter.
 */
package pl.fennovia.karpaty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.Constants;
import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.adapter.MapListItemAdapter;
import pl.fennovia.karpaty.model.ObjectModel;

public class PlanerActivity extends MenuActivity {

	private DragSortListView listView;
	private MapListItemAdapter adapter;

	private ImageView headerIcon;
	private TextView headerName;

	private EditText searchInput;

	private static final int REMOVE = 0;
	private static final int MARK_AS_REALIZED = 1;

	/**
	 * Position of the row whose context menu was opened; set in onContextItemSelected before
	 * either action reads it.
	 */
	private int currItem;

	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

		@Override
		public void drop(int from, int to) {
			// Moves the item by removing it and reinserting it at the target; dropping A from 0 to
			// 2 turns [A, B, C, D] into [B, C, A, D]. Equal positions change nothing.
			if (from != to) {
				ObjectModel item = adapter.getItem(from);
				adapter.getModels().remove(item);
				adapter.getModels().add(to, item);
				App.getInstance().getObjectModelProvider().updatePlaner();
				adapter.notifyDataSetChanged();
			}
		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {

		@Override
		public void remove(int which) {
			// Removes only from the adapter's list, with no provider update; the controller built
			// in initComponents turns drag removal off.
			adapter.getModels().remove(adapter.getItem(which));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_planer);
		initComponents();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			// Redraws the list on returning to the screen so the rows reflect the current contents
			// of the models list.
			adapter.notifyDataSetChanged();
		}
	}

	private void initComponents() {
		initHeader();
		initSearch();
		listView = (DragSortListView) findViewById(R.id.planer_list);
		adapter = new MapListItemAdapter(getApplicationContext(), App
				.getInstance().getObjectModelProvider().getPlanerObjects(),
				true, false);

		listView.setAdapter(adapter);
		listView.setDropListener(onDrop);
		listView.setRemoveListener(onRemove);
		listView.setOnItemClickListener(onItem);

		registerForContextMenu(listView);

		DragSortController controller = new DragSortController(listView);
		// Drags start from each row's image view once the touch moves; removal by gesture is off,
		// so only reordering is possible.
		controller.setDragHandleId(R.id.map_list_item_image);
		controller.setRemoveEnabled(false);
		controller.setSortEnabled(true);
		controller.setDragInitMode(DragSortController.ON_DRAG);

		listView.setFloatViewManager(controller);
		listView.setOnTouchListener(controller);
		listView.setDragEnabled(true);
	}

	private void initSearch() {
		searchInput = (EditText) findViewById(R.id.search);
		// The hint is written as real text, and a tap opens the search screen over all object
		// types instead of editing here.
		searchInput.setText(App.getInstance().getLangManager().search_hint);
		searchInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchActivity.from(getApplicationContext(), Constants.ALL_OBJECTS);
			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(App.getInstance().getLangManager().planer_dialog_title);
		menu.add(0, REMOVE, 0, App.getInstance().getLangManager().planer_dialog_remove);
		menu.add(0, MARK_AS_REALIZED, 0, 
				App.getInstance().getLangManager().planer_dialog_realized);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		currItem = info.position;

		// Holds whether the selection was handled, not whether an item was removed; unknown ids go
		// to the superclass.
		boolean removeItem;
		switch (item.getItemId()) {
		case REMOVE:
			removeItem = removeItem();
			break;
		case MARK_AS_REALIZED:
			removeItem = markAsRealized();
			break;
		default:
			removeItem = super.onContextItemSelected(item);
			break;
		}
		return removeItem;
	}

	/**
	 * Marks the chosen object realised and moves it to the end, so [A, B, C] with A chosen becomes
	 * [B, C, A].
	 */
	private boolean markAsRealized() {
		ObjectModel obj = adapter.getModels().get(currItem);
		obj.setRealized(true);
		adapter.getModels().remove(currItem);
		adapter.getModels().add(obj);
		App.getInstance().getObjectModelProvider().updatePlaner();
		adapter.notifyDataSetChanged();
		return true;
	}

	private boolean removeItem() {
		// Removal goes through the provider rather than the adapter's list directly; the adapter
		// is then told to redraw.
		App.getInstance().getObjectModelProvider()
				.removeFromPlaner(adapter.getModels().get(currItem));
		adapter.notifyDataSetChanged();
		return true;
	}

	private AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> av, View view, int position,
				long id) {
			App.getInstance().getObjectModelProvider()
					.setDetailsModel(adapter.getModels().get(position));

			Intent startDetails = new Intent(PlanerActivity.this,
					MenuDetailsActivity.class);
			startActivity(startDetails);
		}
	};

	private void initHeader() {
		headerName = (TextView) findViewById(R.id.action_bar_name);
		headerName.setText(App.getInstance().getLangManager().planer);
		headerIcon = (ImageView) findViewById(R.id.action_bar_icon);
		headerIcon.setBackgroundResource(R.drawable.menu_planer);
	}
}
