/*
 * Calls Translator directly against the local TranslationServer and checks
 * AppState.translatedText. It runs once with all three services up, then with each service made
 * unreachable in turn, so the fallback order shows in the results.
 */
package melronia.englishpersiantranslate;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {
    /** Nothing listens on port 1 of this machine, so a request there fails at once. */
    private static final String UNREACHABLE = "http://127.0.0.1:1";

    @Rule
    public final MainActivityTest.LocalServices services = new MainActivityTest.LocalServices();

    @Test
    public void dictionaryTermsAlreadyInTheTextAreSkipped() {
        // The text is passed already URL-encoded, as MainActivity does, so the space is written as
        // +.
        new Translator("thank+you", "en", "fa");
        assertEquals("سپاس تو\n\nممنون\nشما\n", AppState.translatedText);
    }

    @Test
    public void fallsBackThroughDictionaryAndMyMemoryToEmpty() {
        AppState.googleApiUrl = UNREACHABLE;
        new Translator("thank+you", "en", "fa");
        assertEquals("سپاس تو\n\nممنون\nشما\n", AppState.translatedText);

        AppState.googleDictUrl = UNREACHABLE;
        new Translator("thank+you", "en", "fa");
        // With both Google URLs unreachable, MyMemory still returns the sentence, but the
        // dictionary lines are gone.
        assertEquals("سپاس تو", AppState.translatedText);

        AppState.myMemoryUrl = UNREACHABLE;
        new Translator("thank+you", "en", "fa");
        // With all three services unreachable, the result is the empty string, not null.
        assertEquals("", AppState.translatedText);
    }
}
