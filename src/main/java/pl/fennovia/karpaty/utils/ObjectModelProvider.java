/*
 * Loads and caches the app's content sections, then filters them all to the current language.
 * There are three category grids (places, events, help), two flat entry lists (transport, routes)
 * and a planner list kept only in local storage. updateDataContent picks one of three background
 * paths: a read from local storage, an unconditional refetch of every section, or a per-section
 * path that asks the server whether data changed and refetches only then. Each path runs the
 * sections in a fixed order and stops at the first failing section. It reports through the
 * callback on the main thread, sometimes only after falling back to another path. Loaded lists
 * live in fields shared by all paths and are read through the getters afterwards.
 */
package pl.fennovia.karpaty.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.Constants;
import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.http.CategoriesRequest;
import pl.fennovia.karpaty.http.EntryRequest;
import pl.fennovia.karpaty.http.HttpRequest;
import pl.fennovia.karpaty.http.UpdateRequest;
import pl.fennovia.karpaty.model.GridObjectModel;
import pl.fennovia.karpaty.model.ObjectModel;

public class ObjectModelProvider {

    private ObjectModel lastDetailsModel;
    /**
     * The grid lists hold categories that each carry their own entries; they stay null until a
     * load path assigns them, and after setUpLanguage they contain only categories with at least
     * one entry in the current language.
     */
    private ArrayList<GridObjectModel> helpGridModel;
    private ArrayList<GridObjectModel> eventsGridModel;
    private ArrayList<GridObjectModel> placesGridModel;
    /**
     * Planner entries are read from local storage, never fetched; null until a load path reaches
     * its final step, where a missing stored list becomes an empty one.
     */
    private ArrayList<ObjectModel> planerModel;
    private ArrayList<ObjectModel> transportModel;
    private ArrayList<ObjectModel> routesModel;
    private ArrayList<ObjectModel> lastMapListModels;
    private String objectType = "";
    /**
     * Defaults to the transport menu drawable until setLastTypeImage replaces it.
     */
    private int typeImageRes = R.drawable.menu_transport;
    private Context context;
    /**
     * Set by any per-section loader that stored fresh server data; loadData clears it first and
     * saves the last-update time only when some section set it.
     */
    private boolean wasUpdate;

    public ObjectModelProvider(Context contex) {
        this.context = contex;
    }

    public void setLastMapListModels(ArrayList<ObjectModel> lastMapListModels) {
        this.lastMapListModels = lastMapListModels;
    }

    public ArrayList<ObjectModel> getLastMapListModels() {
        return lastMapListModels;
    }

    public ArrayList<GridObjectModel> getHelpModel() {
        return helpGridModel;
    }

    public ArrayList<GridObjectModel> getEventsModel() {
        return eventsGridModel;
    }

    public ArrayList<GridObjectModel> getPlaceModel() {
        return placesGridModel;
    }

    public ArrayList<ObjectModel> getPlanerObjects() {
        return planerModel;
    }

    public ArrayList<ObjectModel> getTransportObjects() {
        return transportModel;
    }

    public ArrayList<ObjectModel> getRoutesObjects() {
        return routesModel;
    }

    public void setDetailsModel(ObjectModel detailsModel) {
        this.lastDetailsModel = detailsModel;
    }

    public ObjectModel getDetailsModel() {
        return lastDetailsModel;
    }

    /**
     * A language change wins over the update flag, so with both true the data is reread from
     * storage and the new language filter runs over the full stored lists, not over the already
     * filtered lists in memory. With neither flag set, only sections the server reports as changed
     * are refetched.
     */
    public void updateDataContent(boolean isChangedLang, boolean isUpdate, final HttpRequest.Finishable<Integer> callback) {
        if(isChangedLang)
            loadFromLocalStorage(callback);
        else if(isUpdate)
            loadFromServer(callback, isUpdate);
        else
            loadData(callback);
    }

    /**
     * Reads all five sections in the same order as the network paths; the nested checks stop at
     * the first missing one, leaving later fields with their previous values. A missing planner
     * list is not a failure. The callback is called without a null check, so callers must pass
     * one.
     */
    private void loadFromLocalStorage(final HttpRequest.Finishable<Integer> callback){
        new AsyncTask<Void, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                Integer result = Constants.SUCCESS;
                DataObjectManager data = App.getInstance().getDataObjectManager();

                placesGridModel = data.loadGridModelObjects(Constants.PLACES_OBJECT);
                if(placesGridModel == null) result = Constants.FAIL;
                else{
                    eventsGridModel = data.loadGridModelObjects(Constants.EVENTS_OBJECT);
                    if(eventsGridModel == null) result = Constants.FAIL;
                    else{
                        helpGridModel = data.loadGridModelObjects(Constants.HELP_OBJECT);
                        if(helpGridModel == null) result = Constants.FAIL;
                        else{
                            transportModel = data.loadModelObjects(Constants.TRANSPORT_OBJECT);
                            if(transportModel == null) result = Constants.FAIL;
                            else{
                                routesModel = data.loadModelObjects(Constants.ROUTES_OBJECT);
                                if(routesModel == null) result = Constants.FAIL;
                                else{
                                    planerModel = data.loadModelObjects(Constants.PLANER_OBJECT);
                                    if(planerModel == null) planerModel = new ArrayList<>();
                                    // Reached only when all five sections were found, so
                                    // setUpLanguage never sees a null grid or list.
                                    setUpLanguage();
                                }
                            }
                        }
                    }
                }
                return result;
            }
            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // On a missing section it falls back to the change-checking network load, but only
                // when online; offline the caller gets the 0.
                if (result == Constants.FAIL){
                    if(App.getInstance().isOnline())
                        loadData(callback);
                    else
                        callback.onFinish(result);
                }
                else
                    callback.onFinish(result);
            }
        }.execute();
    }

    /**
     * Each grid's entries are filtered before its categories are cleaned, so a category left with
     * no entries in this language is dropped too. The log line needs a non-null places grid, which
     * every caller ensures. The planner list is never filtered.
     */
    protected void setUpLanguage() {
        setLanguageForGridModel(placesGridModel);
        cleanEmptyCategories(placesGridModel);
        setLanguageForGridModel(eventsGridModel);
        cleanEmptyCategories(eventsGridModel);
        setLanguageForGridModel(helpGridModel);
        cleanEmptyCategories(helpGridModel);
        setLanguageForObjectModel(routesModel);
        setLanguageForObjectModel(transportModel);
        Log.d("MK_2","size after set up language: " + placesGridModel.size());
    }

    /**
     * Filters each category's entries in place and then calls its translate; a null list would
     * throw, so callers pass only loaded grids.
     */
    private void setLanguageForGridModel(ArrayList<GridObjectModel> objects) {
        for (GridObjectModel object : objects) {
            setLanguageForObjectModel(object.getModels());
            object.translate();
        }
    }

    /**
     * Removes through the iterator, which keeps the loop valid, every model whose language differs
     * from the current one ignoring case. For example, with language pl an entry marked PL stays
     * and one marked en is removed. A null list is left untouched.
     */
    private void setLanguageForObjectModel(ArrayList<ObjectModel> models){
        String lang = App.getInstance().getLangManager().getLanguage();
        if(models != null){
            Iterator<ObjectModel> iter = models.iterator();
            while(iter.hasNext()){
                ObjectModel model = iter.next();
                if(!model.getLanguage().equalsIgnoreCase(lang))
                    iter.remove();
                else{
                    Log.d("MK_2","jest w language:" + model.getLanguage());
                }
            }
        }
    }

    /**
     * Refetches only when the change check returns a positive count; a successful refetch sets
     * wasUpdate. If nothing changed or a fetch fails, it uses the copy stored under
     * key 2. It returns false only when that copy is missing too.
     */
    protected boolean loadPlacesGridModel() {
        boolean loaded = true;
        DataObjectManager data = App.getInstance().getDataObjectManager();

        // A positive count from the change check triggers the refetch; zero or a negative value
        // goes straight to storage.
        int placesUpdate = new UpdateRequest("http://data-server.example/get_data/places_check.json?changed=").execute();
        if (placesUpdate > 0) {
            placesGridModel = new CategoriesRequest("http://data-server.example/get_data/places_categories.json").execute();
            // Entries are requested only when categories arrived, so a null placesModel covers
            // both failures.
            ArrayList<ObjectModel> placesModel = placesGridModel == null ? null : new EntryRequest("http://data-server.example/get_data/places.json").execute();
            if(placesModel != null){
                // Entries are attached to their categories before saving, so the stored grid
                // already holds them.
                updateModel(placesGridModel, placesModel);
                data.saveGridModelObjects(placesGridModel, Constants.PLACES_OBJECT);
                wasUpdate = true;
            }else{
                // The failed fetch may have left server categories without entries in
                // placesGridModel, so the field is overwritten from storage.
                placesGridModel = data.loadGridModelObjects(Constants.PLACES_OBJECT);
                if(placesGridModel == null) loaded = false;
            }
        }else{
            placesGridModel = data.loadGridModelObjects(Constants.PLACES_OBJECT);
            if(placesGridModel == null) loaded = false;
        }
        return loaded;
    }

    /**
     * Same change check, refetch and storage fallback as loadPlacesGridModel, applied to the help
     * grid.
     */
    protected boolean loadHelpGridModel() {
        boolean loaded = true;
        DataObjectManager data = App.getInstance().getDataObjectManager();

        int helpUpdate = new UpdateRequest("http://data-server.example/get_data/help_check.json?changed=").execute();
        if (helpUpdate > 0) {
            helpGridModel = new CategoriesRequest("http://data-server.example/get_data/help_categories.json").execute();
            ArrayList<ObjectModel> helpModel = helpGridModel == null ? null : new EntryRequest("http://data-server.example/get_data/help.json").execute();
            if(helpModel != null){
                updateModel(helpGridModel, helpModel);
                data.saveGridModelObjects(helpGridModel, Constants.HELP_OBJECT);
                wasUpdate = true;
            }else{
                helpGridModel = data.loadGridModelObjects(Constants.HELP_OBJECT);
                if(helpGridModel == null) loaded = false;
            }
        }else{
            helpGridModel = data.loadGridModelObjects(Constants.HELP_OBJECT);
            if(helpGridModel == null) loaded = false;}
        return loaded;
    }

    /**
     * Same change check, refetch and storage fallback as loadPlacesGridModel, applied to the
     * events grid.
     */
    protected boolean loadEventsGridModel() {
        boolean loaded = true;
        DataObjectManager data = App.getInstance().getDataObjectManager();

        int eventsUpdate = new UpdateRequest("http://data-server.example/get_data/events_check.json?changed=").execute();
        if (eventsUpdate > 0) {
            eventsGridModel = new CategoriesRequest("http://data-server.example/get_data/events_categories.json").execute();
            ArrayList<ObjectModel> eventsModel = eventsGridModel == null ? null : new EntryRequest("http://data-server.example/get_data/events.json").execute();
            if(eventsModel != null){
                updateModel(eventsGridModel, eventsModel);
                data.saveGridModelObjects(eventsGridModel, Constants.EVENTS_OBJECT);
                wasUpdate = true;
            }else{
                eventsGridModel = data.loadGridModelObjects(Constants.EVENTS_OBJECT);
                if(eventsGridModel == null) loaded = false;
            }
        }else{
            eventsGridModel = data.loadGridModelObjects(Constants.EVENTS_OBJECT);
            if(eventsGridModel == null) loaded = false;
        }
        return loaded;
    }

    /**
     * Same pattern for the flat transport list: there are no categories, so fetched entries are
     * saved directly.
     */
    protected boolean loadTransportModel() {
        boolean loaded = true;
        DataObjectManager data = App.getInstance().getDataObjectManager();

        int update = new UpdateRequest("http://data-server.example/get_data/communication_check.json?changed=").execute();
        if (update > 0) {
            transportModel = new EntryRequest("http://data-server.example/get_data/communication.json").execute();
            if(transportModel != null){
                data.saveModelObjects(transportModel, Constants.TRANSPORT_OBJECT);
                wasUpdate = true;
            }else{
                transportModel = data.loadModelObjects(Constants.TRANSPORT_OBJECT);
                if(transportModel == null) loaded = false;
            }
        }else{
            transportModel = data.loadModelObjects(Constants.TRANSPORT_OBJECT);
            if(transportModel == null) loaded = false;
        }
        return loaded;
    }

    /**
     * Same pattern as loadTransportModel, applied to the routes list.
     */
    protected boolean loadRoutesModel() {
        boolean loaded = true;
        DataObjectManager data = App.getInstance().getDataObjectManager();

        int update = new UpdateRequest("http://data-server.example/get_data/trails_check.json?changed=").execute();
        if (update > 0) {
            routesModel = new EntryRequest("http://data-server.example/get_data/trails.json").execute();
            if(routesModel != null){
                data.saveModelObjects(routesModel, Constants.ROUTES_OBJECT);
                wasUpdate = true;
            }else{
                routesModel = data.loadModelObjects(Constants.ROUTES_OBJECT);
                if(routesModel == null) loaded = false;
            }

        }else{
            routesModel = data.loadModelObjects(Constants.ROUTES_OBJECT);
            if(routesModel == null) loaded = false;
        }

        return loaded;
    }

    /**
     * Runs the change-checking loaders in the order places, events, help, transport, routes, and
     * stops at the first that returns false. Each loader has already fallen back to storage, so a
     * failure means the section came neither from the server nor from storage. Here a null
     * callback is allowed.
     */
    private void loadData(final HttpRequest.Finishable<Integer> callback) {
        new AsyncTask<Void, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                Integer result = Constants.SUCCESS;
                DataObjectManager data = App.getInstance().getDataObjectManager();
                // Cleared before the loaders run, so only this pass decides whether the
                // last-update time is saved.
                wasUpdate = false;
                if(!loadPlacesGridModel()) result = Constants.FAIL;
                else{
                    Log.d("MK_1","PLACES");
                    if(!loadEventsGridModel()) result = Constants.FAIL;
                    else{
                        Log.d("MK_1","EVENTS");
                        if(!loadHelpGridModel()) result = Constants.FAIL;
                        else{
                            Log.d("MK_1","HELP");
                            if(!loadTransportModel()) result = Constants.FAIL;
                            else{
                                Log.d("MK_1","TRANSPORT");
                                if(!loadRoutesModel()) result = Constants.FAIL;
                                else {
                                    Log.d("MK_1","ROUTES");
                                    // Saved only after all five sections loaded, so a pass that
                                    // fails midway records no update even if earlier sections
                                    // stored new data.
                                    if(wasUpdate) App.getInstance().saveLastUpdate();
                                    planerModel = data.loadModelObjects(Constants.PLANER_OBJECT);
                                    if(planerModel == null) planerModel = new ArrayList<ObjectModel>();
                                    setUpLanguage();
                                }
                            }
                        }
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if(callback != null)
                    callback.onFinish(result);
            }
        }.execute();
    }

    /**
     * Fetches every section without change checks and saves each one as soon as it arrives. A
     * failure stops the chain but leaves earlier sections saved, so after the storage fallback the
     * lists mix new and old data. For example, if the events fetch fails, storage returns the new
     * places with the previously stored events. Neither wasUpdate nor the last-update time is
     * touched.
     */
    private void loadFromServer(final HttpRequest.Finishable<Integer> callback, final boolean isUpdate) {
        new AsyncTask<Void, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                DataObjectManager data = App.getInstance().getDataObjectManager();

                Integer result = Constants.SUCCESS;
                placesGridModel = new CategoriesRequest("http://data-server.example/get_data/places_categories.json").execute();
                ArrayList<ObjectModel> placesModel = placesGridModel == null ? null : new EntryRequest("http://data-server.example/get_data/places.json").execute();
                if(placesModel != null){
                    updateModel(placesGridModel, placesModel);
                    data.saveGridModelObjects(placesGridModel, Constants.PLACES_OBJECT);

                    eventsGridModel = new CategoriesRequest("http://data-server.example/get_data/events_categories.json").execute();
                    ArrayList<ObjectModel> eventsModel = eventsGridModel == null ? null : new EntryRequest("http://data-server.example/get_data/events.json").execute();
                    if(eventsModel != null){
                        updateModel(eventsGridModel, eventsModel);
                        data.saveGridModelObjects(eventsGridModel, Constants.EVENTS_OBJECT);

                        helpGridModel = new CategoriesRequest("http://data-server.example/get_data/help_categories.json").execute();
                        ArrayList<ObjectModel> helpModel = helpGridModel == null ? null : new EntryRequest("http://data-server.example/get_data/help.json").execute();
                        if(helpModel != null){
                            updateModel(helpGridModel, helpModel);
                            data.saveGridModelObjects(helpGridModel, Constants.HELP_OBJECT);

                            transportModel = new EntryRequest("http://data-server.example/get_data/communication.json").execute();
                            // On failure only transport and routes are replaced by empty lists; a
                            // grid that failed keeps whatever its request returned.
                            if(transportModel == null){
                                result = Constants.FAIL;
                                transportModel = new ArrayList<ObjectModel>();
                            }else{
                                data.saveModelObjects(transportModel, Constants.TRANSPORT_OBJECT);

                                routesModel = new EntryRequest("http://data-server.example/get_data/trails.json").execute();
                                if(routesModel == null){
                                    result = Constants.FAIL;
                                    routesModel = new ArrayList<ObjectModel>();
                                }else{
                                    data.saveModelObjects(routesModel, Constants.ROUTES_OBJECT);
                                    planerModel = data.loadModelObjects(Constants.PLANER_OBJECT);
                                    if(planerModel == null) planerModel = new ArrayList<ObjectModel>();
                                    setUpLanguage();
                                }
                            }

                        }else{result = Constants.FAIL;}

                    }else{result = Constants.FAIL;}

                }else{result = Constants.FAIL;}
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);

                // With isUpdate set, any failure falls back to reading storage, which may in turn
                // fall back to loadData when online.
                if(isUpdate && result == Constants.FAIL)
                    loadFromLocalStorage(callback);
                else
                    callback.onFinish(result);
            }
        }.execute();
    }

    /**
     * Attaches each entry to every category whose value its category contains, so one entry can
     * join several categories and an entry matching none is attached nowhere. The work grows as
     * entries times categories.
     */
    protected void updateModel(ArrayList<GridObjectModel> categories, ArrayList<ObjectModel> entries) {
        for(ObjectModel entry : entries){
            for(GridObjectModel category : categories){
                if(entry.getCategory().contains(category.getCategory()))
                    category.addToModels(entry);
            }
        }
    }

    /**
     * Removes, through the iterator, each category whose entry list is null or empty.
     */
    private void cleanEmptyCategories(ArrayList<GridObjectModel> categories) {
        Iterator<GridObjectModel> iter = categories.iterator();
        while(iter.hasNext()){
            GridObjectModel categorty = iter.next();
            if(categorty.getModels() == null || categorty.getModels().isEmpty())
                iter.remove();
        }
    }

    public void setLastObjectType(String type) {
        this.objectType = type;
    }

    public String getLastObjectType(){
        return objectType;
    }

    /**
     * Inserts at the front, so the newest addition comes first, and persists the whole list; needs
     * a finished load, since planerModel is null before that.
     */
    public void addToPlaner(ObjectModel model){
        planerModel.add(0, model);
        updatePlaner();
    }

    /**
     * Removal matches by equals, and the realized flag is cleared on the passed object even when
     * it was not in the list.
     */
    public void removeFromPlaner(ObjectModel model){
        planerModel.remove(model);
        model.setRealized(false);
        updatePlaner();
    }

    public boolean isInPlaner(ObjectModel model){
        return planerModel.contains(model);
    }

    /**
     * Overwrites the stored planner list with the in-memory one; called after every add and
     * remove.
     */
    public void updatePlaner(){
        DataObjectManager data = App.getInstance().getDataObjectManager();
        data.saveModelObjects(planerModel, Constants.PLANER_OBJECT);
    }

    public void setLastTypeImage(int typeImageRes) {
        this.typeImageRes = typeImageRes;
    }

    public int getLastTypeImage() {
        return typeImageRes;
    }
}
