package pl.fennovia.karpaty;

/**
 * Generated from the application's AndroidManifest.xml.
 */
public final class Manifest {
    /**
     * Permission strings must match the manifest entries exactly.
     */
    public static final class permission {
        public static final String MAPS_RECEIVE="com.travel.guide.permission.MAPS_RECEIVE";
    }
}
