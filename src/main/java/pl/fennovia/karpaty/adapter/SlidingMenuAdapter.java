/*
 * Supplies the side menu's rows, each an icon and a label taken from a MenuModel, to a ListView.
 * The item list comes from ContentUtils.getSlidingMenuItems. For the start menu the first entry is
 * dropped, so positions reported by clicks are shifted by one relative to the full list.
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

import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.utils.ContentUtils;

public class SlidingMenuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private ArrayList<MenuModel> models;

	public SlidingMenuAdapter(Context context, boolean isStartMenu) {
		models = ContentUtils.getSlidingMenuItems(context);
		if(isStartMenu == true) {
			// Removes the entry in place from the list returned by getSlidingMenuItems; on an
			// empty list ArrayList.remove(0) throws IndexOutOfBoundsException.
			models.remove(0);
		}
		this.inflater = LayoutInflater.from(context);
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
		if (convertView != null && convertView.getTag() != null) {
			holder = (HolderView) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.menu_item, null);
			holder = new HolderView();
			holder.itemIcon = (ImageView) convertView.findViewById(R.id.menu_item_icon);
			holder.itemName = (TextView) convertView.findViewById(R.id.menu_item_name);
		}
		MenuModel model = models.get(position);
		// The icon drawable is applied as the view's background, not as its image source.
		holder.itemIcon.setBackgroundResource(model.iconResourceId);
		holder.itemName.setText(model.itemName);
		return convertView;
	}

	class HolderView {
		ImageView itemIcon;
		TextView itemName;
	}
	
	/**
	 * One menu entry: the label text shown in the row and the drawable resource id used for its
	 * icon.
	 */
	public static class MenuModel {
		public String itemName;
		public int iconResourceId;
		
		public MenuModel(String name, int resourceId) {
			this.itemName = name;
			this.iconResourceId = resourceId;
		}
	}

}
