/*
 * Adapts a list of SearchCategoryModel entries to checkbox rows of the dialog_search_item layout.
 * Each row shows the category name and a checkbox set from the model's checked state. Parent
 * categories hide a Space view while child categories show it. Rows are recycled through a
 * HolderView stored as the view's tag.
 */
package pl.fennovia.karpaty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Space;
import android.widget.TextView;

import java.util.ArrayList;

import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.model.SearchCategoryModel;

public class SearchDialogAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<SearchCategoryModel> models;
	
	public SearchDialogAdapter(Context context, ArrayList<SearchCategoryModel> models) {
		inflater = LayoutInflater.from(context);
		this.models = models;
	}
	
	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// Freshly inflated rows get their HolderView set as tag below, so a recycled row skips the
		// findViewById calls.
		if(convertView != null && convertView.getTag() != null) {
			holder = (HolderView) convertView.getTag();
		}else{
			convertView = inflater.inflate(R.layout.dialog_search_item, null);
			holder = new HolderView();
			holder.space = (Space) convertView.findViewById(R.id.search_dialog_item_space);
			holder.textView = (TextView) convertView.findViewById(R.id.search_dialog_item_text);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.search_dialog_item_checkbox);
			convertView.setTag(holder);
		}
		SearchCategoryModel model = models.get(position);
		holder.textView.setText(model.getName());
		// The checked state is set from the model on every bind, so a recycled row never keeps the
		// previous item's checkbox state.
		holder.checkBox.setChecked(model.isChecked());
		// A parent hides the Space; a child shows it in front of the text, giving children an
		// offset that parents lack.
		if(model.isParent()) {
			holder.space.setVisibility(View.GONE);
		}else {
			holder.space.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	 public static final class HolderView {
		 Space space; 
		 TextView textView;
		 CheckBox checkBox;
	}

}
