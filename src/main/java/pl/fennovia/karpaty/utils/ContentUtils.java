/*
 * Builds the label lists the app's menus show: the sliding menu entries and the search category
 * list. The search list is a flat sequence of parent rows for transport, routes, events, places
 * and help. Events, places and help parents are each followed by one child row per category the
 * object model provider holds for that group. Labels are read from the app's language manager at
 * build time, and a single int chooses which groups start checked.
 */
package pl.fennovia.karpaty.utils;

import android.content.Context;

import java.util.ArrayList;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.Constants;
import pl.fennovia.karpaty.R;
import pl.fennovia.karpaty.adapter.SlidingMenuAdapter;
import pl.fennovia.karpaty.model.GridObjectModel;
import pl.fennovia.karpaty.model.SearchCategoryModel;

public class ContentUtils {

    /**
     * Has only static members; the private constructor keeps it from being instantiated.
     */
    private ContentUtils() {
    }

    /**
     * Returns nine entries in the fixed order in which they are added; labels are read from the
     * language manager when the list is built, so a list built before a language switch keeps the
     * old labels.
     */
    public static ArrayList<SlidingMenuAdapter.MenuModel> getSlidingMenuItems(Context context) {
        ArrayList<SlidingMenuAdapter.MenuModel> models = new ArrayList<SlidingMenuAdapter.MenuModel>();

        models.add(new SlidingMenuAdapter.MenuModel(App.getInstance().getLangManager().start, R.drawable.menu_start));
        models.add(new SlidingMenuAdapter.MenuModel(App.getInstance().getLangManager().transport, R.drawable.menu_transport));
        models.add(new SlidingMenuAdapter.MenuModel(App.getInstance().getLangManager().routes, R.drawable.menu_routes));
        models.add(new SlidingMenuAdapter.MenuModel(App.getInstance().getLangManager().places, R.drawable.menu_places));
        models.add(new SlidingMenuAdapter.MenuModel(App.getInstance().getLangManager().help, R.drawable.menu_help));
        models.add(new SlidingMenuAdapter.MenuModel(App.getInstance().getLangManager().events, R.drawable.menu_events));
        models.add(new SlidingMenuAdapter.MenuModel(App.getInstance().getLangManager().planer, R.drawable.menu_planer));
        models.add(new SlidingMenuAdapter.MenuModel(App.getInstance().getLangManager().about, R.drawable.menu_about));
        models.add(new SlidingMenuAdapter.MenuModel(App.getInstance().getLangManager().update, R.drawable.menu_update));

        return models;
    }

    /**
     * Transport has a single parent row and no children; its category key is a fixed string.
     */
    private static ArrayList<SearchCategoryModel> getSearchTransport(boolean checked) {
        ArrayList<SearchCategoryModel> category = new ArrayList<SearchCategoryModel>();
        SearchCategoryModel model = new SearchCategoryModel();

        model.setName(App.getInstance().getLangManager().transport);
        model.setParent(true);
        model.setCategory("komunikacja");
        model.setTranslate(App.getInstance().getLangManager().transport);
        model.setChecked(checked);
        category.add(model);

        return category;
    }

    /**
     * Routes, like transport, yields one parent row only.
     */
    private static ArrayList<SearchCategoryModel> getSearchRoutes(boolean checked) {
        ArrayList<SearchCategoryModel> category = new ArrayList<SearchCategoryModel>();
        SearchCategoryModel model = new SearchCategoryModel();

        model.setName(App.getInstance().getLangManager().routes);
        model.setParent(true);
        model.setCategory("szlak_turystyczny");
        model.setTranslate(App.getInstance().getLangManager().routes);
        model.setChecked(checked);
        category.add(model);

        return category;
    }

    /**
     * Events parent row first, then one child per events category; every child takes the parent's
     * checked state, so a group starts all on or all off.
     */
    private static ArrayList<SearchCategoryModel> getSearchEvents(boolean checked) {
        ArrayList<SearchCategoryModel> category = new ArrayList<SearchCategoryModel>();

        SearchCategoryModel model = new SearchCategoryModel();
        model.setName(App.getInstance().getLangManager().events);
        model.setCategory("wydarzenie");
        model.setTranslate(App.getInstance().getLangManager().events);
        model.setParent(true);

        model.setChecked(checked);
        category.add(model);

        // bierzemy submenu
        ArrayList<GridObjectModel> models = App.getInstance().getObjectModelProvider().getEventsModel();

        // Child rows use getTranslateName for both name and translation, which is null unless
        // translate was called on those category models first; the child's category key is the
        // model's getCategory value.
        for (int i = 0; i < models.size(); i++) {

            model = new SearchCategoryModel();
            model.setName(models.get(i).getTranslateName());
            model.setCategory(models.get(i).getCategory());
            model.setTranslate(models.get(i).getTranslateName());
            model.setParent(false);
            model.setChecked(checked);

            category.add(model);

        }

        return category;
    }

    /**
     * Places follows the same parent-then-children layout as events, with children taken from the
     * provider's place categories.
     */
    private static ArrayList<SearchCategoryModel> getSearchPlaces(boolean checked) {
        ArrayList<SearchCategoryModel> category = new ArrayList<SearchCategoryModel>();

        SearchCategoryModel model = new SearchCategoryModel();
        model.setName(App.getInstance().getLangManager().places);
        model.setCategory("miejsce");
        model.setTranslate(App.getInstance().getLangManager().places);
        model.setParent(true);
        model.setChecked(checked);
        category.add(model);

        // bierzemy submenu
        ArrayList<GridObjectModel> models = App.getInstance().getObjectModelProvider().getPlaceModel();

        // Same child mapping as for events: translated label for name and translation, category
        // key from getCategory, parent's checked state.
        for (int i = 0; i < models.size(); i++) {
            model = new SearchCategoryModel();
            model.setName(models.get(i).getTranslateName());
            model.setCategory(models.get(i).getCategory());
            model.setTranslate(models.get(i).getTranslateName());
            model.setParent(false);
            model.setChecked(checked);

            category.add(model);
        }

        return category;
    }

    /**
     * Help uses the same layout, with children taken from the provider's help categories.
     */
    private static ArrayList<SearchCategoryModel> getSearchHelp(boolean checked) {
        ArrayList<SearchCategoryModel> category = new ArrayList<SearchCategoryModel>();

        SearchCategoryModel model = new SearchCategoryModel();
        model.setName(App.getInstance().getLangManager().help);
        model.setTranslate(App.getInstance().getLangManager().help);
        model.setCategory("pomoc");
        model.setParent(true);
        model.setChecked(checked);
        category.add(model);

        // bierzemy submenu
        ArrayList<GridObjectModel> models = App.getInstance().getObjectModelProvider().getHelpModel();

        for (int i = 0; i < models.size(); i++) {
            model = new SearchCategoryModel();
            model.setName(models.get(i).getTranslateName());
            model.setCategory(models.get(i).getCategory());
            model.setTranslate(models.get(i).getTranslateName());
            model.setParent(false);
            model.setChecked(checked);

            category.add(model);
        }

        return category;
    }

    /**
     * Concatenates the five groups in a fixed order: transport, routes, events, places, help. A
     * group starts checked when checked equals ALL_OBJECTS or that group's constant; for example
     * EVENTS_OBJECT checks only the events parent and its children, and a value matching no
     * constant leaves every row unchecked.
     */
    public static ArrayList<SearchCategoryModel> getSearchCategory(int checked) {
        ArrayList<SearchCategoryModel> category = new ArrayList<SearchCategoryModel>();
        category.addAll(getSearchTransport(checked == Constants.ALL_OBJECTS || checked == Constants.TRANSPORT_OBJECT));
        category.addAll(getSearchRoutes(checked == Constants.ALL_OBJECTS || checked == Constants.ROUTES_OBJECT));
        category.addAll(getSearchEvents(checked == Constants.ALL_OBJECTS || checked == Constants.EVENTS_OBJECT));
        category.addAll(getSearchPlaces(checked == Constants.ALL_OBJECTS || checked == Constants.PLACES_OBJECT));
        category.addAll(getSearchHelp(checked == Constants.ALL_OBJECTS || checked == Constants.HELP_OBJECT));

        return category;
    }
}
