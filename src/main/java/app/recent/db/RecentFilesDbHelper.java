/*
 * Opens xmlrecent.db at version 1 through SQLiteAssetHelper, which copies it from the app's assets
 * on first use.
 */
package app.recent.db;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class RecentFilesDbHelper extends SQLiteAssetHelper {
    public RecentFilesDbHelper(Context context) {
        super(context, "xmlrecent.db", null, 1);
    }
}
