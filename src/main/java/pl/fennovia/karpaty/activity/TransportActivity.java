/*
 * Opens the shared map and list screen for transport objects. onCreate stores the transport
 * objects, the localized title and the transport icon in the object model provider before calling
 * super.onCreate, so the inherited setup runs with them already set.
 */
package pl.fennovia.karpaty.activity;

import android.os.Bundle;

import java.util.ArrayList;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.model.ObjectModel;

public class TransportActivity extends MenuMapListActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ArrayList<ObjectModel> model = App.getInstance().getObjectModelProvider().getTransportObjects();
		App.getInstance().getObjectModelProvider().setLastMapListModels(model);
		App.getInstance().getObjectModelProvider().setLastObjectType(App.getInstance().getLangManager().transport);
		App.getInstance().getObjectModelProvider().setLastTypeImage(R.drawable.menu_transport);
		super.onCreate(savedInstanceState);
	}	
}
