/*
 * Drives ScreenMain through Robolectric on a device holding a.xml, docs/b.xml, docs/notes.txt and
 * UPPER.XML. It checks the scan, search, row taps, the file picker, recent files, menus and the
 * exit dialog. Each action is judged by the intent it starts, which next() reads and consumes.
 * Link tests run first with every intent resolving and then after browserOnly, which covers both
 * the store-app link and its web fallback.
 */
package com.ValteRix.xmlviewereditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;

import app.recent.db.RecentFilesDb;

import com.ValteRix.xmlviewereditor.R;
import com.google.android.gms.ads.AdError;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScreenMainTest {

    /**
     * The store-app link expected while every intent resolves; after browserOnly the web form is
     * expected instead.
     */
    private static final String STORE = "market://details?id=com.example.xmlviewereditor";
    private File xml;
    private File nested;

    @Before
    public void device() throws IOException {
        Device.storage(true);
        xml = Device.file("a.xml", "<a/>");
        nested = Device.file("docs/b.xml", "<b/>");
        Device.file("docs/notes.txt", "text");
        // Neither notes.txt nor UPPER.XML may be listed, so these two pin that only names ending
        // in lowercase .xml count.
        Device.file("UPPER.XML", "<c/>");
    }

    private ScreenMain start() {
        ScreenMain main = Robolectric.buildActivity(ScreenMain.class).setup().get();
        // Lets the scan's result, posted to the main looper, reach the list before the test reads
        // it.
        Device.idle();
        return main;
    }

    private static Intent next(Activity activity) {
        // Takes the next started intent not yet read, or null when none is left, so each call
        // checks one further start.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String nextScreen(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    private static String nextChosen(Activity activity, String extra) {
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent chosen = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Email addresses travel as a string array, so that extra reads its first entry; the other
        // extras are plain strings.
        return extra.equals(Intent.EXTRA_EMAIL) ? chosen.getStringArrayExtra(extra)[0] : chosen.getStringExtra(extra);
    }

    @Test
    public void startShowsHelpAndListsEveryFileEndingInXml() {
        ScreenMain main = start();
        // The first dialog shown is the help dialog, recognised by its opening word.
        assertTrue(Device.texts(ShadowDialog.getShownDialogs().get(0).getWindow().getDecorView()).startsWith("Welcome"));
        ArrayList<String> listed = new ArrayList<>(main.allXmlFiles);
        // Sorted so that the check does not depend on the order in which the scan finds files.
        Collections.sort(listed);
        assertEquals(Arrays.asList(xml.getPath(), nested.getPath()), listed);
        // Each row shows its path, one per line in adapter order, which matches the texts() format
        // including its trailing newline.
        assertEquals(String.join("\n", main.fileAdapter.filteredPaths) + "\n", Device.texts(main.fileRecycler));
    }

    @Test
    public void emptyScanShowsErrorWhoseTryScansAgain() throws IOException {
        // With both lowercase .xml files gone, only notes.txt and UPPER.XML remain, so the scan
        // finds nothing.
        xml.delete();
        nested.delete();
        ScreenMain main = start();
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No 'XML' file was found, please try again.", shadowOf(error).getMessage());
        // Added after the error appears, so seeing it listed proves that Try runs a fresh scan
        // instead of reusing the old result.
        File added = Device.file("new.xml", "<n/>");
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertEquals(Arrays.asList(added.getPath()), main.fileAdapter.filteredPaths);
    }

    @Test
    public void searchKeepsPathsContainingQueryIgnoringCase() {
        ScreenMain main = start();
        main.searchView.setQuery("DOCS", false);
        assertEquals(Arrays.asList(nested.getPath()), main.fileAdapter.filteredPaths);
    }

    @Test
    public void tappingListedFileOpensItInViewerAtOnceWithoutAdOrAfterAdFailsToShow() {
        ScreenMain main = start();
        assertEquals(main.bannerAd, main.adContainer.getChildAt(0));
        // With no interstitial loaded, the tap starts the viewer at once with the row's path in
        // the path extra.
        main.fileRecycler.getChildAt(0).performClick();
        Intent viewer = next(main);
        assertEquals(ScreenXmlViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(main.fileAdapter.filteredPaths.get(0), viewer.getStringExtra("path"));

        Device.Ad ad = new Device.Ad();
        // A loaded ad now stands between the tap and the viewer; Device.Ad.show does nothing, so
        // nothing starts yet.
        main.interstitialAd = ad;
        main.fileRecycler.getChildAt(0).performClick();
        assertNull(next(main));
        // Playing a show failure releases the held path: the viewer starts for the same row and
        // the spent ad is dropped.
        ad.callback.onAdFailedToShowFullScreenContent(new AdError());
        assertEquals(viewer.getStringExtra("path"), next(main).getStringExtra("path"));
        assertNull(main.interstitialAd);
    }

    private static ShadowActivity.IntentForResult picker(ScreenMain main) {
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker must be started for a result with request code 1, the code the later
        // receiveResult call answers.
        assertEquals(1, pick.requestCode);
        return pick;
    }

    private static void tap(FilePickerActivity picker, String name) {
        // Reaches into the picker's own layout, where the list is the second child of the content
        // root; folder entries carry a trailing slash.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) layout.getChildAt(1);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void browsePicksFileInFolderAndOpensIt() {
        ScreenMain main = start();
        // The drawer's attach item also opens the picker; picker() consumes that start so the next
        // read sees the browse button's start.
        main.navigationView.getMenu().performIdentifierAction(R.id.attach, 0);
        picker(main);
        main.browseButton.performClick();
        ShadowActivity.IntentForResult pick = picker(main);
        // Runs the library's picker on the very intent ScreenMain built, so the test browses what
        // the app asked for.
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick.intent).setup().get();
        tap(picker, "docs/");
        tap(picker, "b.xml");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Intent viewer = next(main);
        assertEquals(ScreenXmlViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(nested.getPath(), viewer.getStringExtra("path"));
    }

    @Test
    public void pickedFileNotEndingInXmlShowsErrorWhoseTryOpensPickerAgain() {
        ScreenMain main = start();
        main.browseButton.performClick();
        ShadowActivity.IntentForResult pick = picker(main);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_file_path", new File(nested.getParent(), "notes.txt").getPath()));
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please select 'XML' file only, Selected file not supported.", shadowOf(error).getMessage());
        // Try must open the picker again; picker() fails if the next start is anything else.
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        picker(main);
    }

    @Test
    public void recentFilesListSavedPathsNewestFirstAndOpenThem() {
        ScreenMain main = start();
        RecentFilesDb db = RecentFilesDb.getInstance(main);
        // Writes two rows straight into the recent table, a.xml first, so the later row is the
        // newer one.
        db.open();
        for (File file : new File[]{xml, nested}) {
            ContentValues values = new ContentValues();
            values.put("path", file.getPath());
            db.database.insert("recent", null, values);
        }
        db.close();
        main.recentTab.performClick();
        assertEquals(View.GONE, main.fileRecycler.getVisibility());
        // nested was inserted last and comes first, which shows the list is newest first.
        assertEquals(Arrays.asList(nested.getPath(), xml.getPath()), main.recentAdapter.filteredPaths);
        // Lets the recent list lay out its rows, so that getChildAt(0) finds the first one.
        Device.idle();
        main.recentRecycler.getChildAt(0).performClick();
        assertEquals(nested.getPath(), next(main).getStringExtra("path"));
        main.fileTab.performClick();
        assertEquals(View.VISIBLE, main.fileRecycler.getVisibility());
        assertEquals(View.GONE, main.recentRecycler.getVisibility());
        main.navigationView.getMenu().performIdentifierAction(R.id.recent, 0);
        assertEquals(View.VISIBLE, main.recentRecycler.getVisibility());
        assertEquals(2, main.recentAdapter.getItemCount());
    }

    /** No store app answers: only a browser is installed. */
    private static void browserOnly(ScreenMain main) {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        // From here on, a start with no matching activity throws as on a device, so store-app
        // links fail and the app's web fallback runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void drawerRestartsRatesWithWebFallbackSharesAndListsOtherApps() {
        ScreenMain main = start();
        Menu drawer = main.navigationView.getMenu();
        drawer.performIdentifierAction(R.id.home, 0);
        assertTrue(main.isFinishing());
        assertEquals(ScreenMain.class.getName(), nextScreen(main));

        drawer.performIdentifierAction(R.id.share, 0);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.xmlviewereditor", nextChosen(main, Intent.EXTRA_TEXT));

        // Only now is the store app missing, so rate and other_app must fall back to web links.
        browserOnly(main);
        drawer.performIdentifierAction(R.id.rate, 0);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.xmlviewereditor", next(main).getDataString());
        drawer.performIdentifierAction(R.id.other_app, 0);
        assertEquals("http://play.google.com/store/search?q=pub:ExampleStudio", next(main).getDataString());
    }

    @Test
    public void toolbarRatesAndPopupOffersAppsRatingHowToUseAndFeedback() {
        ScreenMain main = start();
        // Without browserOnly every intent resolves, so the toolbar's rate goes straight to the
        // store-app link.
        main.rateButton.performClick();
        assertEquals(STORE, next(main).getDataString());
        main.imageMore.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Takes the listener ScreenMain set on the popup and calls it with each menu item, as a
        // tap on that item would.
        PopupMenu.OnMenuItemClickListener click = shadowOf(popup).getOnMenuItemClickListener();
        click.onMenuItemClick(popup.getMenu().findItem(R.id.moreapps));
        assertEquals("market://search?q=pub:ExampleStudio", next(main).getDataString());
        click.onMenuItemClick(popup.getMenu().findItem(R.id.rateus));
        assertEquals(STORE, next(main).getDataString());
        click.onMenuItemClick(popup.getMenu().findItem(R.id.feedback));
        assertEquals("feedback@mail.example", nextChosen(main, Intent.EXTRA_EMAIL));

        click.onMenuItemClick(popup.getMenu().findItem(R.id.use));
        Intent use = next(main);
        assertEquals(ScreenHowtoUse.class.getName(), use.getComponent().getClassName());
        // Launches the how-to screen from the popup's own intent and checks that a line of its
        // instructions is visible.
        ScreenHowtoUse howto = Robolectric.buildActivity(ScreenHowtoUse.class, use).setup().get();
        assertTrue(Device.texts(howto.getWindow().getDecorView()).contains("Save writes it to the file"));
    }

    @Test
    public void backShowsExitDialogWithAppLinksRatingWithWebFallbackAndNoThanksCloses() {
        ScreenMain main = start();
        // Back does not leave at once; it opens the exit dialog first.
        main.onBackPressed();
        assertTrue(main.exitDialog.isShowing());
        // While any activity may start, each app button opens the store-app link to that app.
        main.exitDialog.findViewById(R.id.app1).performClick();
        assertEquals("market://details?id=com.example.noisedetector_soundmeter", next(main).getDataString());
        main.exitDialog.findViewById(R.id.app4).performClick();
        assertEquals("market://details?id=com.example.offlinelanguagetranslaterspeak", next(main).getDataString());
        main.exitDialog.findViewById(R.id.rateus).performClick();
        assertEquals("market://details?id=com.ValteRix.xmlviewereditor", next(main).getDataString());
        browserOnly(main);
        // With only a browser installed, the app and rate buttons fall back to their web links.
        main.exitDialog.findViewById(R.id.app2).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.bluetoothsharefilesender", next(main).getDataString());
        main.exitDialog.findViewById(R.id.rateus).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.ValteRix.xmlviewereditor", next(main).getDataString());
        main.exitDialog.findViewById(R.id.nothnks).performClick();
        assertFalse(main.exitDialog.isShowing());
        assertTrue(main.isFinishing());
    }
}
