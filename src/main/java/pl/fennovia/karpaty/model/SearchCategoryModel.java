/*
 * Carries one dialog row's data through plain getters and setters, with no checks or logic. Every
 * field starts as null or false until it is set, so a fresh instance is an unticked, non-parent
 * row with no text.
 */
package pl.fennovia.karpaty.model;

/**
 * One row of the search category dialog: a section (parent) or one of its categories.
 */
public class SearchCategoryModel {

    private String name;
    private String category;
    private String translate;
    private boolean parent;
    /**
     * Only this flag changes as the user ticks rows, and nothing here keeps a parent's tick in
     * step with its children.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
