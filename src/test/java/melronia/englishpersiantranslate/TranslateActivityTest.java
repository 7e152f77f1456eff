/*
 * Checks TranslateActivity one feature at a time, each test opening it through launch with the
 * English-to-Persian extras that MainActivity sends. The features are the texts and labels at the
 * shared text size, copying, sharing, speaking each side, ads driven by AppState.adCounter, the up
 * arrow, and rebinding after rotation. Robolectric's shadows record the clipboard, started
 * intents, toasts and the speech engine. The tests read the activity's package-visible view fields
 * directly.
 */
package melronia.englishpersiantranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {

    /** Opens the translation screen with the extras that MainActivity sends for English to Persian. */
    static ActivityController<TranslateActivity> launch(String input, String output, String favoriteFlag) {
        // launch always sends AppState's English tag as the source and its Persian tag as the
        // target, so the direction is fixed. Only the two texts and the favorite flag vary.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslateActivity.class)
                .putExtra("strLang1", input)
                .putExtra("strLang2", output)
                .putExtra("tagLang1", AppState.englishLocaleTag)
                .putExtra("tagLang2", AppState.persianLocaleTag)
                .putExtra("Fav", favoriteFlag);
        // setup runs create, start and resume, so the controller holds a visible activity. Callers
        // that need later lifecycle steps keep the controller.
        return Robolectric.buildActivity(TranslateActivity.class, intent).setup();
    }

    private static String clipboardText(TranslateActivity activity) {
        // Reads the first item of the primary clip, so something must have been copied already, or
        // getPrimaryClip gives null.
        return activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void showsThePairAtTheSharedTextSizeWithLanguageNames() {
        // textSize is static shared state, so the test sets it itself instead of relying on
        // MainActivity's default.
        AppState.textSize = 18;
        TranslateActivity activity = launch("good", "خوب", "0").get();
        assertEquals("good", activity.inputText.getText().toString());
        assertEquals("خوب", activity.outputText.getText().toString());
        // getTextSize returns pixels. 18 matches only because Robolectric's default mdpi density
        // makes one sp equal one pixel.
        assertEquals(18f, activity.outputText.getTextSize(), 0.01f);
        assertEquals("English", activity.sourceLangLabel.getText().toString());
        assertEquals("Persian", activity.targetLangLabel.getText().toString());
    }

    @Test
    public void topButtonCopiesInputAndBtnCopyCopiesOutputButNotEmptyText() {
        TranslateActivity activity = launch("good", "خوب", "0").get();
        activity.copyTopButton.performClick();
        assertEquals("good", clipboardText(activity));
        activity.copyOutputButton.performClick();
        assertEquals("خوب", clipboardText(activity));
        assertEquals("Copied to Clipboard!", ShadowToast.getTextOfLatestToast());

        // With the output emptied, the copy is refused with a toast and the clipboard keeps the
        // earlier text.
        activity.outputText.setText("");
        activity.copyOutputButton.performClick();
        assertEquals("No text to be copied", ShadowToast.getTextOfLatestToast());
        assertEquals("خوب", clipboardText(activity));
    }

    @Test
    public void sharesOutputThroughChooserTitledWithAppName() {
        TranslateActivity activity = launch("good", "خوب", "0").get();
        // The started intent is an ACTION_CHOOSER, and the ACTION_SEND intent it offers is carried
        // in its EXTRA_INTENT.
        activity.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.app_name), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("خوب", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Robolectric never starts the engine itself: this plays the engine's successful start. */
    private static ShadowTextToSpeech initLastEngine() {
        // Takes the most recently created engine, so it must run right after the click whose
        // engine it should start.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The spoken text and language are checked only after this success callback has run.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void speaksSourceInEnglishAndTargetInPersian() {
        // Robolectric reports a language as unavailable unless it is added here. English and fa-IR
        // are added so both sides can speak.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        ShadowTextToSpeech.addLanguageAvailability(new Locale("fa", "IR"));
        TranslateActivity activity = launch("good", "خوب", "0").get();
        activity.speakSourceButton.performClick();
        ShadowTextToSpeech source = initLastEngine();
        assertEquals("good", source.getLastSpokenText());
        // The engine's language follows the tags in the extras: "en" for the source side and "fa"
        // for the target.
        assertEquals("en", source.getCurrentLanguage().getLanguage());

        activity.speakTargetButton.performClick();
        ShadowTextToSpeech target = initLastEngine();
        assertEquals("خوب", target.getLastSpokenText());
        assertEquals("fa", target.getCurrentLanguage().getLanguage());
    }

    @Test
    public void missingVoiceShowsNotSupportedAndSpeaksNothing() {
        // No language availability is added in this test, so the Persian voice counts as
        // unavailable.
        TranslateActivity activity = launch("good", "خوب", "0").get();
        activity.speakTargetButton.performClick();
        ShadowTextToSpeech target = initLastEngine();
        assertEquals("This Language is not supported", ShadowToast.getTextOfLatestToast());
        assertNull(target.getLastSpokenText());
    }

    @Test
    public void addsBannerAndLoadsInterstitialAtSevenAndShowsAtEight() {
        TranslateActivity activity = launch("good", "خوب", "0").get();
        // The banner must be the first child of adContainer.
        assertTrue(activity.adContainer.getChildAt(0) instanceof AdView);

        // adCounter is static. Starting from 6, the next click makes 7 and leaves interstitialAd
        // null, the click after makes 8 and a loaded interstitial is present, and the click after
        // that brings the counter back to 2.
        AppState.adCounter = 6;
        activity.copyTopButton.performClick();
        assertEquals(7, AppState.adCounter);
        assertNull(activity.interstitialAd);
        activity.copyTopButton.performClick();
        assertEquals(8, AppState.adCounter);
        assertNotNull(activity.interstitialAd);
        activity.copyTopButton.performClick();
        assertEquals(2, AppState.adCounter);
    }

    @Test
    public void upArrowReturnsToMainActivityClearingTheTop() {
        TranslateActivity activity = launch("good", "خوب", "0").get();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // assertEquals on getFlags demands exactly FLAG_ACTIVITY_CLEAR_TOP, so any additional flag
        // fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationRebindsEveryView() {
        ActivityController<TranslateActivity> controller = launch("good", "خوب", "0");
        TranslateActivity activity = controller.get();
        // Copying the current configuration and changing only the orientation gives
        // configurationChange a real change to apply.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        TextView before = activity.outputText;
        // Flagging before rotating checks that the favorite state survives the rebinding: after
        // rotation, the same button removes the pair.
        activity.favoriteButton.performClick();
        // assertSame shows the same activity instance handled the change. assertNotSame shows the
        // views were inflated again, so every view field must be reassigned.
        controller.configurationChange(landscape);

        assertSame(activity, controller.get());
        assertNotSame(before, activity.outputText);
        assertEquals("خوب", activity.outputText.getText().toString());
        assertEquals("Persian", activity.targetLangLabel.getText().toString());
        activity.copyOutputButton.performClick();
        assertEquals("خوب", clipboardText(activity));
        activity.favoriteButton.performClick();
        assertEquals("Remove favorite successfully", ShadowToast.getTextOfLatestToast());
    }
}
