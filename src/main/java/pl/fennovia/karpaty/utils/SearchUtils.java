/*
 * Runs a SearchRule over transport objects, routes and the grid models for events, places and help
 * on an AsyncTask background thread. Each list is scanned by the private search helper, which adds
 * matches to one shared HashSet, so a model found in several lists is reported once. On completion
 * the set is copied to an ArrayList and passed to the Foundable callback on the main thread.
 * Result order follows set iteration, not source order.
 */
package pl.fennovia.karpaty.utils;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.model.GridObjectModel;
import pl.fennovia.karpaty.model.ObjectModel;

public class SearchUtils {

    private SearchUtils() {

    }

    /**
     * Uses AsyncTask, so it should be started from the main thread. The callback may be null, in
     * which case results are dropped.
     */
    public static final void search(final SearchRule rule, final Foundable callback) {
        new AsyncTask<Void, Void, Set<ObjectModel>>() {
            @Override
            protected Set<ObjectModel> doInBackground(Void... params) {
                Set<ObjectModel> result = new HashSet<ObjectModel>();
                search(rule, App.getInstance().getObjectModelProvider().getTransportObjects(), result);
                search(rule, App.getInstance().getObjectModelProvider().getRoutesObjects(), result);
                for (GridObjectModel gom : App.getInstance().getObjectModelProvider().getEventsModel())
                    search(rule, gom.getModels(), result);
                for (GridObjectModel gom : App.getInstance().getObjectModelProvider().getPlaceModel())
                    search(rule, gom.getModels(), result);
                for (GridObjectModel gom : App.getInstance().getObjectModelProvider().getHelpModel())
                    search(rule, gom.getModels(), result);
                return result;
            }

            @Override
            protected void onPostExecute(Set<ObjectModel> result) {
                super.onPostExecute(result);
                // onPostExecute runs on the main thread, so the callback may update the UI
                // directly.
                if (callback != null)
                    callback.onFound(toArrayList(result));
            }
        }.execute();
    }

    /**
     * Copies the set element by element. Order is whatever the set's iterator yields.
     */
    protected static ArrayList<ObjectModel> toArrayList(Set<ObjectModel> set) {
        ArrayList<ObjectModel> res = new ArrayList<ObjectModel>();
        Iterator<ObjectModel> iter = set.iterator();
        while (iter.hasNext())
            res.add(iter.next());
        return res;
    }

    private static void search(SearchRule rule, ArrayList<ObjectModel> models, Set<ObjectModel> outResult) {
        for (ObjectModel currModel : models) {
            // A model is kept only when it passes both the category test and the name test.
            if (rule.isInCategory(currModel.getCategory()) && rule.containSearchingWord(currModel.getName().toLowerCase()))
                outResult.add(currModel);
        }
    }

    public interface Foundable {
        void onFound(ArrayList<ObjectModel> models);
    }
}
