/*
 * Holds one category of map entries: a category key, its list of entries, an icon per language and
 * a translated label. The key set through setName is what getCategory returns and what translate
 * passes to the language manager, so getTranslateName stays null until translate has run. Icons
 * are stored per language code and picked either for an explicit code or for the app's current
 * language.
 */
package pl.fennovia.karpaty.model;

import java.io.Serializable;
import java.util.ArrayList;

import pl.fennovia.karpaty.App;

public class GridObjectModel implements Serializable {

    private static final long serialVersionUID = -1013415720099196049L;
    private ArrayList<ObjectModel> models = new ArrayList<ObjectModel>();

    public ArrayList<ObjectModel> getModels() {
        return models;
    }

    public void addToModels(ObjectModel model) {
        this.models.add(model);
    }

    public void setModels(ArrayList<ObjectModel> models) {
        this.models = models;
    }

    private String name;
    private String iconPl;
    private String iconSk;
    private String iconEn;
    private String translateName;

    public String getCategory() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Any language other than "sk" or "en" falls back to the "pl" icon, so a code such as "de"
     * gets the "pl" one.
     */
    public String getIcon() {
        String icon = iconPl;
        String lang = App.getInstance().getLangManager().getLanguage();
        if (lang.equals("sk")) {
            icon = iconSk;
        } else if (lang.equals("en")) {
            icon = iconEn;
        }
        return icon;
    }

    public String getIcon(String lang) {
        String icon = iconPl;

        if (lang.equals("sk")) {
            icon = iconSk;
        } else if (lang.equals("en")) {
            icon = iconEn;
        }

        return icon;
    }

    /**
     * Codes other than "pl", "sk" and "en" are ignored and store nothing.
     */
    public void setIcon(String icon, String lang) {
        if (lang.equals("pl")) {
            iconPl = icon;
        } else if (lang.equals("sk")) {
            iconSk = icon;
        } else if (lang.equals("en")) {
            iconEn = icon;
        }
    }

    private void setTranslateName(String name) {
        translateName = App.getInstance().getLangManager().translateCategory(name);
    }

    public void translate() {
        setTranslateName(name);
    }

    public String getTranslateName() {
        return translateName;
    }
}
