/*
 * Drives MainActivity against a local TranslationServer. LocalServices starts the server before
 * each test, points all three service URLs in AppState at it, and stops it afterwards. The
 * translate test types text in each direction and checks the extras of the TranslateActivity
 * intent that gets started. The empty-text test checks the toast path. Translation finishes on a
 * background thread that posts back to the UI, so awaitStartedActivity polls the main looper until
 * the intent appears.
 */
package melronia.englishpersiantranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import translationservice.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Starts the translation stand-in and points the app's service settings at it. */
    static class LocalServices extends ExternalResource {
        private TranslationServer server;

        @Override
        protected void before() throws IOException {
            server = new TranslationServer();
            // All three URLs get the same base URL because the server answers each service's path
            // itself. The URLs are static, so every test using this rule resets any value an
            // earlier test changed.
            AppState.googleApiUrl = AppState.googleDictUrl = AppState.myMemoryUrl = server.baseUrl();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    @Rule
    public final LocalServices services = new LocalServices();

    /** Runs the main looper until the activity starts another one, which the translation does from its thread. */
    static Intent awaitStartedActivity(Activity activity) throws InterruptedException {
        // 600 rounds with a 50 ms sleep give the translation thread about 30 seconds. If nothing
        // has started by then, null is returned and the calling test fails when it uses the
        // intent.
        for (int i = 0; i < 600; i++) {
            // Idling runs the task the background thread posted with runOnUiThread. Without it,
            // that task would wait in the queue and no activity would start.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void translatesTypedTextEachWayAndOpensTheTranslationScreen() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("English → Persian", activity.directionButton.getText().toString());
        activity.inputText.setText("hello world");
        activity.findViewById(R.id.btnTranslate).performClick();
        Intent intent = awaitStartedActivity(activity);
        assertEquals(TranslateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("hello world", intent.getStringExtra("strLang1"));
        // This exact text is what Translator builds from the server's reply for these two words,
        // so it depends on words.tsv.
        assertEquals("سلام جهان\n\nدنیا\n", intent.getStringExtra("strLang2"));
        assertEquals("en", intent.getStringExtra("tagLang1"));
        assertEquals("fa-IR", intent.getStringExtra("tagLang2"));
        assertEquals("0", intent.getStringExtra("Fav"));

        // Flipping the direction swaps both the language codes sent and the tags placed in the
        // extras.
        activity.directionButton.performClick();
        assertEquals("Persian → English", activity.directionButton.getText().toString());
        activity.inputText.setText("سلام دوست");
        activity.findViewById(R.id.btnTranslate).performClick();
        intent = awaitStartedActivity(activity);
        assertEquals("hello friend", intent.getStringExtra("strLang2"));
        assertEquals("fa-IR", intent.getStringExtra("tagLang1"));
        assertEquals("en", intent.getStringExtra("tagLang2"));
    }

    @Test
    public void emptyTextShowsToastAndStartsNothing() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.inputText.setText("  ");
        activity.findViewById(R.id.btnTranslate).performClick();
        assertEquals("Please enter a text to translate", ShadowToast.getTextOfLatestToast());
        // The sleep and the idle give any started thread time to post back, so a null next intent
        // shows that no translation ran.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
