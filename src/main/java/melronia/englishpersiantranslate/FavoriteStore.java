/*
 * Keeps translated pairs in a SQLite table, one row per pair of input, output and both tags, with
 * a text favorite flag. open must run first because it fills db. After that, updateFavorite writes
 * the flag and getFavorites reads back the rows flagged "1". No method here deletes a row, so
 * unflagging a pair leaves its row in place with "0".
 */
package melronia.englishpersiantranslate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Stores translated pairs with a favorite flag ("1" or "0"). A pair, its two texts and two tags,
 * is stored once: setting the flag again updates the same row.
 */
public class FavoriteStore extends SQLiteOpenHelper {
    private static final String TABLE = "phrases";
    private static final String WHERE_PAIR = "input = ? AND output = ? AND source_tag = ? AND target_tag = ?";
    private SQLiteDatabase db;

    public FavoriteStore(Context context) {
        super(context, "translate.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no unique constraint on the pair. Only updateFavorite's update-then-insert
        // keeps each pair to one row.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, input TEXT, output TEXT,"
                + " source_tag TEXT, target_tag TEXT, favorite TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        // db stays null until this runs, so updateFavorite and getFavorites both need open first.
        // MainActivity calls it in onResume.
        db = getWritableDatabase();
    }

    public void updateFavorite(String input, String output, String sourceTag, String targetTag, String flag) {
        ContentValues values = new ContentValues();
        values.put("favorite", flag);
        String[] pair = {input, output, sourceTag, targetTag};
        // update returns the number of rows it changed. 0 means the pair is not stored yet, so the
        // pair columns are added to the same values and a row is inserted. For example, a first
        // flag of "1" inserts a row, and a later "0" only rewrites that row's favorite column.
        if (db.update(TABLE, values, WHERE_PAIR, pair) == 0) {
            values.put("input", input);
            values.put("output", output);
            values.put("source_tag", sourceTag);
            values.put("target_tag", targetTag);
            db.insert(TABLE, null, values);
        }
    }

    /**
     * The pairs whose flag is "1", oldest first.
     */
    public ArrayList<PhraseEntry> getFavorites() {
        ArrayList<PhraseEntry> favorites = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE, new String[]{"input", "output", "source_tag", "target_tag"},
                "favorite = ?", new String[]{"1"}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                favorites.add(new PhraseEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return favorites;
    }
}
