/*
 * Shows the privacy policy page in a WebView under a toolbar with an up arrow. Load errors from
 * either error callback end as a short toast with the error description, and the up arrow closes
 * the screen with a slide animation.
 */
package melronia.englishpersiantranslate;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class PrivacyPolicyActivity extends AppCompatActivity {
   WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacypolicy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Privacy Policy");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
      webView=(WebView)findViewById(R.id.webview);
        // JavaScript is turned on before the page is loaded, so scripts on the policy page can
        // run.
        webView.getSettings().setJavaScriptEnabled(true);

        // Installing a WebViewClient keeps the page inside this WebView instead of handing it to a
        // browser, and lets both onReceivedError overloads report failures.
        webView.setWebViewClient(new WebViewClient() {

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                Toast.makeText(PrivacyPolicyActivity.this, description, Toast.LENGTH_SHORT).show();

            }

            @Override

            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {

                // Redirect to deprecated method, so you can use it in all SDK versions

                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());

            }

        });


        webView.loadUrl("https://appmaker.example/privcypolicy.html");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemID = menuItem.getItemId();
        // android.R.id.home is the toolbar's up arrow. Tapping it
        // finishes the screen with the slide animation.
        if (itemID == android.R.id.home) {
            finish();
            // Called right after finish so that the closing transition uses the slide animation
            // instead of the default one.
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
        // The item still goes to the superclass, so other menu items keep their default handling.
        return super.onOptionsItemSelected(menuItem);
    }
}
