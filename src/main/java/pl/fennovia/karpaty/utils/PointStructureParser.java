/*
 * Parses a GeoJSON geometry string into lists of latitude/longitude points, one list per point or
 * line. Point and LineString yield a single list, MultiLineString yields one list per line, and
 * GeometryCollection yields one list per Point or LineString member. All parsing happens in the
 * constructor; callers then check isValid and read getPoint or getPointsCollection.
 */
package pl.fennovia.karpaty.utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.fennovia.karpaty.model.ObjectModel;

public class PointStructureParser {

    private static final String TYPE = "type";
    private static final String COORDINATES = "coordinates";
    private static final String GEOMETRIES = "geometries";

    public static final String POINT = "Point";
    public static final String LINE = "LineString";
    public static final String GEOMETRY_COLLECTION = "GeometryCollection";
    public static final String MULTI_LINE = "MultiLineString";

    /**
     * Each inner list is one shape; it may hold null entries where a coordinate array had fewer
     * than two numbers.
     */
    private ArrayList<ArrayList<ObjectModel.LatLngPoint>> pointsCollection = new ArrayList<>();
    private String type;
    /**
     * Stays true for an unknown or missing type, which leaves the collection empty.
     */
    private boolean isValid = true;

    /**
     * Any exception marks the result invalid, whether from malformed JSON or a missing coordinates
     * or geometries array dereferenced below. Lists added before the failure remain in the
     * collection.
     */
    public PointStructureParser(String pointStructure){
        try {
            ArrayList<ObjectModel.LatLngPoint> tmp;
            JSONObject jsonPoints = new JSONObject(pointStructure);
            type = jsonPoints.optString(TYPE);

            if(isPoint()){
                tmp = new ArrayList<>();
                JSONArray coordinates = jsonPoints.optJSONArray(COORDINATES);
                tmp.add(toPoint(coordinates));
                pointsCollection.add(tmp);
            }else if(isLine()) {
               tmp = new ArrayList<>();
               JSONArray coordinatesArray = jsonPoints.optJSONArray(COORDINATES);
               for(int i = 0; i < coordinatesArray.length(); i++){
                    JSONArray coordinates = coordinatesArray.optJSONArray(i);
                    tmp.add(toPoint(coordinates));
                }
                pointsCollection.add(tmp);
            }else if(isGeometryCollection()) {
                JSONArray collection = jsonPoints.optJSONArray(GEOMETRIES);
                for(int i = 0; i < collection.length(); i++){
                    JSONObject item = collection.getJSONObject(i);
                    String itemType = item.optString(TYPE);
                    // Members of any other type, nested collections included, are skipped, so a
                    // collection can parse as valid yet empty.
                    ArrayList<ObjectModel.LatLngPoint> tmp1 = new ArrayList<>();
                    if (POINT.equals(itemType)) {
                        JSONArray coordinates = item.optJSONArray(COORDINATES);
                        tmp1.add(toPoint(coordinates));
                        pointsCollection.add(tmp1);
                    } else if (LINE.equals(itemType)) {
                        JSONArray coordinatesArray = item.optJSONArray(COORDINATES);
                        for(int j = 0; j < coordinatesArray.length(); j++){
                            JSONArray coordinates = coordinatesArray.optJSONArray(j);
                            tmp1.add(toPoint(coordinates));
                        }
                        pointsCollection.add(tmp1);
                    }
                }

            }else if(isMultiLine()) {
                JSONArray coordinates = jsonPoints.optJSONArray(COORDINATES);
                for(int i = 0; i < coordinates.length(); i++){
                    JSONArray lines = coordinates.optJSONArray(i);
                    ArrayList<ObjectModel.LatLngPoint> tmp1 = new ArrayList<>();
                    for(int j = 0; j < lines.length(); j++){
                        tmp1.add(toPoint(lines.optJSONArray(j)));
                    }
                    pointsCollection.add(tmp1);
                }
            }

        }catch (Exception e) {
            isValid = false;
        }
    }

    /**
     * GeoJSON puts longitude first, so index 1 becomes latitude: [19.9, 49.3] gives latitude 49.3
     * and longitude 19.9. Extra values such as altitude are ignored, and fewer than two values
     * yield null rather than an error.
     */
    private ObjectModel.LatLngPoint toPoint(JSONArray coordinates) throws JSONException {
        ObjectModel.LatLngPoint p = null;
        if(coordinates.length() >= 2){
            double lat = coordinates.getDouble(1);
            double lng = coordinates.getDouble(0);
            p = new ObjectModel.LatLngPoint(lat, lng);
        }
        return p;
    }

    /**
     * Returns the first point of the first shape, which for a line is its start. It is null when
     * nothing was parsed or that point is null.
     */
    public ObjectModel.LatLngPoint getPoint(){
        ObjectModel.LatLngPoint p = null;
        if(pointsCollection.size() > 0 && pointsCollection.get(0) != null && pointsCollection.get(0).size() > 0)
            p = pointsCollection.get(0).get(0);
        return p;
    }

    public boolean isValid(){
        return isValid;
    }

    public boolean isPoint() {
        return POINT.equals(type);
    }

    public boolean isLine() {
        return LINE.equals(type);
    }

    public boolean isGeometryCollection() {
        return GEOMETRY_COLLECTION.equals(type);
    }

    public boolean isMultiLine() { return MULTI_LINE.equals(type); }

    public String getPointType() {
        return type;
    }

    public ArrayList<ArrayList<ObjectModel.LatLngPoint>> getPointsCollection() {
        return pointsCollection;
    }
}
