/*
 * Backs a grid view with a list of category models. getView inflates a cell only when there is no
 * reusable one, keeps its icon and name views in a holder stored as the view's tag, and on reuse
 * just rebinds those views to the model at the given position.
 */
package pl.fennovia.karpaty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.model.GridObjectModel;

/**
 * Category grid: each cell shows the category icon of the current language and its translated
 * name.
 */
public class GridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Kept by reference, not copied, so getCount and getView read whatever the caller's list holds
	 * at the time.
	 */
	private ArrayList<GridObjectModel> models;

	public GridAdapter(Context context, ArrayList<GridObjectModel> models) {
		this.inflater = LayoutInflater.from(context);
		this.models = models;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public GridObjectModel getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change whenever the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// A recycled view without a holder tag is treated like no view at all and replaced, so the
		// cast never meets a missing tag.
		if (convertView != null && convertView.getTag() != null) {
			holder = (HolderView) convertView.getTag();
		} else {
			// Passing the parent with attachToRoot false gives the cell its layout parameters
			// while leaving it to the grid to add it.
			convertView = inflater.inflate(R.layout.grid_item, parent, false);
			holder = new HolderView();
			holder.icon = (ImageView) convertView.findViewById(R.id.grid_item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.grid_item_name);
			convertView.setTag(holder);
		}
		GridObjectModel model = models.get(position);
		App.getInstance().displayImage(holder.icon, model.getIcon());
		holder.name.setText(model.getTranslateName());
		return convertView;
	}

	private static final class HolderView {
		ImageView icon;
		TextView name;
	}
}
