/*
 * Opens one file for viewing and editing. The path comes from a VIEW intent's data URI or a "path"
 * extra and is handed to LoadFileTask. The inherited panels then switch between a main view, a
 * wrapped text view with line numbers, and an editor. The tasks and listeners all receive this
 * activity and share its public fields, such as lineCount and caption, with the click handlers.
 * Search colours matches in the text view, and share sends caption. When an interstitial is ready,
 * save shows it and leaves the rest to InterstitialSaveCallback. Otherwise save records the path
 * in the recent table, writes the editor text over the opened file and opens ScreenMain.
 */
package com.ValteRix.xmlviewereditor.ui;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import app.async.LineNumberTask;
import app.async.LineNumberWrapTask;
import app.async.LoadFileTask;
import app.xml.viewer.callback.ViewerCallback;
import app.xml.viewer.callback.ViewerFileCallback;
import app.xml.viewer.callback.ViewerUpdateCallback;
import app.recent.db.RecentFilesDb;
import app.ui.AdLoadListener;
import app.ui.BackgroundColorPickListener;
import app.xml.viewer.ui.BaseViewerActivity;
import app.ui.CancelDialogListener;
import app.ui.ColorPickListener;
import app.ui.InterstitialSaveCallback;
import app.ui.NoOpDialogListener;
import app.ui.PaletteColorListener;
import app.ui.TextColorListener;

import com.ValteRix.xmlviewereditor.R;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenXmlViewer extends BaseViewerActivity implements ViewerFileCallback, ViewerUpdateCallback, ViewerCallback{
    @Override
    public void onBackPressed() {
        // The text view being visible marks the wrapped view as open. Closing it restores the main
        // panel and the line-numbers button, and exitHelper then handles Back in every case.
        if (textView.getVisibility() == View.VISIBLE) {
            textView.setVisibility(View.GONE);
            viewControls.setVisibility(View.GONE);
            lineNumberPanel.setVisibility(View.GONE);
            mainPanel.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
            lineNumbersButton.setVisibility(View.VISIBLE);
        }
        exitHelper.handleBackPressed();
    }

    //Ads
    public AdView bannerAdView;
    /**
     * Gets a new AdView from the posted runnable, which clears the container first.
     */
    public FrameLayout adContainer;
    /**
     * Set by a successful load and set to null by a failed one. The save handler uses null to
     * choose between showing the ad and writing the file directly.
     */
    public InterstitialAd interstitialAd;
    public String fileName;
    /**
     * Number of lines in the loaded file, stored by LoadFileTask; passed to both line-number tasks.
     */
    public int lineCount = 0;
    public File file;
    public String filePath;
    public Uri fileUri;
    /**
     * Joined with fileName and "/" on save to rebuild the target path, so edits overwrite the file
     * that was opened.
     */
    public File parentDirectory;
    /**
     * Restored into textView when the search query is empty or has no match, and sent by the share
     * button.
     */
    public String caption;
    public ProgressDialog progressDialog;
    public int textColor = -1;
    public int backgroundColor = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.colorPrimary));
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
        }

        // Keeps the soft keyboard hidden when the screen opens, even though the layout has an edit
        // field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only a VIEW intent that carries a MIME type counts as an outside open. Any other launch
        // must carry the "path" extra.
        if (Intent.ACTION_VIEW.equals(action) && type != null) {
            // Opened from another app: take the path from the data URI
            fileUri = intent.getData();
            filePath=fileUri.getPath().toString();
        }
        else
        {
            filePath=this.getIntent().getStringExtra("path");
        }


        // Initialize ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        //ADS BANNER
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // The same deferred adaptive banner as on the permission screen: a zero container width
        // falls back to display width, then converts to dp. For example, 720 px at density 2.0
        // gives 360 dp.
        adContainer.post(new
                                 Runnable() {
                                     @Override
                                     public void run() {

                                         bannerAdView = new AdView(ScreenXmlViewer.this);
                                         bannerAdView.setAdUnitId(getString(R.string.banner));


                                         adContainer.removeAllViews();
                                         adContainer.addView(bannerAdView);


                                         // Here's a trick to have the device tell you its screen width.
                                         Display display = getWindowManager().getDefaultDisplay();
                                         DisplayMetrics outMetrics = new DisplayMetrics();
                                         display.getMetrics(outMetrics);
                                         float density = outMetrics.density;
                                         float adWidthPixels = adContainer.getWidth();
                                         if (adWidthPixels == 0) {
                                             adWidthPixels = outMetrics.widthPixels;
                                         }
                                         int adWidth = (int) (adWidthPixels / density);
                                         AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ScreenXmlViewer.this, adWidth);
                                         bannerAdView.setAdSize(adSize);


                                         AdRequest.Builder build = new AdRequest.Builder();
                                         AdRequest adRequest = new AdRequest(build);

                                         bannerAdView.loadAd(adRequest);
                                     }
                                 }
        );
        //END ADS BANNER

        //INTERSTITIAL ADS
        AdRequest.Builder build = new AdRequest.Builder();
        AdRequest adRequest_intrestial = new AdRequest(build);

        // Loaded ahead of time so it can be ready by the first save. A failed load leaves the
        // field null, and save then writes the file directly.
        InterstitialAd.load(this,this.getResources().getString(R.string.intrestial), adRequest_intrestial,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitial) {
                        interstitialAd = interstitial;
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
        // END INTERSTIAL ADS

        try{

            // A missing path makes new File throw NullPointerException, which the empty catch
            // swallows. No load starts, and parentDirectory and fileName stay null.
            file = new File(filePath);
            parentDirectory = file.getParentFile();
            fileName= file.getName();
            // Appending "" produces the path string through File.toString.
            String path=file+"";

            (new LoadFileTask(this, path, this)).execute(new String[0]);

        }
        catch(Exception e) {

        }

        // Sends caption as plain text through the system chooser titled "Share via".
        shareButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View param1View) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", caption +   "");
                ScreenXmlViewer.this.startActivity(Intent.createChooser(intent, "Share via"));
            }
        });

        viewControls.setVisibility(View.GONE);
        wrapPanel.setVisibility(View.GONE);
        // Returns from the wrapped view to the main panel and leaves the editor panel as it is.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainPanel.setVisibility(View.VISIBLE);
                viewControls.setVisibility(View.GONE);
                wrapPanel.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                lineNumberPanel.setVisibility(View.GONE);
            }
        });
        // Opens the wrapped view with its line-number panel, then starts LineNumberWrapTask with
        // lineCount. That count is still 0 if loading has not stored it yet.
        wrapLinesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    mainPanel.setVisibility(View.GONE);
                    viewControls.setVisibility(View.VISIBLE);
                    wrapPanel.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    lineNumberPanel.setVisibility(View.VISIBLE);

                    (new LineNumberWrapTask(ScreenXmlViewer.this,lineCount,ScreenXmlViewer.this)).execute(new StringBuilder[0]);


                }catch(Exception e){
                    // Failures are only logged, and the panels stay as already switched.
                    Log.e("ScreenXmlViewer", e.toString());
                }
            }
        });



        // Opens the picker that starts from white and reports to the text-colour listeners.
        whiteColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWhiteColorDialog(ScreenXmlViewer.this);
            }
        });
        // Opens the picker that starts from black and reports to the background listeners.
        blackColorButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                showBlackColorDialog(ScreenXmlViewer.this);
            }
        });



        // Search mode hides the toolbar buttons and the title. setIconified(false) expands the
        // SearchView and it takes focus.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchButton.setVisibility(View.GONE);
                lineNumbersButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
                titleLabel.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                searchView.setIconifiedByDefault(true);
                searchView.setFocusable(true);
                searchView.setIconified(false);
                searchView.requestFocusFromTouch();
            }
        });
        // A span changes only styling, not characters, so text read after an earlier search still
        // matches the loaded content.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                try {
                    String text = textView.getText().toString();
                    // Runs for every query change. The first match picks the line to scroll to,
                    // and every match is coloured red by a span over the unchanged text. An empty
                    // query restores the loaded text, as a query with no match does.
                    if (!s.equals("") && text.contains(s)) {
                        // Offset of the first match. Its line is the one scrolled to.
                        int indexOf = text.indexOf(s);
                        // getLayout is null before the view is laid out. The resulting exception
                        // falls into the empty catch, and nothing changes.
                        int lineForOffset = textView.getLayout().getLineForOffset(indexOf);
                        SpannableString marked = new SpannableString(text);
                        // Each search resumes at the end of the previous match. For "abcab" and
                        // "ab", i takes the values 0, 3 and then -1, giving spans 0–2 and 3–5.
                        // Overlapping matches are skipped, so "aaa" with "aa" marks only 0–2.
                        for (int i = indexOf; i >= 0; i = text.indexOf(s, i + s.length())) {
                            marked.setSpan(new ForegroundColorSpan(Color.RED), i, i + s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        textView.setText(marked);
                        textView.scrollTo(0, textView.getLayout().getLineTop(lineForOffset));
                    } else if (s.equals("")) {
                        textView.setText(caption);
                    } else {
                        textView.setText(caption);
                    }
                } catch (Exception ignored) {
                }
                // Returning false lets SearchView keep its default handling.
                return false;
            }
            @Override
            public boolean onQueryTextSubmit(String str) {
                return false;
            }
        });

        // Restores the search button, title and line-numbers button. saveButton stays hidden.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchButton.setVisibility(View.VISIBLE);
                titleLabel.setVisibility(View.VISIBLE);
                lineNumbersButton.setVisibility(View.VISIBLE);
                // Returning false lets SearchView clear its query and collapse as usual.
                return false;
            }
        });
        // Switches to the editor panel and starts LineNumberTask with lineCount. Save appears in
        // place of this button.
        lineNumbersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    viewControls.setVisibility(View.GONE);
                    mainPanel.setVisibility(View.GONE);
                    viewerPanel.setVisibility(View.GONE);
                    editorPanel.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.VISIBLE);
                    lineNumbersButton.setVisibility(View.GONE);
                    (new LineNumberTask(ScreenXmlViewer.this, lineCount, ScreenXmlViewer.this)).execute(new StringBuilder[0]);
                } catch (Exception ignored) {
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In this branch the handler writes nothing itself. Everything after the ad is
                // left to InterstitialSaveCallback, which receives this viewer.
                if (interstitialAd != null) {
                    interstitialAd.show(ScreenXmlViewer.this);
                    interstitialAd.setFullScreenContentCallback(new InterstitialSaveCallback(ScreenXmlViewer.this));
                } else {
                    AdRequest.Builder build = new AdRequest.Builder();
                    AdRequest adRequest_intrestial = new AdRequest(build);

                    // Starts loading a new interstitial for a later save, and AdLoadListener
                    // receives the result.
                    InterstitialAd.load(ScreenXmlViewer.this, getResources().getString(R.string.intrestial), adRequest_intrestial, new AdLoadListener(ScreenXmlViewer.this));

                    saveButton.setVisibility(View.GONE);
                    lineNumbersButton.setVisibility(View.VISIBLE);

                    try {
                        File file2 = new File(ScreenXmlViewer.this.parentDirectory + "/" + ScreenXmlViewer.this.fileName);

                        // The path is recorded before the write, so it is recorded even when the
                        // write then fails.
                        RecentFilesDb db = RecentFilesDb.getInstance(ScreenXmlViewer.this);
                        db.open();

                        String path = file2.getAbsoluteFile().toString();
                        ContentValues iniValues = new ContentValues();
                        iniValues.put("path", path);
                        db.database.insert("recent", null, iniValues);
                        db.close();
                        // FileOutputStream truncates the file before the editor text is written.
                        FileOutputStream fileOutputStream = new FileOutputStream(file2);
                        try {
                            // getBytes uses the platform default charset, which is UTF-8 on
                            // Android.
                            fileOutputStream.write(editText.getText().toString().getBytes());
                        } finally {
                            // The finally block closes the stream even when the write throws, and
                            // the IOException still reaches the catch.
                            fileOutputStream.close();
                        }
                        Toast.makeText(ScreenXmlViewer.this, "Updated success", Toast.LENGTH_SHORT).show();
                        // ScreenMain opens on top, and this activity is not finished.
                        ScreenXmlViewer.this.startActivity(new Intent(ScreenXmlViewer.this, ScreenMain.class));
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        // The edits stay in the editor, and save comes back so it can be tried again.
                        saveButton.setVisibility(View.VISIBLE);
                        // Restores the editing state on failure, so the unsaved text stays in the
                        // editor and save can be tried again.
                        lineNumbersButton.setVisibility(View.GONE);
                        Toast.makeText(ScreenXmlViewer.this, "Update failed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // The banner is still null if the activity ends before the posted setup has run.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    public class TextBridge {
        public String text;
        public TextBridge(String text) {
            this.text = text;
        }

        @JavascriptInterface
        public String getText() {
            return text;
        }
    }

    public static void showWhiteColorDialog(ScreenXmlViewer viewer)
    {
        // Builds a flower-wheel picker of density 12 that starts from white. TextColorListener
        // gets each selection, ColorPickListener gets ok and CancelDialogListener gets cancel, and
        // each listener is given this viewer.
        ColorPickerDialogBuilder.with(viewer)
                .setTitle("Choose color")
                .initialColor(viewer.getResources().getColor(R.color.white))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new TextColorListener(viewer))
                .setPositiveButton("ok", new ColorPickListener(viewer))
                .setNegativeButton("cancel", new CancelDialogListener(viewer))
                .build().show();
    }

    public static void showBlackColorDialog(ScreenXmlViewer viewer)
    {
        // Same picker, starting from black. PaletteColorListener gets selections,
        // BackgroundColorPickListener gets ok and NoOpDialogListener gets cancel.
        ColorPickerDialogBuilder.with(viewer)
                .setTitle("Choose color")
                .initialColor(viewer.getResources().getColor(R.color.colorBlack))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new PaletteColorListener(viewer))
                .setPositiveButton("ok", new BackgroundColorPickListener(viewer))
                .setNegativeButton("cancel", new NoOpDialogListener(viewer))
                .build().show();
    }
}
