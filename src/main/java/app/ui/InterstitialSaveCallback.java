/*
 * Reacts to a shown interstitial ad around saving the open file. Showing the ad clears
 * viewer.interstitialAd, failing to show runs the dismissal path directly, and dismissal both
 * requests the next ad and performs the save. The save path builds the file from parentDirectory
 * and fileName, records it through RecentFilesDb and then overwrites it with the editor text.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.Toast;

import app.recent.db.RecentFilesDb;

import com.ValteRix.xmlviewereditor.R;
import com.ValteRix.xmlviewereditor.ui.ScreenMain;
import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * onAdDismissedFullScreenContent() starts a fresh load into viewer.interstitialAd, adds the file
 * to the recent list, then writes the editor text to it.
 */
public class InterstitialSaveCallback extends FullScreenContentCallback {

    public final ScreenXmlViewer viewer;

    @Override
    public void onAdDismissedFullScreenContent() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(adRequestBuilder);

        // The load is asynchronous; its callback fills or clears interstitialAd later, independent
        // of the save below.
        InterstitialAd.load(viewer,
                viewer.getResources().getString(R.string.intrestial),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd o) {
                        viewer.interstitialAd = o;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        viewer.interstitialAd = null;

                    }
                });

        try {
            File file = new File(viewer.parentDirectory + "/" + viewer.fileName);
            RecentFilesDb recentFilesDb = RecentFilesDb.getInstance(viewer);
            // The path is recorded before the write, so a failed write still leaves it in the
            // recent list; nothing here checks for an existing entry.
            recentFilesDb.open();
            String path = file.getAbsoluteFile().toString();
            ContentValues newValues = new ContentValues();
            newValues.put("path", path);
            recentFilesDb.database.insert("recent", null, newValues);
            recentFilesDb.close();
            // FileOutputStream truncates an existing file, so its old content is replaced in full.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                fileOutputStream.write(viewer.editorView.getText().toString().getBytes());
            } finally {
                fileOutputStream.close();
            }
            Toast.makeText(viewer, "Updated success", Toast.LENGTH_SHORT).show();
            // Reached only after a successful write; on IOException the stack trace is printed, an
            // error is shown and the screen stays.
            viewer.startActivity(new Intent(viewer, ScreenMain.class));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(viewer, "Update failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Nothing was shown: the ad is dropped and the file is saved as on dismissal.
        viewer.interstitialAd = null;
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // An interstitial can be shown only once, so the reference is dropped as soon as it is on
        // screen.
        viewer.interstitialAd = null;
    }

    public InterstitialSaveCallback(ScreenXmlViewer viewer) {
        this.viewer = viewer;
    }
}
