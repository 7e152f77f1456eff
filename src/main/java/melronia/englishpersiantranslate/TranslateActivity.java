/*
 * Displays one source and target pair handed over in intent extras and offers copy, share, speech
 * and a favorite toggle for it, with a banner ad and an occasional interstitial. onCreate and
 * onConfigurationChanged both inflate the layout and run initViews, which reads the extras,
 * rebuilds the banner and wires each button to its handler. The copy, share and speak handlers end
 * in showInterstitialAd, which counts taps in the static AppState.adCounter, so the count carries
 * across instances of this screen. Speech goes through a fresh TextToSpeech engine per tap that
 * speaks from its init callback, and the engines and banner are released in the stop and destroy
 * callbacks.
 */
package melronia.englishpersiantranslate;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Locale;

public class TranslateActivity extends AppCompatActivity {
    /**
     * Rebound on every initViews call, because a rotation inflates a new container.
     */
    public FrameLayout adContainer;
    private AdView adView;
    ImageButton copyOutputButton;
    ImageButton copyTopButton;
    ImageButton favoriteButton;
    String favoriteFlag;
    /**
     * Filled by the load callback and reset to null when loading fails. showInterstitialAd shows
     * it only when it is not null.
     */
    InterstitialAd interstitialAd;
    /**
     * Source and target each get their own engine, because each one is set to a different language
     * in its own init callback.
     */
    private TextToSpeech inputTts;
    TextView inputText;
    String sourceLangTag, targetLangTag;
    private TextToSpeech outputTts;
    TextView outputText;
    ProgressBar progressBar;
    String sourceText;
    TextView sourceLangLabel;
    TextView targetLangLabel;
    String targetText;
    ImageButton speakSourceButton;
    ImageButton shareButton;
    ImageButton speakTargetButton;
    FavoriteStore favoriteStore;


    /**
     * Turns a tag into a language name in the device's default locale. For example, "fa-IR" gives
     * "Persian" on an English device.
     */
    private String toDisplayLanguage(String langTag) {
        return Locale.forLanguageTag(langTag).getDisplayLanguage();
    }

    private AdSize adaptiveBannerAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // The banner width is the screen width in dp: 1080 px at density 3.0 gives 360 dp, which
        // is passed to the adaptive size lookup.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (((float) metrics.widthPixels) / metrics.density));
    }

    /**
     * The counter runs from 2 up to 8. Counts 2 to 6 only step up. At 7 it steps to 8 and starts
     * loading an interstitial one tap ahead of use, and at 8 it resets to 2 and shows the loaded
     * ad. From a fresh start that is five plain taps, a loading tap and a showing tap, so one ad
     * per seven taps. When the ad is null at 8, it is loaded again instead of shown.
     */
    private void showInterstitialAd() {
        if (AppState.adCounter == 8) {
            AppState.adCounter = 2;
            if (interstitialAd != null) {
                interstitialAd.show(this);
                return;
            }
        } else if (AppState.adCounter == 7) {
            AppState.adCounter++;
        } else {
            AppState.adCounter++;
            return;
        }
        loadInterstitialAd();
    }

    /**
     * Runs both at creation and after a rotation. It rebuilds every view reference, a new AdView
     * in place of the destroyed old one and the listeners against the layout that is current at
     * that point.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        favoriteStore = new FavoriteStore(this);
        sourceText = getIntent().getStringExtra("strLang1");
        targetText = getIntent().getStringExtra("strLang2");
        sourceLangTag = getIntent().getStringExtra("tagLang1");
        targetLangTag = getIntent().getStringExtra("tagLang2");
        sourceLangLabel = (TextView) findViewById(R.id.tvlang1);
        targetLangLabel = (TextView) findViewById(R.id.tvlang2);
        // favoriteFlag is "1" when the pair was opened as an existing favorite, and it decides
        // whether the heart button adds or removes. Each tap flips it, in the extra too, so that a
        // rotation keeps it. It is compared with equalsIgnoreCase on the extra, so that extra is
        // expected to be present.
        favoriteFlag = getIntent().getStringExtra("Fav");
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // A previous banner exists only after a rotation. It is destroyed before being replaced,
        // so that it stops loading and releases its resources.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(this);
        // The ad unit id has to be set before loadBannerAd requests an ad.
        adView.setAdUnitId(getApplicationContext().getResources().getString(R.string.ads_bannerid));
        adContainer.addView(adView);
        loadBannerAd();
        speakSourceButton = (ImageButton) findViewById(R.id.btnToSpeach1);
        copyOutputButton = (ImageButton) findViewById(R.id.btnCopy);
        shareButton = (ImageButton) findViewById(R.id.btnShare);
        favoriteButton = (ImageButton) findViewById(R.id.btnAddToFavorites);
        speakTargetButton = findViewById(R.id.btnToSpeach2);

        copyTopButton = (ImageButton) findViewById(R.id.topbtnCopy);
        inputText = (TextView) findViewById(R.id.etInput);
        // The unit is SP, so the shared text size scales with the user's
        // font setting.
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppState.textSize);
        inputText.setText(sourceText);
        outputText = (TextView) findViewById(R.id.tvOutput);
        outputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppState.textSize);
        outputText.setText(targetText);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
         favoriteButton.setOnClickListener(view -> {
            onFavoriteClick(view);
        });
        sourceLangLabel.setText(toDisplayLanguage(sourceLangTag));
        targetLangLabel.setText(toDisplayLanguage(targetLangTag));
        // The top copy button copies the input text, and btnCopy copies the output text.
        copyTopButton.setOnClickListener(view -> {
            onCopyInputClick(view);
        });
        copyOutputButton.setOnClickListener(view -> {
            onCopyOutputClick(view);
        });
        shareButton.setOnClickListener(view -> {
            onShareClick(view);
        });
        speakTargetButton.setOnClickListener(view -> {
            onSpeakTargetClick(view);
        });
        speakSourceButton.setOnClickListener(view -> {
            onSpeakSourceClick(view);
        });
    }

    /**
     * Only a SUCCESS status goes on. The language result may be LANG_MISSING_DATA or
     * LANG_NOT_SUPPORTED. In those cases a toast is shown and nothing is spoken.
     */
    private void onInputTtsInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int language = inputTts.setLanguage(Locale.forLanguageTag(sourceLangTag));
            if (language == TextToSpeech.LANG_MISSING_DATA || language == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), "This Language is not supported", Toast.LENGTH_SHORT).show();
                return;
            }
            speakInput();
        }
    }

    /**
     * Mirrors onInputTtsInit for the target side, except that any exception thrown by speakOutput
     * is caught and dropped, so a failed speak shows no toast.
     */
    private void onOutputTtsInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int language = outputTts.setLanguage(Locale.forLanguageTag(targetLangTag));
            if (language == TextToSpeech.LANG_MISSING_DATA || language == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), "This Language is not supported", Toast.LENGTH_SHORT).show();
            } else
                try {
                    speakOutput();
                } catch (Exception ignored) {
                }

        }

    }

    private void onFavoriteClick(View view) {
        favoriteStore.open();
        // Nothing happens when the output is empty. Otherwise the trimmed pair, both tags and the
        // new flag go to updateFavorite: "0" when the pair was a favorite, "1" when it was not.
        if (outputText.getText().toString().length() > 0) {
            if (favoriteFlag.equalsIgnoreCase("1")) {
                favoriteStore.updateFavorite(inputText.getText().toString().trim(), outputText.getText().toString().trim(), sourceLangTag, targetLangTag, "0");
                favoriteFlag = "0";
                getIntent().putExtra("Fav", favoriteFlag);
                Toast.makeText(this, "Remove favorite successfully", Toast.LENGTH_SHORT).show();
                // Returning here keeps the add branch below from running and flipping the flag
                // straight back.
                return;
            }
            favoriteStore.updateFavorite(inputText.getText().toString().trim(), outputText.getText().toString().trim(), sourceLangTag, targetLangTag, "1");
            favoriteFlag = "1";
            getIntent().putExtra("Fav", favoriteFlag);
            Toast.makeText(this, "Add favorite successfully", Toast.LENGTH_SHORT).show();
        }

    }

    private void onCopyInputClick(View view) {
        // Copies the whole input, untrimmed, under the clip label "key". An empty input only gets
        // a toast. Either way the tap counts toward the interstitial.
        if (!inputText.getText().toString().isEmpty()) {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("key", inputText.getText().toString()));
            Toast.makeText(getApplicationContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "No text to be copied", Toast.LENGTH_SHORT).show();
        }
        showInterstitialAd();
    }

    private void onCopyOutputClick(View view) {
        if (!outputText.getText().toString().isEmpty()) {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("key", outputText.getText().toString()));
            Toast.makeText(getApplicationContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "No text to be copied", Toast.LENGTH_SHORT).show();
        }
        showInterstitialAd();
    }

    private void onShareClick(View view) {
        // Sends the output as plain text with a subject line through the system chooser, which is
        // titled with the app name. An empty output is still shared.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", "Share translated text");
        intent.putExtra("android.intent.extra.TEXT", outputText.getText().toString());
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
        showInterstitialAd();
    }

    private void onSpeakTargetClick(View view) {
        // Speaking waits for the new engine's init callback, so the interstitial step runs first,
        // right away.
        initOutputTts();
        showInterstitialAd();
    }

    private void onSpeakSourceClick(View view) {
        initInputTts();
        showInterstitialAd();
    }

    private void loadBannerAd() {
        Bundle extras = new Bundle();
        // This network extra asks AdMob for a collapsible banner anchored at the top.
        extras.putString("collapsible", "top");
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        AdSize adaptiveBannerAdSize = adaptiveBannerAdSize();
        // The size is set before loadAd, because AdView needs a size before it can load.
        adView.setAdSize(adaptiveBannerAdSize);
        adView.loadAd(adRequest);
    }

    private void loadInterstitialAd() {
        // Loading is asynchronous. The field is filled only when the callback runs, so a show
        // right after this call still finds the older value.
        InterstitialAd.load(this, getResources().getString(R.string.ads_interid), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                TranslateActivity.this.interstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Clearing on failure sends the next showing tap to a fresh load instead of a
                // show.
                TranslateActivity.this.interstitialAd = null;
            }
        });
    }

    /**
     * QUEUE_FLUSH makes a new request cut off anything still being spoken. The
     * activity hash code serves as the utterance id.
     */
    private void speakInput() {
        String text = inputText.getText().toString();
        inputTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(hashCode()));
    }

    /**
     * A new engine is created on each tap, and speaking happens only in its init callback. The
     * previous instance is shut down first, and the current one in onStop or onDestroy.
     */
    protected void initInputTts() {
        if (inputTts != null) {
            inputTts.shutdown();
        }

        inputTts = new TextToSpeech(this, i -> {
            onInputTtsInit(i);
        });
    }

    protected void initOutputTts() {
        if (outputTts != null) {
            outputTts.shutdown();
        }
        outputTts = new TextToSpeech(this, i -> {
            onOutputTtsInit(i);
        });
    }

    protected void speakOutput() {
        String text = outputText.getText().toString();
        outputTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(hashCode()));
    }

    @Override
    public void onBackPressed() {
        // Leaves through MainActivity instead of a plain finish. The slide animation and
        // super.onBackPressed then close this screen.
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings back the existing MainActivity and
        // drops the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        // Only asks the runtime for a collection, which it may ignore.
        Runtime.getRuntime().gc();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations reinflate the layout and rebind
        // everything through initViews.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // setContentView swaps in a fresh view tree. Until initViews runs, every earlier view
            // reference and listener would point at detached views.
            setContentView(R.layout.activity_translate);
            initViews();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_translate);
        // An exception while binding is printed and swallowed, so the screen still opens with
        // whatever initViews bound before it failed.
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Both engines and the banner are released here. The null checks cover engines that were
        // never created because no speak button was tapped.
        if (inputTts != null) {
            inputTts.stop();
            inputTts.shutdown();
        }
        if (outputTts != null) {
            outputTts.stop();
            outputTts.shutdown();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same route as the back button, back to MainActivity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass pause and resumed after the superclass
        // resume, so it runs only while the activity is active.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onStop() {
        // Speech is cut off as soon as the screen is no longer visible. A later tap builds a new
        // engine, so a shut-down engine is not reused.
        if (inputTts != null) {
            inputTts.stop();
            inputTts.shutdown();
        }
        if (outputTts != null) {
            outputTts.stop();
            outputTts.shutdown();
        }
        super.onStop();
    }
}
