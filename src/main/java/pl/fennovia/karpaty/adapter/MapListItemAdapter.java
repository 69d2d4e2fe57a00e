/*
 * Binds a list of ObjectModel entries to rows of the map_list_item layout for a ListView. getView
 * fills each row's thumbnail, name, description and italic address from the model at that
 * position, and getItemId uses the position itself as the id. Two flags set in the constructor
 * steer the rows: withNumber prefixes each name with its one-based position, and realized lets
 * rows whose model is realized show a background view and become non-clickable.
 */
package pl.fennovia.karpaty.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.model.ObjectModel;

public class MapListItemAdapter extends BaseAdapter {

	final int INVALID_ID = -1; 
	
	private LayoutInflater inflater;
	private Context context;
	HashMap<ObjectModel, Integer> mIdMap = new HashMap<>();
	
	private ArrayList<ObjectModel> models;
	private boolean realized;
	private boolean withNumber;
	
	/**
	 * Delegates to the two-argument constructor first, so the inflater is set up before these
	 * flags overwrite its default of withNumber true.
	 */
	public MapListItemAdapter(Context context, ArrayList<ObjectModel> models, boolean realized, boolean withNumber) {
		this(context, models);
		this.realized = realized;
		this.withNumber = withNumber;
	}
	
	public MapListItemAdapter(Context context, ArrayList<ObjectModel> models) {
		this.context = context;
		this.models = models;
		this.inflater = LayoutInflater.from(context);
		// Numbering is on by default, and realized stays false here, so through this constructor
		// the realized background is never shown.
		this.withNumber = true;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public ArrayList<ObjectModel> getModels() {
		return models;
	}
	
	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public ObjectModel getItem(int position) {
		return models.get(position); 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// A row is reused only when it carries a HolderView tag; otherwise a new row is inflated
		// and its child views are looked up.
		if(convertView != null && convertView.getTag() != null) {
			holder = (HolderView) convertView.getTag();
		}else { 
			convertView = inflater.inflate(R.layout.map_list_item, null);
			holder = new HolderView();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.map_list_item_image);
			holder.name = (TextView) convertView.findViewById(R.id.map_list_item_name);
			holder.description = (TextView) convertView.findViewById(R.id.map_list_item_desc);
			holder.address = (TextView) convertView.findViewById(R.id.map_list_item_address);
			holder.background = convertView.findViewById(R.id.map_list_item_realized_background);
		}
		ObjectModel model = models.get(position);
		setImage(holder.thumbnail, model);
        String nameString = model.getName();
        if(withNumber)
        {
            // Position is zero-based, so the row at position 2 reads "3. " followed by the name.
            nameString = (position+1)+". "+model.getName();
        }
		holder.name.setText(nameString);
		holder.description.setText(model.getDescription());
		SpannableString str = new SpannableString(model.getAddress().toString());
		// The italic span runs from index 0 to the full length of the address text, so the whole
		// address is italic.
		str.setSpan(new StyleSpan(Typeface.ITALIC), 0, model.getAddress().toString().length(), 0);
		holder.address.setText(str);
		
		// Both the model's realized state and the adapter's realized flag must hold; in every
		// other case the background is set to GONE, which also hides it on a reused row.
		if(model.isRealized() && realized) {
			convertView.setClickable(false);
			convertView.setEnabled(false);
			holder.background.setVisibility(View.VISIBLE);
		} else {
			holder.background.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private void setImage(ImageView v, ObjectModel model) {
		// Only the first photo URL is displayed; with an empty list the ImageView is not touched.
		if(!model.getPhotoUrl().isEmpty()) {
			String url = model.getPhotoUrl().get(0);
			App.getInstance().displayImage(v, url);
		}
	}
	
	/**
	 * Holds one row's child views so getView can bind them without repeating the lookups by id.
	 */
	private static final class HolderView {
		ImageView thumbnail;
		TextView name;
		TextView description;
		TextView address;
		View background;
	}
	
}
