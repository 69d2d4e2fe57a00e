/*
 * Shared constants. The server endpoint strings are all built from one base path. The "_check"
 * endpoints end in an open "changed=" query parameter so callers can append a value. Integer codes
 * pick an object type for search and a row position in the sliding menu. String keys are used for
 * intent extras and saved state.
 */
package pl.fennovia.karpaty;

public class Constants {

	private static final String BASE_URL = "http://guide-data.example/get_data/";

	public static final String TRANSPORT_URL = BASE_URL + "communication.json";
	public static final String ROUTES_URL = BASE_URL + "trails.json";
	public static final String PLACES_URL = BASE_URL + "places.json";
	public static final String HELP_URL = BASE_URL + "help.json";
	public static final String EVENTS_URL = BASE_URL + "events.json";
	public static final String PLACES_CATEGORIES_URL = BASE_URL + "places_categories.json";
	public static final String EVENTS_CATEGORIES_URL = BASE_URL + "events_categories.json";
	public static final String HELP_CATEGORIES_URL = BASE_URL + "help_categories.json";

	/**
	 * The query value is appended by the caller by plain string concatenation, so it must already
	 * be URL-safe.
	 */
	public static final String PLACES_UPDATE = BASE_URL
			+ "places_check.json?changed=";

	public static final String EVENTS_UPDATE = BASE_URL
			+ "events_check.json?changed=";

	public static final String ROUTES_UPDATE = BASE_URL
			+ "trails_check.json?changed=";

	public static final String HELP_UPDATE = BASE_URL
			+ "help_check.json?changed=";

	public static final String TRANSPORT_UPDATE = BASE_URL
			+ "communication_check.json?changed=";

	/**
	 * Object-type codes are passed to SearchActivity.from through getSearchType. ALL_OBJECTS is
	 * the unfiltered default used by AboutActivity and GridItemsActivity.
	 */
	public static final int TRANSPORT_OBJECT = 0;
	public static final int ROUTES_OBJECT = 1;
	public static final int PLACES_OBJECT = 2;
	public static final int HELP_OBJECT = 3;
	public static final int EVENTS_OBJECT = 4;
	public static final int ALL_OBJECTS = 5;
	public static final int PLANER_OBJECT = 6;
	public static final String POINT_TYPE="Point";
	public static final String PHOTOS="photos";
	/**
	 * Serves both as an intent extra key and as a saved-instance-state key in GridItemsActivity.
	 */
	public static final String IS_ONLY_LIST = "is_events_view";
	public static final String CATEGORY_NAME = "name";
	

	/**
	 * Row indexes of the sliding menu list. ActivityMenu switches on the clicked position, so
	 * these must match the list's row order. STAR_POSITION and UPDATE_POSITION both lead to
	 * StartActivity.
	 */
	public static final int STAR_POSITION = 0;
	public static final int TRANSPORT_POSITION = 1;
	public static final int ROUTES_POSITION = 2;
	public static final int PLACES_POSITION = 3;
	public static final int HELP_POSITION = 4;
	public static final int EVENTS_POSITION = 5;
	public static final int PLANER_POSITION = 6;
	public static final int ABOUT_POSITION = 7;
	public static final int UPDATE_POSITION=8;
	public static final int SUCCESS=1;
	public static final int FAIL=0;
	public static final String IS_UPDATE="is_update";
}
