package melronia.englishpersiantranslate;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in Robolectric, its host, against the translation stand-in under stubs/:
 * mvn -q test -Dtest=AppStart -Dtext="good morning"   (add -Dfrom=fa to translate from Persian)
 * It types the text, taps Translate and prints what the translation screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Before the test, this starts a local translation server and points the three AppState
     * service URLs at it. It stops the server afterwards.
     */
    @Rule
    public final MainActivityTest.LocalServices services = new MainActivityTest.LocalServices();

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        if ("fa".equals(System.getProperty("from"))) {
            // Flips the direction to Persian to English before the text is typed.
            main.directionButton.performClick();
        }
        main.inputText.setText(System.getProperty("text", ""));
        System.out.println(main.directionButton.getText());
        main.findViewById(R.id.btnTranslate).performClick();
        // A toast means the text was empty and no translation started. Waiting would then spin for
        // about 30 s and return null.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println(ShadowToast.getTextOfLatestToast());
            return;
        }
        Intent intent = MainActivityTest.awaitStartedActivity(main);
        // Builds the translation screen from the intent that MainActivity started.
        TranslateActivity screen = Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
        System.out.println(screen.sourceLangLabel.getText() + ": " + screen.inputText.getText());
        System.out.println(screen.targetLangLabel.getText() + ": " + screen.outputText.getText());
    }
}
