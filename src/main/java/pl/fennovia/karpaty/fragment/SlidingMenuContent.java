/*
 * Fragment that shows the side menu list. onCreateView reads the isStart argument before building
 * the SlidingMenuAdapter, because the adapter uses that flag at construction. Item clicks go to
 * the hosting activity, which has to implement AdapterView.OnItemClickListener or the cast throws
 * ClassCastException.
 */
package pl.fennovia.karpaty.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.adapter.SlidingMenuAdapter;

public class SlidingMenuContent extends Fragment {

	private ListView menuList;
	private boolean isStartMenu;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sliding_menu_content, null, false);
		setStartMenu();
		initList(view);
		return view;
	}
	
	private void setStartMenu() {
		Bundle bundle = getArguments();
		// Without arguments isStartMenu keeps its default of false, giving the full menu.
		if(bundle != null) {
			isStartMenu = bundle.getBoolean("isStart", false);
		}
	}
	
	private void initList(View v) {
		menuList = (ListView) v.findViewById(R.id.sliding_menu_list);
		menuList.setAdapter(new SlidingMenuAdapter(getActivity().getApplicationContext(), isStartMenu));
		menuList.setOnItemClickListener((AdapterView.OnItemClickListener) getActivity());
	}
	
}
