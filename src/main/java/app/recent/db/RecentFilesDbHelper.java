package app.recent.db;

import android.content.Context;

public class RecentFilesDbHelper extends c.f.a.a_2 {
    /**
     * Database file "xmlrecent.db" at version 1; only raising this number triggers an upgrade.
     */
    public RecentFilesDbHelper(Context context) {
        super(context, "xmlrecent.db", null, 1);
    }
}
