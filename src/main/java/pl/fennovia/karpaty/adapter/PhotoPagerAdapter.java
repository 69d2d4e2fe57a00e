/*
 * Feeds a ViewPager with one ImageView per URL. Each view is created on demand in instantiateItem
 * and dropped again in destroyItem, and the view itself is the page key that isViewFromObject
 * compares by identity.
 */
package pl.fennovia.karpaty.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import pl.fennovia.karpaty.App;

/**
 * One full-screen page per photo URL.
 */
public class PhotoPagerAdapter extends PagerAdapter {

	private Context context;
	private String[] urls;

	public PhotoPagerAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view for each page, with no recycling, so memory is bounded by the pages the pager
		// keeps alive.
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		App.getInstance().displayImage(image, urls[position]);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
