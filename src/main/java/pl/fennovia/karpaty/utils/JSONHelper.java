/*
 * Turns JSON bodies into model data: an update count, a list of categories for one language and a
 * list of map entries. The two list parsers return null when the body is not a JSON array, and an
 * empty list when the array is empty. Entry parsing reads each field by key, maps fields whose
 * value is an empty JSON array to an empty string, and keeps only entries whose map point data
 * parses as valid.
 */
package pl.fennovia.karpaty.utils;

import android.util.Log;

import com.testflightapp.lib.TestFlight;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.fennovia.karpaty.model.GridObjectModel;
import pl.fennovia.karpaty.model.ObjectModel;

public class JSONHelper {

    private static final String EMPTY_ARRAY = "[]";
    private static final String LANGUAGE = "node_language";
    private static final String TYPE = "node_type";
    private static final String ID = "nid";
    private static final String NAME = "name";
    private static final String DESC = "desc";
    private static final String IMAGE_URL = "imageUrl";
    private static final String EMAIL = "email";
    private static final String MAP_POINTS = "mapPoints";
    private static final String IMAGE_FULL_URL = "imageFullUrl";
    private static final String ADDRESS = "address";
    private static final String ADDRESS_LOCALITY = "locality";
    private static final String ADDRESS_POSTAL_CODE = "postal_code";
    private static final String ADDRESS_THOROUGHFARE = "thoroughfare";
    private static final String ADDRESS_PREMISE = "premise";
    private static final String HOME_PAGE = "homePage";
    private static final String CATEGORY = "category";
    private static final String CATEGORY_NAME = "name";
    private static final String CATEGORY_ICON = "icon";
    private static final String COUNT = "count";
    private static final String PHONE = "phone";
    private static final String COLOR = "color";

    private static String removeEscapeSequence(String txt) {
        return txt.replaceAll("\\\\\"", "\"");
    }

    /**
     * Removes the escaped text backslash-r-backslash-n as it appears inside JSON string values,
     * before parsing; raw carriage returns and line feeds are left alone. Text a\r\nb in the body
     * becomes ab.
     */
    private static String removeEndLine(String txt) {
        return txt.replaceAll("\\\\r\\\\n", "");
    }

    /**
     * Reads "count" from the first array element: a body [{"count":5}] gives 5, while an empty
     * array, a missing count or a body that is not valid JSON gives 0.
     */
    public static int toUpdateResult(String body) {
        int res = 0;
        try {
            JSONArray categories = new JSONArray(body);
            if (categories.length() > 0) {
                res = categories.getJSONObject(0).optInt(COUNT);
            }
        } catch (Exception e) {
            res = 0;
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Makes one model per distinct category name, in order of first appearance; a later object
     * with the same name is dropped along with its icon. The icon is stored under lang only, so
     * other languages' icons stay null. A missing name becomes "", so nameless categories collapse
     * into one.
     */
    public static ArrayList<GridObjectModel> toGridObjectModel(String body, String lang) {
        ArrayList<GridObjectModel> models = new ArrayList<GridObjectModel>();

        try {
            JSONArray categories = new JSONArray(body);
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                String name = category.optString(CATEGORY_NAME);
                String icon = category.optString(CATEGORY_ICON);
                GridObjectModel model = new GridObjectModel();
                model.setIcon(icon, lang);
                model.setName(name);

                if (!containCategory(models, name)) {
                    models.add(model);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return models;
    }

    /**
     * Linear scan comparing each model's getCategory value, so deduplication costs quadratic time
     * in the number of categories.
     */
    private static boolean containCategory(ArrayList<GridObjectModel> models, String col) {
        boolean res = false;
        for (GridObjectModel m : models) {
            if (m.getCategory().equals(col)) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * Each entry is parsed in its own try block, so one malformed object is skipped without losing
     * the rest.
     */
    public static ArrayList<ObjectModel> toObjectModel(String body) {
        ArrayList<ObjectModel> models = new ArrayList<ObjectModel>();

        body = removeEndLine(body);

        try {
            JSONArray objects = new JSONArray(body);

            for (int i = 0; i < objects.length(); i++) {
                ObjectModel model = null;
                try {
                    model = new ObjectModel();

                    JSONObject object = objects.getJSONObject(i);

                    String objName = object.optString(NAME);
                    model.setName(objName);

                    String desc = getValue(DESC, object);
                    model.setDescription(desc);

                    String language = getValue(LANGUAGE, object);
                    model.setLanguage(language);

                    String type = object.optString(TYPE);
                    model.setType(type);

                    // A category array adds each of its items; when the key is missing or not an
                    // array, the node type becomes the sole category.
                    JSONArray jsonCategory = object.optJSONArray(CATEGORY);
                    if (jsonCategory != null) {
                        for (int j = 0; j < jsonCategory.length(); j++) {
                            String categoryItem = jsonCategory.getString(j);
                            model.addToCategory(categoryItem);
                        }
                    } else {
                        model.addToCategory(type);
                    }

                    // A missing or non-numeric id throws here, so the entry is skipped through the
                    // inner catch.
                    model.setEntryId(Long.parseLong(object.optString(ID)));

                    String color = object.optString(COLOR);
                    // optString yields "" for a missing key; keep the model's default colour then
                    if (color != null && !color.isEmpty()) {
                        model.setColor(color);
                    }

                    // Without an address object none is set, and getAddress later supplies an
                    // empty one.
                    JSONObject jsonAddress = object.optJSONObject(ADDRESS);
                    if (jsonAddress != null) {
                        String locality = jsonAddress.optString(ADDRESS_LOCALITY);
                        String postalCode = jsonAddress.optString(ADDRESS_POSTAL_CODE);
                        String thoroughfare = jsonAddress.optString(ADDRESS_THOROUGHFARE);
                        String premise = jsonAddress.optString(ADDRESS_PREMISE);

                        ObjectModel.Address address = new ObjectModel.Address();
                        address.locality = locality;
                        address.postalCode = postalCode;
                        address.thoroughfare = thoroughfare;
                        address.premise = premise;

                        model.setAddress(address);
                    }

                    String email = getValue(EMAIL, object);
                    model.setEmail(email);

                    String contact = getValue(PHONE, object);
                    model.setContactNumber(contact);

                    JSONArray jsonImageUrl = object.optJSONArray(IMAGE_URL);
                    // The null check in the loop condition skips a missing or non-array image
                    // list.
                    for (int j = 0; jsonImageUrl != null && j < jsonImageUrl.length(); j++) {
                        String photoUrl = jsonImageUrl.optString(j);
                        model.addToPhotoUrl(photoUrl);
                    }

                    JSONArray jsonLargeImageUrl = object.optJSONArray(IMAGE_FULL_URL);
                    for (int j = 0; jsonLargeImageUrl != null && j < jsonLargeImageUrl.length(); j++) {
                        String largePhotoUrl = jsonLargeImageUrl.optString(j);
                        model.addToLargePhotoUrl(largePhotoUrl);
                    }

                    String webSite = getValue(HOME_PAGE, object);
                    model.setWebsite(webSite);

                    // An entry without map points, or with points the parser rejects, is never
                    // added to the result; the rejected case is only logged.
                    String mapPoints = getValue(MAP_POINTS, object);
                    if (!mapPoints.isEmpty()) {
                        PointStructureParser parser = new PointStructureParser(mapPoints);
                        if (parser.isValid()) {
                            // The point is set for every valid structure; the collection is set
                            // only when parser.isPoint() is false.
                            model.setPointsType(parser.getPointType());
                            model.setPoint(parser.getPoint());
                            if (!parser.isPoint()) {
                                model.setPointsCollection(parser.getPointsCollection());
                                // builds the cached LatLng collection
                                model.getPointsCollection();
                            }
                            models.add(model);
                        } else {
                            Log.d("MK_2", "nie jest valid !! " + model.getEntryId());
                        }
                    }
                } catch (Exception ex) {
                    // The logged id is still 0 when the failure happens before the id is parsed.
                    TestFlight.log("Problem z obiektem: " + model.getEntryId());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return models;
    }

    /**
     * optString returns "" for a missing key and "[]" for an empty JSON array value; both come
     * back as "", so callers only need to test for empty.
     */
    private static String getValue(String key, JSONObject object) {
        String value = object.optString(key);
        return (value.equals(EMPTY_ARRAY)) ? "" : value;
    }

}
