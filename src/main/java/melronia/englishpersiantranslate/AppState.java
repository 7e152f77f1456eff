package melronia.englishpersiantranslate;

import java.util.ArrayList;

/**
 * Process-wide mutable state shared across screens. translatedText is also the channel through
 * which Translator returns its result.
 */
public class AppState {
    public static String translatedText = "";
    /**
     * Interstitial counter. Ads cycle between 2 and 8 in TranslateActivity.showInterstitialAd.
     */
    public static int adCounter = 2;
    public static ArrayList<PhraseEntry> history;
    public static ArrayList<PhraseEntry> favorites;
    /**
     * Used with unit SP. It is 0 until it is set.
     */
    public static  int textSize;

    public static String persianLangCode = "fa";
    public static String englishLangCode = "en";

    public static String persianLocaleTag = "fa-IR";
    public static String englishLocaleTag = "en";

    /**
     * Base URLs of the translation services from which Translator builds its requests: the Google
     * Translate API host (gtx), Google's dict-chrome-ex host and MyMemory.
     */
    public static String googleApiUrl = "https://translate.googleapis.com";
    public static String googleDictUrl = "https://clients5.google.com";
    public static String myMemoryUrl = "https://mymemory.translated.net";
}
