/*
 * Runs the start screen. The direction button flips englishToPersian. The Translate button trims
 * the typed text, picks language codes and locale tags from AppState by direction, and calls
 * Translator on a background thread. The result is read from AppState.translatedText and handed
 * back to the UI thread, which sends it to TranslateActivity as intent extras. onResume reopens
 * the FavoriteStore and reloads AppState.favorites, the list that both the adapter and the item
 * click handler index, so the list is current each time the screen returns.
 */
package melronia.englishpersiantranslate;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The start screen: takes the text, translates it in the chosen direction and opens
 * TranslateActivity with the result. It also lists the saved favorites.
 */
public class MainActivity extends AppCompatActivity {
    private static final int MENU_PRIVACY_POLICY = 1;
    EditText inputText;
    Button directionButton;
    ListView favoritesList;
    FavoriteStore favoriteStore;
    /**
     * true means English → Persian. Only the direction button flips it; showDirection and
     * onTranslateClick both read it.
     */
    boolean englishToPersian = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // textSize is shared static state and 0 is its unset value, so 18 is applied only when
        // nothing has set a size yet. A nonzero size already in AppState is kept.
        if (AppState.textSize == 0) {
            AppState.textSize = 18;
        }
        favoriteStore = new FavoriteStore(this);
        inputText = (EditText) findViewById(R.id.etText);
        directionButton = (Button) findViewById(R.id.btnDirection);
        // Sets the label once before any click so that it matches the starting direction.
        showDirection();
        directionButton.setOnClickListener(view -> {
            englishToPersian = !englishToPersian;
            showDirection();
        });
        findViewById(R.id.btnTranslate).setOnClickListener(view -> {
            onTranslateClick();
        });
        favoritesList = (ListView) findViewById(R.id.lvFavorites);
        favoritesList.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes AppState.favorites directly. This works because the adapter set in
            // onResume wraps that same list. The pair is opened with flag "1", as an already saved
            // favorite.
            PhraseEntry entry = AppState.favorites.get(position);
            openTranslation(entry.input, entry.output, entry.sourceTag, entry.targetTag, "1");
        });
    }

    private void showDirection() {
        directionButton.setText(englishToPersian ? "English → Persian" : "Persian → English");
    }

    /**
     * Translator blocks on the network, so it runs on its own thread. It puts the text into its
     * URLs as it is, so the text is URL-encoded here.
     */
    private void onTranslateClick() {
        // trim makes whitespace-only input count as empty, so such input only shows the toast and
        // starts no thread.
        String text = inputText.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "Please enter a text to translate", Toast.LENGTH_SHORT).show();
            return;
        }
        // The codes sl and tl go to Translator, and the tags go into the extras. Each pair swaps
        // together when the direction flips.
        String sl = englishToPersian ? AppState.englishLangCode : AppState.persianLangCode;
        String tl = englishToPersian ? AppState.persianLangCode : AppState.englishLangCode;
        String sourceTag = englishToPersian ? AppState.englishLocaleTag : AppState.persianLocaleTag;
        String targetTag = englishToPersian ? AppState.persianLocaleTag : AppState.englishLocaleTag;
        // Everything the thread needs is read into locals first, so the thread touches no views
        // and does not read englishToPersian.
        new Thread(() -> {
            try {
                // The constructor call is the whole request. Its result is read from
                // AppState.translatedText just below.
                new Translator(URLEncoder.encode(text, "UTF-8"), sl, tl);
            } catch (UnsupportedEncodingException e) {
                // Java always supports UTF-8, so this branch is not expected to run. It still
                // clears the shared result so an older translation is not shown.
                AppState.translatedText = "";
            }
            String translation = AppState.translatedText;
            // The result is copied to a local before posting, so the UI step uses this request's
            // text even if AppState.translatedText changes later. New translations open with flag
            // "0".
            runOnUiThread(() -> openTranslation(text, translation, sourceTag, targetTag, "0"));
        }).start();
    }

    private void openTranslation(String input, String output, String sourceTag, String targetTag, String favoriteFlag) {
        Intent intent = new Intent(this, TranslateActivity.class);
        intent.putExtra("strLang1", input);
        intent.putExtra("strLang2", output);
        intent.putExtra("tagLang1", sourceTag);
        intent.putExtra("tagLang2", targetTag);
        intent.putExtra("Fav", favoriteFlag);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening here rather than in onCreate makes the store ready on every return, before
        // getFavorites runs.
        favoriteStore.open();
        AppState.favorites = favoriteStore.getFavorites();
        // A new adapter on each resume picks up pairs saved or removed on the translation screen.
        // ArrayAdapter shows each PhraseEntry through its toString.
        favoritesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, AppState.favorites));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_PRIVACY_POLICY, Menu.NONE, "Privacy Policy");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_PRIVACY_POLICY) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        }
        // Calling super after the privacy branch keeps the default handling for every other item.
        return super.onOptionsItemSelected(item);
    }
}
