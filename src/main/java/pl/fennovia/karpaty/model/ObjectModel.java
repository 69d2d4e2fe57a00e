/*
 * Describes one map entry as parsed from JSON and saved to disk: text fields, contact data, photo
 * lists, categories, an address and its geometry. Coordinates are kept as serializable LatLngPoint
 * pairs and turned into map LatLng objects on first request. Those are cached in transient fields,
 * so only the plain pairs are written and the map objects are rebuilt after reading back. Equality
 * and hashing go by entryId alone.
 */
package pl.fennovia.karpaty.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

import pl.fennovia.karpaty.Constants;

public class ObjectModel implements Serializable {

    /**
     * Saved entry lists are read back through Java serialization, so changing this value makes
     * earlier saved files fail to load.
     */
    private static final long serialVersionUID = 4888139660091995789L;
    private String language;
    private boolean isPoint;
    private boolean isRealized;
    private long entryId;
    private String type = "";
    private String name = "";
    private String description = "";
    private String thumbnailUrl = "";
    private String email = "";
    private String contactNumber = "";
    private LatLngPoint point;
    /**
     * Transient, so it is null after deserialization and is rebuilt from point by getPoint.
     */
    private transient LatLng gPoint;
    private ArrayList<ArrayList<LatLngPoint>> pointsCollection;
    /**
     * Cache of pointsCollection as map objects; transient like gPoint and rebuilt on the next
     * getPointsCollection call.
     */
    private transient ArrayList<ArrayList<LatLng>> gPoints;
    private String website = "";
    private Address address;
    private ArrayList<String> category = new ArrayList<String>();
    private ArrayList<String> photoUrl = new ArrayList<String>();
    private ArrayList<String> largePhotoUrl = new ArrayList<String>();
    private String color;

    /**
     * Starting with an empty collection lets getPointsCollection return an empty list for entries
     * whose geometry was never set.
     */
    public ObjectModel() {
        pointsCollection = new ArrayList<ArrayList<LatLngPoint>>();
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isPointsType() {
        return isPoint;
    }

    /**
     * isPoint becomes true only when the given type equals Constants.POINT_TYPE; every other
     * string makes it false.
     */
    public void setPointsType(String pointsType) {
        isPoint = Constants.POINT_TYPE.equals(pointsType);
    }

    public boolean isRealized() {
        return isRealized;
    }

    public void setRealized(boolean isRealized) {
        this.isRealized = isRealized;
    }

    public long getEntryId() {
        return entryId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<String> getCategory() {
        return category;
    }

    public void addToCategory(String categoryItem) {
        this.category.add(categoryItem);
    }

    /**
     * Creates an empty Address on first access, so callers get a non-null address even when none
     * was parsed or null was set.
     */
    public Address getAddress() {
        if (this.address == null) {
            this.address = new Address();
        }
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public ArrayList<String> getPhotoUrl() {
        return photoUrl;
    }

    public ArrayList<String> getLargePhotoUrl() {
        return largePhotoUrl;
    }

    public void addToPhotoUrl(String photoUrlItem) {
        this.photoUrl.add(photoUrlItem);
    }

    public void addToLargePhotoUrl(String photoLargeUrlItem) {
        this.largePhotoUrl.add(photoLargeUrlItem);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    /**
     * Builds the LatLng once from point and reuses it afterwards; point has to be set before the
     * first call.
     */
    public LatLng getPoint() {
        if (gPoint == null) {
            gPoint = new LatLng(point.lat, point.lng);
        }
        return gPoint;
    }

    public void setPointsCollection(ArrayList<ArrayList<LatLngPoint>> points) {
        this.pointsCollection = points;
    }

    /**
     * Converts each inner list of LatLngPoint into a list of LatLng on the first call and returns
     * that same cached list afterwards; the cache is built once, so setting a new collection after
     * that does not rebuild it.
     */
    public ArrayList<ArrayList<LatLng>> getPointsCollection() {
        if (gPoints == null) {
            gPoints = new ArrayList<ArrayList<LatLng>>();
            for (int i = 0; i < pointsCollection.size(); i++) {
                ArrayList<LatLng> pointArray = new ArrayList<LatLng>();
                for (int j = 0; j < pointsCollection.get(i).size(); j++) {
                    LatLngPoint llp = pointsCollection.get(i).get(j);
                    pointArray.add(new LatLng(llp.lat, llp.lng));
                }
                gPoints.add(pointArray);
            }
        }
        return gPoints;
    }

    public void setPoint(LatLngPoint p) {
        this.point = p;
    }

    public static class LatLngPoint implements Serializable {
        private static final long serialVersionUID = -8397962293327726593L;
        public double lat;
        public double lng;

        public LatLngPoint(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }

    public static class Address implements Serializable {
        private static final long serialVersionUID = -5747320351830140268L;
        public String locality = "";
        public String postalCode = "";
        public String thoroughfare = "";
        public String premise = "";

        /**
         * Joins street and premise, adds a comma only when that part is not blank, then appends
         * postal code and locality: "Main", "5", "12-345", "Town" gives "Main 5, 12-345 Town",
         * while an empty street and premise give " 12-345 Town" with a leading space.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(thoroughfare).append(" ").append(premise);
            if (!builder.toString().trim().isEmpty()) {
                builder.append(", ");
            }
            builder.append(postalCode).append(" ").append(locality);

            return builder.toString();
        }
    }

    /**
     * Entries are the same entry when their ids match, also across lists read back from separate
     * files.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ObjectModel && ((ObjectModel) o).entryId == entryId;
    }

    /**
     * Hashes the same id that equals compares, so entries with equal ids land in the same bucket
     * of hash-based collections.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(entryId).hashCode();
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Falls back to a fixed colour string when no colour was set.
     */
    public String getColor() {
        return color == null ? "#0000ff" : color;
    }
}
