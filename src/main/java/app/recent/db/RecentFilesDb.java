/*
 * Lazily created single holder of a helper for the recent-files database; callers open() it, use
 * database for queries or inserts, then close() it.
 */
package app.recent.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class RecentFilesDb {

    public static RecentFilesDb instance;
    public SQLiteDatabase database;
    public SQLiteOpenHelper helper;

    public static RecentFilesDb getInstance(Context context) {
        if (instance == null) {
            instance = new RecentFilesDb(context);
        }
        return instance;
    }

    public RecentFilesDb(Context context) {
        helper = new RecentFilesDbHelper(context);
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        if (database != null)
            database.close();
    }

    public ArrayList<String> getRecentPaths() {
        ArrayList<String> list = new ArrayList<>();
        // Newest first by id; each row's second column is taken as the path.
        Cursor cursor = database.rawQuery("SELECT * FROM recent order by id desc", null);
        // On an empty table moveToFirst fails and isAfterLast is already true, so an empty list is
        // returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            list.add(cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

}
