/*
 * Picks one of three UI languages (Polish, English or Slovak) and exposes the app's core strings
 * in that language as public fields. The constructor takes the language from the device locale,
 * lets a value stored in shared preferences override it, and then fills every string field through
 * translate, which chooses one of three resource ids. changeLanguage stores the new choice and
 * refills the fields, so callers must re-read the fields afterwards. translateCategory maps a
 * Polish category name to the current language, using a list of Polish, Slovak and English triples
 * built once in the constructor.
 */
package pl.fennovia.karpaty.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Locale;

import pl.fennovia.karpaty.App;
import pl.fennovia.karpaty.R;

public class LanguageManager {
	public static final String PREF_NAME = "pref_lang";
	public static final String KEY_LANG = "curr_lang";
	/**
	 * NONE is what savedLanguage returns when nothing has been stored. PL, EN and SK are written
	 * to preferences as ints, so changing their values would make an earlier stored choice read
	 * back as a different language.
	 */
	public static final int NONE = 100;
	public static final int PL = 0;
	public static final int EN = 1;
	public static final int SK = 2;
	/**
	 * Only PL, EN or SK is ever assigned here. Every method that branches on it treats any value
	 * other than SK or EN as Polish.
	 */
	private int languageType = PL;
	/**
	 * initTranslation reassigns all of these on each language change, so a copy held elsewhere
	 * keeps the old text.
	 */
	public String start, transport, routes, events, places, help;
	public String planer, about, update, action_show_menu, search_place_events;
	public String about_content, send_email, added_to_planer, please_wait;
	public String dialog_nodata_title, dialog_nodata_body, dialog_nodata_try, dialog_nodata_exit;
	public String search, all_categories, sellect_all, search_hint, search_choose_category_hint;
	public String empty_category, planer_dialog_title, planer_dialog_remove, planer_dialog_realized;
	
	public ArrayList<Translate> translate;// poprzez  RID.Tag ptrzekazana np wartosc parametru bedzie ID po polsku, aplek natomiast zwroci string w jezyku wybranym
	
	/**
	 * Holds the resolved texts of one category. The constructor takes ids in Polish, Slovak,
	 * English order and resolves them at once through the App instance, so that instance must
	 * already exist.
	 */
	private class Translate {
		String pl,en,sk;
		public Translate(int pl, int sk, int en) {
			this.pl = App.getInstance().getString(pl);
			this.sk = App.getInstance().getString(sk);
			this.en = App.getInstance().getString(en);
		}
	}
	
	public LanguageManager() {
		// init only fills the string fields; translateCategory depends on the list built on the
		// next line.
		init();
		initArrayTranslate();
	}
	
	private void initArrayTranslate() {
		translate = new ArrayList<Translate>();
		translate.add(new Translate(R.string.lodging_pl, R.string.lodging_sk, R.string.lodging_en));
		translate.add(new Translate(R.string.gastronomy_pl, R.string.gastronomy_sk, R.string.gastronomy_en));
		translate.add(new Translate(R.string.museum_pl, R.string.museum_sk, R.string.museum_en));
		translate.add(new Translate(R.string.monument_pl, R.string.monument_sk, R.string.monument_en));
		translate.add(new Translate(R.string.gallery_pl, R.string.gallery_sk, R.string.gallery_en));
		translate.add(new Translate(R.string.attractor_pl, R.string.attractor_sk, R.string.attractor_en));
		translate.add(new Translate(R.string.culture_house_pl, R.string.culture_house_sk, R.string.culture_house_en));
		translate.add(new Translate(R.string.music_club_pl, R.string.music_club_sk, R.string.music_club_en));
		translate.add(new Translate(R.string.memorial_pl, R.string.memorial_sk, R.string.memorial_en));
		translate.add(new Translate(R.string.sport_center_pl, R.string.sport_center_sk, R.string.sport_center_en));
		translate.add(new Translate(R.string.cemetery_pl, R.string.cemetery_sk, R.string.cemetery_en));
		translate.add(new Translate(R.string.natural_attraction_pl, R.string.natural_attraction_sk, R.string.natural_attraction_en));
		translate.add(new Translate(R.string.religious_pl, R.string.religious_sk, R.string.religious_en));
		translate.add(new Translate(R.string.emergency_pl, R.string.emergency_sk, R.string.emergency_en));
		translate.add(new Translate(R.string.information_pl, R.string.information_sk, R.string.information_en));
		translate.add(new Translate(R.string.useful_pl, R.string.useful_sk, R.string.useful_en));
		translate.add(new Translate(R.string.sports_pl, R.string.sports_sk, R.string.sports_en));
		translate.add(new Translate(R.string.cultural_pl, R.string.cultural_sk, R.string.cultural_en));
	}
	
	/**
	 * Zaczytuje ostatnio wybrany jezyk z shared prefs i jesli nie ma nic zapisanego 
	 * probuje ustawic na default z telefonu, jesli i to nie dziala, ustawia sie na polski
	 */
	public void init() {
		languageType = PL;
		String defLang = Locale.getDefault().getLanguage();
		// Any other locale language code leaves the Polish default set just above.
		if (defLang.equals("pl")) languageType = PL;
		else if (defLang.equals("en")) languageType = EN;
		else if (defLang.equals("sk")) languageType = SK;
		
		
		// A stored value beats the locale. For example, an English device with SK saved earlier
		// starts in Slovak.
		if (savedLanguage() != NONE) languageType = savedLanguage();
		initTranslation();
	}
	
	private int savedLanguage() {
		SharedPreferences pref = App.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Returns NONE when the key has never been written.
		int language = pref.getInt(KEY_LANG, NONE);
		return language;
	}
	
	/**
	 * metoda do zmiany tlumaczenia informacji w apce
	 * lang to kod jezyka w ISO 639-1 ("pl", "sk", "en"), kazdy inny ustawia polski
	 */
	public void changeLanguage(String lang) {
		if (lang.equals("sk")) languageType = SK;
		else if (lang.equals("en")) languageType = EN;
		else languageType = PL;
		
		// The int constant is stored, not the code string. The fields are refreshed immediately,
		// so the next read sees the new language.
		saveLanguage(languageType);
		initTranslation();
	}

	public String getLanguage() {
		String lang = "pl";
		// Inverse of changeLanguage: PL and any unexpected value both map to "pl".
		if (languageType == SK) lang = "sk";
		else if (languageType == EN) lang = "en";
		return lang;
	}
	
	private void saveLanguage(int language) {
		SharedPreferences pref = App.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(KEY_LANG, language);
		// commit writes synchronously on the calling thread, and its boolean result is not
		// checked.
		editor.commit();
	}

	/**
	 * Na biezaco definiuje/tlumaczy wszystkie stringi do aplikacji obslugiwane w core
	 */
	private void initTranslation() {
		// Each call resolves one id for the current language. The Slovak id comes second, matching
		// translate's parameter order.
		start = translate(R.string.start, R.string.start_sk, R.string.start_en);
		transport = translate(R.string.transport, R.string.transport_sk, R.string.transport_en);
		routes = translate(R.string.routes, R.string.routes_sk, R.string.routes_en);
		events = translate(R.string.events, R.string.events_sk, R.string.events_en);
		places = translate(R.string.places, R.string.places_sk, R.string.places_en);
		help = translate(R.string.help, R.string.help_sk, R.string.help_en);
		
		planer = translate(R.string.planer, R.string.planer_sk, R.string.planer_en);
		about = translate(R.string.about, R.string.about_sk, R.string.about_en);
		update = translate(R.string.update, R.string.update_sk, R.string.update_en);
		action_show_menu = translate(R.string.action_show_menu, R.string.action_show_menu_sk, R.string.action_show_menu_en);
		search_place_events = translate(R.string.search_place_events, R.string.search_place_events_sk, R.string.search_place_events_en);
		
		about_content = translate(R.string.about_content, R.string.about_content_sk, R.string.about_content_en);
		send_email = translate(R.string.send_email, R.string.send_email_sk, R.string.send_email_en);
		added_to_planer = translate(R.string.added_to_planer, R.string.added_to_planer_sk, R.string.added_to_planer_en);
		please_wait = translate(R.string.please_wait, R.string.please_wait_sk, R.string.please_wait_en);
		
		dialog_nodata_title = translate(R.string.dialog_nodata_title, R.string.dialog_nodata_title_sk, R.string.dialog_nodata_title_en);
		dialog_nodata_body = translate(R.string.dialog_nodata_body, R.string.dialog_nodata_body_sk, R.string.dialog_nodata_body_en);
		dialog_nodata_try = translate(R.string.dialog_nodata_try, R.string.dialog_nodata_try_sk, R.string.dialog_nodata_try_en);
		dialog_nodata_exit = translate(R.string.dialog_nodata_exit, R.string.dialog_nodata_exit_sk, R.string.dialog_nodata_exit_en);
		
		search = translate(R.string.search, R.string.search_sk, R.string.search_en);
		all_categories = translate(R.string.all_categories, R.string.all_categories_sk, R.string.all_categories_en);
		sellect_all = translate(R.string.sellect_all, R.string.sellect_all_sk, R.string.sellect_all_en);
		search_hint = translate(R.string.search_hint, R.string.search_hint_sk, R.string.search_hint_en);
		search_choose_category_hint = translate(R.string.search_choose_category_hint, R.string.search_choose_category_hint_sk, R.string.search_choose_category_hint_en);
		empty_category = translate(R.string.empty_category, R.string.empty_category_sk, R.string.empty_category_en);
		planer_dialog_title = translate(R.string.planer_dialog_title, R.string.planer_dialog_title_sk, R.string.planer_dialog_title_en);
		planer_dialog_remove = translate(R.string.planer_dialog_remove, R.string.planer_dialog_remove_sk, R.string.planer_dialog_remove_en);
		planer_dialog_realized = translate(R.string.planer_dialog_realized, R.string.planer_dialog_realized_sk, R.string.planer_dialog_realized_en);
	}
	
	/**
	 * Metoda do przetlumaczenia stringu, jako argument przyjmuje trzy id translacji i na tej 
	 * podstawie zwraca wybrana
	 */
	private String translate(int pl, int sk, int en) {
		// Polish is used for PL and for any value other than SK or EN.
		int translation = pl;
		if (languageType == SK) 
			translation = sk;
		else if (languageType == EN)
			translation = en;
		
		return App.getInstance().getString(translation);
	}
	
	/**
	 * Tlumaczy polska nazwe kategorii na wybrany jezyk
	 * @param rawName nazwa kategorii po polsku
	 * @return przetlumaczona nazwa, albo rawName jesli jezyk jest polski lub kategoria nieznana
	 */
	public String translateCategory(String rawName) {
		String name = rawName;
		// Polish input is already the answer, so the search is skipped.
		if (languageType == PL) return name;
		for (int i=0;i<translate.size();i++) {
			// The match against the Polish text ignores case, and only the first matching entry
			// counts. For example, with EN selected and rawName equal to the gastronomy_pl text in
			// any letter case, the result is the gastronomy_en text.
			if (translate.get(i).pl.equalsIgnoreCase(rawName)) {
				if (languageType == SK)
					name = translate.get(i).sk;
				else if (languageType == EN)
					name = translate.get(i).en;
				break;
			}
		}
		return name;
	}
}
