/*
 * Opens the privacy policy from MainActivity's toolbar menu, then checks PrivacyPolicyActivity:
 * JavaScript is on in its WebView, it loads the expected page, a failed load shows the error text
 * as a toast, and the up arrow finishes the screen.
 */
package melronia.englishpersiantranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Test
    public void mainMenuOpensPolicyWithJavaScriptAndLoadErrorToast() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Idling lets the menu from onCreateOptionsMenu reach the toolbar before the toolbar is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().getItem(0);
        assertEquals("Privacy Policy", item.getTitle().toString());
        // Calling onOptionsItemSelected directly runs the MENU_PRIVACY_POLICY branch without a
        // real tap.
        main.onOptionsItemSelected(item);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());

        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        assertEquals("https://appmaker.example/privcypolicy.html", url);
        // No real page load happens here, so the error is fed straight to the WebViewClient the
        // activity set. -2 is WebViewClient.ERROR_HOST_LOOKUP.
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
