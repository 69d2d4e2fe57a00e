/*
 * Filters objects by a search word and a set of categories, and turns the chosen categories into
 * display text. The Builder collects the word, the "all categories" flag, the category keys used
 * for matching and the names used for display, then build() hands them to the private constructor.
 * isInCategory and containSearchingWord are the two tests a caller combines per object, while
 * toTextualCategory only uses the display names.
 */
package pl.fennovia.karpaty.utils;

import java.util.ArrayList;

import pl.fennovia.karpaty.App;

public class SearchRule {

    private String searchWord;
    private ArrayList<String> inCategory;
    private boolean isAll;
    private ArrayList<String> translate;

    public static SearchRule allCategories(String word) {
        return new Builder().setAll(true).setSearchWord(word).build();
    }

    /**
     * A null word becomes empty; otherwise it is trimmed and lowercased, so "  Tatry " is stored
     * as "tatry". The two lists are the builder's own instances, not copies.
     */
    private SearchRule(Builder builder) {
        if (builder.searchWord == null)
            searchWord = "";
        else
            searchWord = builder.searchWord.trim().toLowerCase();
        inCategory = builder.inCategory;
        isAll = builder.isAll;
        translate = builder.translate;
    }

    /**
     * With isAll every input matches. Otherwise the first shared category gives true. An empty
     * categories list gives false.
     */
    public boolean isInCategory(ArrayList<String> categories) {
        boolean res = false;
        if (!isAll) {
            for (String category : categories) {
                if (inCategory.contains(category)) {
                    res = true;
                    break;
                }
            }
        } else
            res = true;
        return res;
    }

    public String toTextualCategory() {
        String res;
        // With isAll the display names are ignored and the shared localized label is returned.
        if (isAll)
            res = App.getInstance().getLangManager().all_categories;
        else {
            res = "";
            int lastInx = translate.size() - 1;
            // Joins the names with ", ", capitalizing each first letter and turning underscores
            // into spaces, so ["lake_view", "huts"] becomes "Lake view, Huts". An empty list gives
            // "".
            for (int i = 0; i < translate.size(); i++) {
                res += toUpperFirstChar(translate.get(i)).replace('_', ' ');
                if (i < lastInx)
                    res += ", ";
            }
        }
        return res;
    }

    private String toUpperFirstChar(String text) {
        String res = text;
        if (text != null && !text.isEmpty()) {
            char letter[] = text.toCharArray();
            if (Character.isLowerCase(letter[0])) {
                letter[0] = Character.toUpperCase(letter[0]);
                res = new String(letter);
            }
        }
        return res;
    }

    public boolean containSearchingWord(String name) {
        // Trims and lowercases again because changeSearchingWord stores its argument unchanged. An
        // empty word matches every name, since contains("") is true.
        return name.toLowerCase().contains(searchWord.trim().toLowerCase());
    }

    public void changeSearchingWord(String newSearchingWord) {
        searchWord = newSearchingWord;
    }

    public boolean isAll() {
        return isAll;
    }

    public static class Builder {
        private String searchWord;
        private ArrayList<String> inCategory;
        private boolean isAll;
        private ArrayList<String> translate;

        public Builder() {
            inCategory = new ArrayList<String>();
            translate = new ArrayList<String>();
            searchWord = "";
        }

        public Builder setSearchWord(String searchWord) {
            this.searchWord = searchWord;
            if (this.searchWord == null)
                this.searchWord = "";
            return this;
        }

        public Builder setAll(boolean isAll) {
            this.isAll = isAll;
            return this;
        }

        public Builder addCategory(String category) {
            // Duplicates and empty strings are skipped, and insertion order is kept.
            if (!this.inCategory.contains(category) && !category.isEmpty())
                this.inCategory.add(category);
            return this;
        }

        public SearchRule build() {
            return new SearchRule(this);
        }

        public Builder addTranslateName(String name) {
            // Skips duplicates and empties. The order here is the order toTextualCategory prints.
            if (!this.translate.contains(name) && !name.isEmpty())
                this.translate.add(name);
            return this;
        }
    }
}
