/*
 * Checks the round trip between the translation screen's favorite button, FavoriteStore and
 * MainActivity's list. It covers saving, toggling, listing in insertion order, reopening a listed
 * pair with flag "1" and removing it. The second test expects an empty list, so it relies on each
 * Robolectric test starting with a fresh database.
 */
package melronia.englishpersiantranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void savedPairsAreListedOnceReopenedAndRemoved() {
        TranslateActivity good = TranslateActivityTest.launch("good", "خوب", "0").get();
        good.favoriteButton.performClick();
        // The second click unflags the pair the first click saved, as the toast shows, and the
        // third flags it again. "good" keeps its first row and stays ahead of "hello".
        good.favoriteButton.performClick();
        assertEquals("Remove favorite successfully", ShadowToast.getTextOfLatestToast());
        good.favoriteButton.performClick();
        assertEquals("Add favorite successfully", ShadowToast.getTextOfLatestToast());
        TranslateActivityTest.launch("hello", "سلام", "0").get().favoriteButton.performClick();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The count is two, not four, even though "good" was flagged twice, because toggling
        // rewrites one row.
        assertEquals(2, main.favoritesList.getAdapter().getCount());
        // Item 0 is "good", the oldest row by _id.
        shadowOf(main.favoritesList).performItemClick(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("good", intent.getStringExtra("strLang1"));
        assertEquals("خوب", intent.getStringExtra("strLang2"));
        assertEquals("fa-IR", intent.getStringExtra("tagLang2"));
        assertEquals("1", intent.getStringExtra("Fav"));

        TranslateActivity reopened = Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
        assertEquals("خوب", reopened.outputText.getText().toString());
        reopened.favoriteButton.performClick();
        // The screen was opened with flag "1", so its first click removes the pair instead of
        // adding it.
        assertEquals("Remove favorite successfully", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming reruns onResume, which reloads the list from the store. Only
        // "hello" is still flagged.
        controller.pause().resume();
        assertEquals(1, main.favoritesList.getAdapter().getCount());
        assertEquals("hello", ((PhraseEntry) main.favoritesList.getAdapter().getItem(0)).input);
    }

    @Test
    public void emptyOutputIsNotStored() {
        TranslateActivityTest.launch("good", "", "0").get().favoriteButton.performClick();
        // A null latest toast shows the click on an empty output did nothing, and the empty list
        // below confirms nothing was stored.
        assertNull(ShadowToast.getTextOfLatestToast());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(0, main.favoritesList.getAdapter().getCount());
    }
}
