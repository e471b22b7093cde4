package app.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.Toast;

import app.recent.db.RecentFilesDb;

import com.ValteRix.xmlviewereditor.R;
import com.ValteRix.xmlviewereditor.ui.ScreenMain;
import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * a() starts a fresh load into viewer.interstitialAd, adds the file to the recent list, then
 * writes the editor text to it.
 */
public class InterstitialSaveCallback extends c.d.b.a.a.l {

    public final ScreenXmlViewer viewer;

    @Override
    public void a() {
        c.d.b.a.a.f.a_2 adRequestBuilder = new c.d.b.a.a.f.a_2();
        c.d.b.a.a.f adRequest = new c.d.b.a.a.f(adRequestBuilder);

        // The callback stores the loaded object in viewer.interstitialAd, or null on failure.
        c.d.b.a.a.a0.a_2.a(viewer,
                viewer.getResources().getString(R.string.intrestial),
                adRequest, new c.d.b.a.a.a0.b_2() {
                    @Override
                    public void b(Object o) {

                        c.d.b.a.a.a0.a_2 interstitialAds = (c.d.b.a.a.a0.a_2) o;
                        viewer.interstitialAd = interstitialAds;
                    }

                    @Override
                    public void a(c.d.b.a.a.m loadAdError) {
                        viewer.interstitialAd = null;

                    }
                });

        try {
            // The path is recorded before writing, so a failed write still adds an entry, and
            // every save inserts a new row, even for a repeated path.
            File file = new File(viewer.parentDirectory + "/" + viewer.fileName);
            RecentFilesDb recentFilesDb = RecentFilesDb.getInstance(viewer);
            recentFilesDb.open();
            String path = file.getAbsoluteFile().toString();
            ContentValues newValues = new ContentValues();
            newValues.put("path", path);
            recentFilesDb.database.insert("recent", null, newValues);
            recentFilesDb.close();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Replaces the whole file with the text's bytes in the platform default charset.
            fileOutputStream.write(viewer.editorView.getText().toString().getBytes());
            fileOutputStream.close();
            Toast.makeText(viewer, "Updated success", Toast.LENGTH_SHORT).show();
            // Reached only after a successful write; on IOException the stack trace is printed and
            // the screen stays.
            viewer.startActivity(new Intent(viewer, ScreenMain.class));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(c.d.b.a.a.a_2 adError) {
    }

    @Override
    public void c() {
        viewer.interstitialAd = null;
    }

    public InterstitialSaveCallback(ScreenXmlViewer viewer) {
        this.viewer = viewer;
    }
}
