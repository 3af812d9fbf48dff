/*
 * Holds the keyboard's static language and layout choices, built once when the class is loaded.
 * Display names are read from string resources through AppUtils.getAppString and wrapped in
 * LanLayoutItem entries. Each list is then wrapped in a LanLayoutGroupItem section with a
 * localized title.
 */
package app.keyboard.model;

import fonts.instagram.follower.R;
import fonts.instagram.followers.Fonts;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class LanguageConfig {
    /**
     * Created before the static block runs, since static initializers execute in textual order.
     */
    public static final LanguageConfig INSTANCE = new LanguageConfig();
    public static final LanLayoutGroupItem languageSection;
    public static List<LanLayoutItem> languages;
    public static final LanLayoutGroupItem layoutSection;
    public static List<LanLayoutItem> layouts;
    public static final List<LanLayoutGroupItem> sections;

    static {
        Fonts fonts = Fonts.getInstance();
        String englishLang = AppUtils.getAppString(R.string.lang_english, "Fonts.context.resources.\u2026ng(R.string.lang_english)");
        String deutschLang = AppUtils.getAppString(R.string.lang_deutsch, "Fonts.context.resources.\u2026ng(R.string.lang_deutsch)");
        String francaisLang = AppUtils.getAppString(R.string.lang_francais, "Fonts.context.resources.\u2026g(R.string.lang_francais)");
        String italianoLang = AppUtils.getAppString(R.string.lang_italiano, "Fonts.context.resources.\u2026g(R.string.lang_italiano)");
        String nederlandsLang = AppUtils.getAppString(R.string.lang_nederlands, "Fonts.context.resources.\u2026R.string.lang_nederlands)");
        String portuguesLang = AppUtils.getAppString(R.string.lang_portugues, "Fonts.context.resources.\u2026(R.string.lang_portugues)");
        String espanolLang = AppUtils.getAppString(R.string.lang_espanol, "Fonts.context.resources.\u2026ng(R.string.lang_espanol)");
        // Seven languages in display order, with English as the only item created with true.
        languages = CollectionsKt.mutableListOf(new LanLayoutItem(englishLang, true), new LanLayoutItem(deutschLang, false), new LanLayoutItem(francaisLang, false), new LanLayoutItem(italianoLang, false), new LanLayoutItem(nederlandsLang, false), new LanLayoutItem(portuguesLang, false), new LanLayoutItem(espanolLang, false));
        String qwertyLayout = AppUtils.getAppString(R.string.qwerty, "Fonts.context.resources.getString(R.string.qwerty)");
        String azertyLayout = AppUtils.getAppString(R.string.azerty, "Fonts.context.resources.getString(R.string.azerty)");
        String qwertzLayout = AppUtils.getAppString(R.string.qwertz, "Fonts.context.resources.getString(R.string.qwertz)");
        // All three layout items are created with false.
        layouts = CollectionsKt.mutableListOf(new LanLayoutItem(qwertyLayout, false), new LanLayoutItem(azertyLayout, false), new LanLayoutItem(qwertzLayout, false));
        String languageTitle = AppUtils.getAppString(R.string.title_tab_language, "Fonts.context.resources.\u2026tring.title_tab_language)");
        // The section receives the current list object, so later edits to languages show in it.
        // Reassigning the static field, however, leaves the section holding the old list.
        languageSection = new LanLayoutGroupItem(languageTitle, languages, false);
        String layoutTitle = AppUtils.getAppString(R.string.title_tab_layout, "Fonts.context.resources.\u2026.string.title_tab_layout)");
        layoutSection = new LanLayoutGroupItem(layoutTitle, layouts, false);
        // sections starts empty; neither group item is added to it here.
        sections = new ArrayList();
    }

}
