/*
 * Opens ScreenXmlViewer on docs/a.xml and checks the web view, wrapped text with line numbers,
 * colours, search and sharing. It also checks the editor and saving, back navigation, and missing
 * or unreadable input. wrapped() and edited() switch modes through their buttons and then idle so
 * that background numbering finishes. Saves held behind an ad are played through Device.Ad's
 * callback.
 */
package com.ValteRix.xmlviewereditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import app.recent.db.RecentFilesDb;

import com.google.android.gms.ads.AdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ScreenXmlViewerTest {

    /**
     * Three lines with a trailing newline, so lineCount is 3; the & and the slashes in </b> and
     * </a> exercise escaping and literal search.
     */
    private static final String TEXT = "<a>\n  <b>x & x</b>\n</a>\n";
    private File file;

    @Before
    public void device() throws IOException {
        Device.storage(true);
        file = Device.file("docs/a.xml", TEXT);
    }

    private static ScreenXmlViewer open(Intent intent) {
        ScreenXmlViewer viewer = Robolectric.buildActivity(ScreenXmlViewer.class, intent).setup().get();
        // Lets the loading task's posted result reach the views before the test reads them.
        Device.idle();
        return viewer;
    }

    private ScreenXmlViewer wrapped() {
        ScreenXmlViewer viewer = open(new Intent().putExtra("path", file.getPath()));
        // The wrap button switches to the wrapped view, and idle lets its line numbering be
        // posted.
        viewer.wrapLinesButton.performClick();
        Device.idle();
        return viewer;
    }

    private static void assertShown(ScreenXmlViewer viewer, String text) {
        ShadowWebView web = shadowOf(viewer.webView);
        // The text reaches the page as a JavaScript string in which each newline becomes a
        // backslash and n and each / becomes \/, so </b> is sent as <\/b>; & passes unchanged.
        assertEquals("javascript:showFile(\"" + text.replace("\n", "\\n").replace("/", "\\/") + "\")", web.getLastLoadedUrl());
        // The page can also pull the same text through the bridge registered under the name
        // Android.
        assertEquals(text, ((ScreenXmlViewer.TextBridge) web.getJavascriptInterface("Android")).getText());
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void opensPathFromMainScreenInWebViewThroughShowFile() throws IOException {
        ScreenXmlViewer viewer = open(new Intent().putExtra("path", file.getPath()));
        assertShown(viewer, TEXT);
        assertEquals(3, viewer.lineCount);
        // Reads the whole asset as one token and checks that showFile sets textContent, so the
        // file is shown as text, not parsed as markup.
        String page = new Scanner(viewer.getAssets().open("textviewer/index.html")).useDelimiter("\\A").next();
        assertTrue(page.contains("function showFile(text) {\n    document.getElementById(\"file\").textContent = text;"));
    }

    @Test
    public void opensFileFromAnotherAppsViewIntent() {
        // The manifest must route a VIEW of an XML file URI to this screen.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/xml");
        assertEquals(ScreenXmlViewer.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0).get(0).activityInfo.name);
        assertShown(open(view), TEXT);

        Uri link = Uri.parse("content://org.example.mail/attachment/7");
        // A content URI is served from an in-memory stream, as another app's provider would serve
        // it, and must load the same text.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(link, new ByteArrayInputStream(TEXT.getBytes()));
        assertShown(open(new Intent(Intent.ACTION_VIEW).setDataAndType(link, "text/xml")), TEXT);
    }

    @Test
    public void wrapShowsLinesNumberedFromOneWhiteOnBlackAndBackButtonReturns() {
        ScreenXmlViewer viewer = wrapped();
        assertEquals(View.GONE, viewer.mainPanel.getVisibility());
        // Three lines give three numbers, each followed by a space, a colon and a newline.
        assertEquals("1 :\n2 :\n3 :\n", viewer.lineNumberView.getText().toString());
        assertEquals(TEXT, viewer.xmlTextView.getText().toString());
        // The default wrapped colours are white text on a black background.
        assertEquals(Color.WHITE, viewer.xmlTextView.getCurrentTextColor());
        assertEquals(Color.BLACK, background(viewer.xmlTextView));
        viewer.backButton.performClick();
        assertEquals(View.VISIBLE, viewer.mainPanel.getVisibility());
        assertEquals(View.GONE, viewer.wrapPanel.getVisibility());
    }

    private static int pickSwatch(int index) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The swatches are the children of the first child of the dialog's custom view; the index
        // picks one.
        View swatch = ((ViewGroup) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).getChildAt(index);
        swatch.performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        // Returns the swatch's own colour, so the test need not know the palette.
        return background(swatch);
    }

    @Test
    public void colourDialogsApplyPickedTextAndBackgroundColours() {
        ScreenXmlViewer viewer = wrapped();
        viewer.whiteColorButton.performClick();
        // Swatch 0 for text and swatch 4 for background; whatever colour each holds must reach
        // both the text and the matching button.
        int text = pickSwatch(0);
        assertEquals(text, viewer.xmlTextView.getCurrentTextColor());
        assertEquals(text, background(viewer.textColorButton));
        viewer.blackColorButton.performClick();
        int back = pickSwatch(4);
        assertEquals(back, background(viewer.xmlTextView));
        assertEquals(back, background(viewer.backgroundColorButton));
    }

    @Test
    public void searchMarksEveryMatchRedAndRestoresTextWhenNotFoundOrEmpty() {
        ScreenXmlViewer viewer = wrapped();
        viewer.searchButton.performClick();
        assertEquals(View.VISIBLE, viewer.searchView.getVisibility());
        assertEquals(View.GONE, viewer.titleLabel.getVisibility());
        viewer.searchView.setQuery("x", false);
        // Both x's are marked; counting from the start of TEXT, the first x follows the 9
        // characters of "<a>\n  <b>", giving 9-10, and the second gives 13-14.
        assertEquals("[9-10, 13-14]", red(viewer));
        viewer.searchView.setQuery("</b>", false);
        // The query is matched literally, slash included.
        assertEquals("[14-18]", red(viewer));
        viewer.searchView.setQuery("x & x", false);
        assertEquals("[9-14]", red(viewer));
        viewer.searchView.setQuery("zzz", false);
        // A query with no match leaves no red spans and the plain text.
        assertEquals("[]", red(viewer));
        viewer.searchView.setQuery("x", false);
        // Clearing the query after a match also removes the marks.
        viewer.searchView.setQuery("", false);
        assertEquals("[]", red(viewer));
        viewer.searchView.setIconified(true);
        assertEquals(View.VISIBLE, viewer.searchButton.getVisibility());
        assertEquals(View.VISIBLE, viewer.titleLabel.getVisibility());
    }

    /** The red spans' ranges, after checking the shown text is still the loaded text. */
    private static String red(ScreenXmlViewer viewer) {
        CharSequence shown = viewer.textView.getText();
        assertEquals(TEXT, shown.toString());
        StringBuilder ranges = new StringBuilder();
        if (shown instanceof Spanned) {
            Spanned marked = (Spanned) shown;
            for (ForegroundColorSpan span : marked.getSpans(0, marked.length(), ForegroundColorSpan.class)) {
                assertEquals(Color.RED, span.getForegroundColor());
                ranges.append(ranges.length() > 0 ? ", " : "").append(marked.getSpanStart(span)).append('-').append(marked.getSpanEnd(span));
            }
        }
        return "[" + ranges + "]";
    }

    @Test
    public void shareSendsLoadedTextThroughChooser() {
        ScreenXmlViewer viewer = open(new Intent().putExtra("path", file.getPath()));
        viewer.shareButton.performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an intent whose text is the loaded file.
        assertEquals(TEXT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    private ScreenXmlViewer edited() {
        ScreenXmlViewer viewer = open(new Intent().putExtra("path", file.getPath()));
        // lineNumbersButton is the one that opens the editor; idle lets its numbered text arrive.
        viewer.lineNumbersButton.performClick();
        Device.idle();
        assertEquals(TEXT, viewer.editorView.getText().toString());
        return viewer;
    }

    @Test
    public void failedWriteShowsErrorAndKeepsEditsAndSave() {
        ScreenXmlViewer viewer = edited();
        viewer.editText.setText("<a/>\n");
        // Removing the file and its folder leaves the save nowhere to write.
        assertTrue(file.delete() && file.getParentFile().delete());
        viewer.saveButton.performClick();
        assertEquals("Update failed", ShadowToast.getTextOfLatestToast());
        // A failed save keeps the editor open with its edits and Save, and does not leave for
        // ScreenMain.
        assertEquals(View.VISIBLE, viewer.saveButton.getVisibility());
        assertEquals(View.GONE, viewer.lineNumbersButton.getVisibility());
        assertEquals("<a/>\n", viewer.editText.getText().toString());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void saveWithLoadedAdWritesWhenAdFailsToShowOrClosesAndReportsFailedWrite() throws IOException {
        ScreenXmlViewer viewer = edited();
        viewer.editText.setText("<a/>\n");
        Device.Ad ad = new Device.Ad();
        viewer.interstitialAd = ad;
        viewer.saveButton.performClick();
        // A failed ad show lets the held save go ahead, write the file and drop the ad.
        ad.callback.onAdFailedToShowFullScreenContent(new AdError());
        assertEquals("<a/>\n", new String(Files.readAllBytes(file.toPath())));
        assertEquals("Updated success", ShadowToast.getTextOfLatestToast());
        assertNull(viewer.interstitialAd);

        viewer.interstitialAd = ad;
        viewer.saveButton.performClick();
        // Deleting between the tap and the dismissal shows that the write waits for the ad to
        // close, and then fails.
        assertTrue(file.delete() && file.getParentFile().delete());
        ad.callback.onAdDismissedFullScreenContent();
        assertEquals("Update failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editShowsNumberedTextAndSaveWritesFileRecordsRecentAndOpensMain() throws IOException {
        ScreenXmlViewer viewer = edited();
        assertEquals(View.VISIBLE, viewer.editorPanel.getVisibility());
        assertEquals("1 :\n2 :\n3 :\n", viewer.editorLineNumberView.getText().toString());
        viewer.editText.setText("<a/>\n");
        viewer.saveButton.performClick();
        // A successful save writes the editor text, reports success and returns to ScreenMain.
        assertEquals("<a/>\n", new String(Files.readAllBytes(file.toPath())));
        assertEquals("Updated success", ShadowToast.getTextOfLatestToast());
        assertEquals(ScreenMain.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        RecentFilesDb db = RecentFilesDb.getInstance(viewer);
        db.open();
        // The saved file is recorded in recent files under its absolute path.
        assertEquals(Arrays.asList(file.getAbsolutePath()), db.getRecentPaths());
        db.close();
    }

    @Test
    public void backFromWrappedTextReturnsToWebViewAndLeaves() {
        ScreenXmlViewer viewer = wrapped();
        // One back press from wrapped text both restores the web view and finishes the screen.
        viewer.onBackPressed();
        assertEquals(View.VISIBLE, viewer.mainPanel.getVisibility());
        assertEquals(View.GONE, viewer.textView.getVisibility());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void withoutPathExtraScreenStaysWithNothingLoaded() {
        ScreenXmlViewer viewer = open(new Intent());
        assertFalse(viewer.isFinishing());
        // Without a path extra, no showFile call reaches the web view.
        assertNull(shadowOf(viewer.webView).getLastLoadedUrl());
    }

    @Test
    public void fileThatCannotBeReadShowsEmptyText() {
        ScreenXmlViewer viewer = open(new Intent().putExtra("path", new File(file.getParent(), "missing.xml").getPath()));
        // A missing file loads as empty text with zero lines instead of closing the screen.
        assertShown(viewer, "");
        assertEquals(0, viewer.lineCount);
    }
}
