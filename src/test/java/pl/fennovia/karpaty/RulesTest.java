/*
 * Checks the rules the loading and search jobs rest on, without any screen. JSONHelper turns
 * server JSON into entries, categories and change counts, and PointStructureParser turns GeoJSON
 * geometries into point lists. CategoriesRequest fetches one category list per language and merges
 * the icons, LanguageManager translates category names, and SearchRule decides which entries a
 * search keeps. Most inputs are written inline so that each accepted or rejected shape is visible
 * next to its assertion.
 */
package pl.fennovia.karpaty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import pl.fennovia.karpaty.http.CategoriesRequest;
import pl.fennovia.karpaty.http.EntryRequest;
import pl.fennovia.karpaty.http.ServerResponse;
import pl.fennovia.karpaty.model.GridObjectModel;
import pl.fennovia.karpaty.model.ObjectModel;
import pl.fennovia.karpaty.utils.JSONHelper;
import pl.fennovia.karpaty.utils.LanguageManager;
import pl.fennovia.karpaty.utils.PointStructureParser;
import pl.fennovia.karpaty.utils.SearchRule;

/**
 * The rules the jobs rest on: parsing, category merging, translation and search matching.
 */
public class RulesTest extends AppTestCase {

	/**
	 * GeoJSON stored as a string inside the entry JSON, so its quotes are escaped twice.
	 * Coordinates run longitude then latitude, which is why 19.9 is read back as longitude and
	 * 49.3 as latitude.
	 */
	private static final String POINT = "{\\\"type\\\":\\\"Point\\\",\\\"coordinates\\\":[19.9,49.3]}";

	/**
	 * Returns a mutable ArrayList so it can be compared with assertEquals against the lists the
	 * models return, element by element and in order.
	 */
	private static ArrayList<String> list(String... items) {
		return new ArrayList<String>(Arrays.asList(items));
	}

	@Test
	public void jsonEntriesReadEveryFieldAndSkipBrokenOnes() {
		// Holds four entries: a full one, one whose nid is not a number, one whose mapPoints is
		// the empty array, and one that fills its empty fields with the text "[]".
		String body = "[{\"nid\":\"7\",\"name\":\"Hut\",\"desc\":\"Beds\\r\\nand food\",\"node_language\":\"en\","
				+ "\"node_type\":\"miejsce\",\"category\":[\"Noclegi\",\"Muzea\"],\"color\":\"#00ff00\","
				+ "\"address\":{\"thoroughfare\":\"Long\",\"premise\":\"5\",\"postal_code\":\"12-345\",\"locality\":\"Town\"},"
				+ "\"email\":\"hut@example.org\",\"phone\":\"+48 1\",\"imageUrl\":[\"u1\",\"u2\"],\"imageFullUrl\":[\"f1\"],"
				+ "\"homePage\":\"hut.example\",\"mapPoints\":\"" + POINT + "\"},"
				+ "{\"nid\":\"broken\",\"name\":\"Broken\",\"imageUrl\":[],\"imageFullUrl\":[],\"mapPoints\":\"" + POINT + "\"},"
				+ "{\"nid\":\"9\",\"name\":\"No map\",\"imageUrl\":[],\"imageFullUrl\":[],\"mapPoints\":\"[]\"},"
				+ "{\"nid\":\"8\",\"name\":\"Bare\",\"desc\":\"[]\",\"node_language\":\"en\",\"node_type\":\"pomoc\",\"email\":\"[]\","
				+ "\"phone\":\"[]\",\"homePage\":\"[]\",\"imageFullUrl\":\"[]\",\"mapPoints\":\"" + POINT + "\"}]";
		ArrayList<ObjectModel> models = JSONHelper.toObjectModel(body);
		// Only the full entry and the bare entry survive. The entry with the non-numeric nid and
		// the entry without a map geometry are dropped rather than failing the whole list.
		assertEquals(2, models.size());
		ObjectModel hut = models.get(0);
		assertEquals(7, hut.getEntryId());
		assertEquals("Hut", hut.getName());
		// The CR LF pair is removed, not turned into a space, so "Beds" and "and" run together.
		assertEquals("Bedsand food", hut.getDescription());
		assertEquals("en", hut.getLanguage());
		assertEquals("miejsce", hut.getType());
		assertEquals(list("Noclegi", "Muzea"), hut.getCategory());
		assertEquals("#00ff00", hut.getColor());
		// The address parts are joined as thoroughfare and premise, a comma, then postal code and
		// locality.
		assertEquals("Long 5, 12-345 Town", hut.getAddress().toString());
		assertEquals("hut@example.org", hut.getEmail());
		assertEquals("+48 1", hut.getContactNumber());
		assertEquals(list("u1", "u2"), hut.getPhotoUrl());
		assertEquals(list("f1"), hut.getLargePhotoUrl());
		assertEquals("hut.example", hut.getWebsite());
		// The point's latitude comes from the second coordinate and its longitude from the first.
		assertTrue(hut.isPointsType());
		assertEquals(49.3, hut.getPoint().latitude, 0);
		assertEquals(19.9, hut.getPoint().longitude, 0);

		ObjectModel bare = models.get(1);
		// With no category array, the node_type value becomes the entry's only category.
		assertEquals(list("pomoc"), bare.getCategory());
		// A field holding "[]" is read as an empty string.
		assertEquals("", bare.getDescription());
		assertEquals("", bare.getEmail());
		assertEquals("", bare.getContactNumber());
		assertEquals("", bare.getWebsite());
		// An entry without a color gets "#0000ff".
		assertEquals("#0000ff", bare.getColor());
		// A missing imageUrl and an imageFullUrl given as the string "[]" both give empty lists.
		assertTrue(bare.getPhotoUrl().isEmpty() && bare.getLargePhotoUrl().isEmpty());

		// A JSON object instead of an array gives null, not an empty list, so callers must check
		// for null.
		assertNull(JSONHelper.toObjectModel("{}"));
	}

	@Test
	public void jsonCategoriesAndChangeCounts() {
		// The second "Muzea" is dropped, and the first one's icon, i1, is the one kept. Each icon
		// is stored under the language passed in, so asking for "pl" finds nothing.
		ArrayList<GridObjectModel> categories = JSONHelper.toGridObjectModel(
				"[{\"name\":\"Muzea\",\"icon\":\"i1\"},{\"name\":\"Muzea\",\"icon\":\"i2\"},{\"name\":\"Noclegi\",\"icon\":\"i3\"}]", "sk");
		assertEquals(2, categories.size());
		assertEquals("i1", categories.get(0).getIcon("sk"));
		assertNull(categories.get(0).getIcon("pl"));
		// Text that is not JSON gives null.
		assertNull(JSONHelper.toGridObjectModel("nope", "pl"));

		// The count is read from the first array element. An empty array or text that cannot be
		// parsed gives 0, not an error.
		assertEquals(3, JSONHelper.toUpdateResult("[{\"count\":3}]"));
		assertEquals(0, JSONHelper.toUpdateResult("[]"));
		assertEquals(0, JSONHelper.toUpdateResult("nope"));
	}

	@Test
	public void geometriesBecomePointLists() {
		PointStructureParser point = new PointStructureParser("{\"type\":\"Point\",\"coordinates\":[19.9,49.3]}");
		assertTrue(point.isValid() && point.isPoint());
		assertEquals(49.3, point.getPoint().lat, 0);
		assertEquals(19.9, point.getPoint().lng, 0);

		// A LineString becomes a single list of its points, and getPoint returns the first of
		// them: [1,2] gives latitude 2.
		PointStructureParser line = new PointStructureParser("{\"type\":\"LineString\",\"coordinates\":[[1,2],[3,4],[5,6]]}");
		assertEquals(1, line.getPointsCollection().size());
		assertEquals(3, line.getPointsCollection().get(0).size());
		assertEquals(2, line.getPoint().lat, 0);

		// A MultiLineString gives one list per line, in order.
		PointStructureParser multi = new PointStructureParser(
				"{\"type\":\"MultiLineString\",\"coordinates\":[[[1,2],[3,4]],[[5,6],[7,8],[9,10]]]}");
		assertEquals(2, multi.getPointsCollection().size());
		assertEquals(3, multi.getPointsCollection().get(1).size());

		// Members of the collection are flattened. The Point gives a one-point list, the empty
		// Polygon adds no list, and the LineString gives a two-point list.
		PointStructureParser collection = new PointStructureParser("{\"type\":\"GeometryCollection\",\"geometries\":["
				+ "{\"type\":\"Point\",\"coordinates\":[1,2]},{\"type\":\"Polygon\",\"coordinates\":[]},"
				+ "{\"type\":\"LineString\",\"coordinates\":[[3,4],[5,6]]}]}");
		assertTrue(collection.isValid());
		assertEquals(2, collection.getPointsCollection().size());
		assertEquals(1, collection.getPointsCollection().get(0).size());
		assertEquals(2, collection.getPointsCollection().get(1).size());

		// Text that is not JSON and a LineString with no coordinates are both reported as invalid.
		assertFalse(new PointStructureParser("nope").isValid());
		assertFalse(new PointStructureParser("{\"type\":\"LineString\"}").isValid());
	}

	@Test
	public void categoriesMergeIconsOfEveryLanguage() {
		String url = "http://data-server.example/get_data/events_categories.json";
		// Each language's list is fetched, and entries with the same category name are merged into
		// one model holding an icon per language.
		ArrayList<GridObjectModel> merged = new CategoriesRequest(url).execute();
		assertEquals(2, merged.size());
		assertEquals("Imprezy sportowe", merged.get(0).getCategory());
		assertTrue(merged.get(0).getIcon("pl").endsWith("icon_sports.png?language=pl"));
		assertTrue(merged.get(0).getIcon("sk").endsWith("icon_sports.png?language=sk"));
		assertTrue(merged.get(1).getIcon("en").endsWith("icon_cultural.png?language=en"));

		// Redirects only the request whose address ends in "sk" to a file that does not exist.
		// Merging then returns null instead of a partial result that lacks the Slovak icons.
		CategoriesRequest slovakFails = new CategoriesRequest(url) {
			@Override
			protected ServerResponse performGet(String address) {
				return super.performGet(address.endsWith("sk") ? address.replace("events", "missing") : address);
			}
		};
		assertNull(slovakFails.execute());
		// A failed download gives null, not an empty list.
		assertNull(new EntryRequest("http://data-server.example/get_data/missing.json").execute());
	}

	@Test
	public void categoryNamesTranslateFromPolish() {
		// Uses the app's shared LanguageManager, so each changeLanguage call affects every later
		// translation.
		LanguageManager language = App.getInstance().getLangManager();
		language.changeLanguage("pl");
		// Names are keyed by their Polish form. In Polish the input comes back unchanged, and in
		// other languages an unknown name also passes through as given.
		assertEquals("noclegi", language.translateCategory("noclegi"));
		language.changeLanguage("sk");
		assertEquals("Ubytovanie", language.translateCategory("noclegi"));
		assertEquals("Unknown", language.translateCategory("Unknown"));
		language.changeLanguage("en");
		assertEquals("Cultural events", language.translateCategory("Imprezy kulturalne"));
	}

	@Test
	public void searchRulesMatchCategoriesAndWords() {
		// The padded, mixed-case word " HuT " still matches "mountain hut", so the word is trimmed
		// and compared case-insensitively.
		SearchRule rule = new SearchRule.Builder().setSearchWord(" HuT ").addCategory("miejsce")
				.addTranslateName("hiking_trail").addTranslateName("lake").build();
		// An entry matches when any one of its categories is in the rule. An entry with no
		// categories never matches.
		assertTrue(rule.isInCategory(list("Noclegi", "miejsce")));
		assertFalse(rule.isInCategory(list("pomoc")));
		assertFalse(rule.isInCategory(list()));
		// Translate names are shown with their first letter capitalized, underscores turned into
		// spaces, and the names joined by commas.
		assertEquals("Hiking trail, Lake", rule.toTextualCategory());
		assertTrue(rule.containSearchingWord("mountain hut"));
		assertFalse(rule.containSearchingWord("museum"));

		// A rule built with a null word accepts every category list, including an empty one, and
		// every word.
		SearchRule all = SearchRule.allCategories(null);
		assertTrue(all.isInCategory(list()));
		assertTrue(all.containSearchingWord("anything"));
		assertEquals("All categories", all.toTextualCategory());
	}
}
