/*
 * Grid of help categories from the provider's help model, with the help header and icon. Search is
 * limited to HELP_OBJECT, and the IS_ONLY_LIST flag is left unset.
 */
package pl.fennovia.karpaty.activity;

import android.os.Bundle;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.Constants;
import pl.fennovia.karpaty.R;

public class HelpActivity extends GridItemsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(App.getInstance().getLangManager().help,
				R.drawable.menu_help);
		initAdapter();
	}

	private void initAdapter() {
		setAdapterContent(
				App.getInstance().getObjectModelProvider().getHelpModel(),
				R.drawable.menu_help);
	}

	@Override
	public int getSearchType() {
		return Constants.HELP_OBJECT;
	}
}
