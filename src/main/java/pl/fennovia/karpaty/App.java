/*
 * Application object that builds the shared helpers once per process and hands them out through
 * the static getInstance. onCreate stores the instance, creates the object-model provider, data
 * manager and language manager, and configures the global image loader. Activities then reach
 * these helpers through getInstance. displayImage uses one shared set of display options. The last
 * update date is kept in the private "pref_update" preferences: saveLastUpdate writes yesterday's
 * date, and getLastUpdate reads it back with a fixed default. The activity list is only added to,
 * removed from or cleared here.
 */
package pl.fennovia.karpaty;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.testflightapp.lib.TestFlight;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pl.fennovia.karpaty.activity.MenuActivity;
import pl.fennovia.karpaty.utils.DataObjectManager;
import pl.fennovia.karpaty.utils.LanguageManager;
import pl.fennovia.karpaty.utils.ObjectModelProvider;

public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		TestFlight.takeOff(this, "YOUR_TESTFLIGHT_APP_TOKEN");
		// getInstance returns null until this line runs. The platform calls Application.onCreate
		// before any activity is created, so activities can rely on it.
		instance = this;
		objectModelProvider = new ObjectModelProvider(getApplicationContext());
		dataObjectManager = new DataObjectManager(getApplicationContext());
		// ImageLoader must be initialised before displayImage is called, so this runs during
		// startup.
		initImageLoader();
		activities = new ArrayList<MenuActivity>();
		langManager = new LanguageManager();
	}

	private void initImageLoader() {
		File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext());
		// Decoded images are held in memory at no more than 480x800. Three loader threads run at
		// one step below normal priority, in FIFO order. The memory cache is 2 MB and
		// frequency-limited. Disk files go in the app cache directory, named by hash code.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCacheExtraOptions(480, 800)
				.taskExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
				.taskExecutorForCachedImages(AsyncTask.THREAD_POOL_EXECUTOR)
				.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(getApplicationContext()))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();
		ImageLoader.getInstance().init(config);

		// Shared options for displayImage: images are cached in memory and on disk, stretched to
		// fill the view exactly, and decoded as RGB_565, which uses 2 bytes per pixel instead of
		// the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	public static App getInstance() {
		return instance;
	}

	public ObjectModelProvider getObjectModelProvider() {
		return objectModelProvider;
	}

	/**
	 * Reports online only when an active network exists and is both connected and available. A
	 * null active network, for example with no connection at all, gives false.
	 */
	public boolean isOnline() {
		boolean isOnline = true;
		ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo i = conMgr.getActiveNetworkInfo();
		if (i == null)
			isOnline = false;
		else if (!i.isConnected())
			isOnline = false;
		else if (!i.isAvailable())
			isOnline = false;
		return isOnline;
	}

	public void toggleKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED with toggleSoftInput shows the keyboard if it is hidden and hides it if it
		// is shown, so the result depends on the current state.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	public void displayImage(ImageView image, String imageUrl) {
		ImageLoader.getInstance().displayImage(imageUrl, image, options);
	}

	public DataObjectManager getDataObjectManager() {
		return dataObjectManager;
	}

	/**
	 * Duplicates are allowed. removeActivity drops only the first matching entry.
	 */
	public void addActivity(MenuActivity activity) {
		activities.add(activity);
	}

	public void removeActivities() {
		activities.clear();
	}

	public void removeActivity(MenuActivity activity) {
		activities.remove(activity);
	}

	public LanguageManager getLangManager() {
		return langManager;
	}

	/**
	 * True for API level 15 (ICE_CREAM_SANDWICH_MR1) and every lower level, not just that one
	 * release.
	 */
	public boolean isVersion_4_0_3() {
		boolean res = false;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			res = true;
		return res;
	}

	public String getLastUpdate() {
		SharedPreferences pref = getInstance().getSharedPreferences(
				"pref_update", Context.MODE_PRIVATE);
		// Returns the default string until saveLastUpdate has run at least once.
		return pref.getString("last_update_date", "1988-01-02");

	}

	public void saveLastUpdate() {
		SharedPreferences pref = getInstance().getSharedPreferences(
				"pref_update", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("last_update_date", dateToYMMDD());
		// commit writes synchronously; its success flag is ignored.
		editor.commit();
	}

	/**
	 * Builds yesterday's date as year-month-day with no zero padding. Calendar.MONTH is
	 * zero-based, hence the +1. The 5th of March would come out as "YYYY-3-5", while the default
	 * in getLastUpdate is padded.
	 */
	private String dateToYMMDD() {
		Date day = new Date();
		Calendar c = Calendar.getInstance();
		// calculate date yesterday
		c.setTime(day);
		// Subtracting one day rolls the month and year as needed. On the 1st of January this gives
		// December 31 of the previous year, written as "...-12-31".
		c.add(Calendar.DATE, -1);
		return String.format("%d-%d-%d", c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	private static App instance;
	private ObjectModelProvider objectModelProvider;
	private DisplayImageOptions options;
	private DataObjectManager dataObjectManager;
	private ArrayList<MenuActivity> activities;
	private LanguageManager langManager;
}
