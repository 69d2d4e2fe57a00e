/*
 * Pages through full-screen photos whose URLs arrive in the PHOTOS extra. On recreation, the URL
 * array and current page are saved and restored, so the pager returns to the same photo.
 */
package pl.fennovia.karpaty.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import pl.fennovia.karpaty.Constants;
import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.adapter.PhotoPagerAdapter;

public class FullScreenImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_full_image);
		initComponents();
		initImage();

	}

	private void initComponents() {
		pager = (ViewPager) findViewById(R.id.pager);
	}

	private void initImage() {
		Intent intent = getIntent();
		if (intent != null) {
			// The array is kept in a field so onSaveInstanceState can store it again.
			imagesUrl = intent.getStringArrayExtra(Constants.PHOTOS);

			pager.setAdapter(new PhotoPagerAdapter(getApplicationContext(),
					imagesUrl));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArray(Constants.PHOTOS, imagesUrl);
		outState.putInt("page", pager.getCurrentItem());
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);

		// This runs after onCreate, so the adapter built from the intent is replaced by one built
		// from the saved array. Then the saved page is selected, defaulting to 0.
		imagesUrl = state.getStringArray(Constants.PHOTOS);
		if (imagesUrl != null) {
			pager.setAdapter(new PhotoPagerAdapter(getApplicationContext(),
					imagesUrl));
			page = state.getInt("page", 0);
			if (page <= imagesUrl.length) {
				pager.setCurrentItem(page);
			}
		}
	}

	private ViewPager pager;
	int page;
	private String[] imagesUrl;
}
