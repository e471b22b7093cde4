package com.ValteRix.xmlviewereditor.ui;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.SearchView;

import b.b.k.l;

import app.async.LineNumberTask;
import app.async.LineNumberWrapTask;
import app.async.LoadFileTask;
import app.xml.viewer.callback.ViewerCallback;
import app.xml.viewer.callback.ViewerFileCallback;
import app.xml.viewer.callback.ViewerUpdateCallback;
import app.xml.viewer.db.RecentFilesDatabase;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows one file taken from a "path" extra or from an ACTION_VIEW data URI. The main panel,
 * wrapped line view, editor and search all share this screen and are switched only by visibility.
 */
public class ScreenXmlViewer extends BaseViewerActivity implements ViewerFileCallback, ViewerUpdateCallback, ViewerCallback{
    @Override
    public void onBackPressed() {
        // Leaving the text view brings back the main panel first. exitHelper.handleBackPressed()
        // is still called in both cases.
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
    public c.d.b.a.a.i bannerAdView;
    public FrameLayout adContainer;
    public c.d.b.a.a.a0.a_2 interstitialAd;
    public String fileName;
    /**
     * Passed to both line-number tasks; this class never assigns it after the initializer.
     */
    public int viewMode = 0;
    public File file;
    public String filePath;
    public Uri fileUri;
    public File parentDirectory;
    public String caption;
    public ProgressDialog progressDialog;
    public int selectionStart = -1;
    public int selectionEnd = -1;


    /**
     * Loaded file text. Search restores the text view from it and share sends it. While it is
     * null, share sends the string "null".
     */
    public StringBuilder content;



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

        // Keeps the keyboard closed on entry even though the layout holds an editable field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only ACTION_VIEW with a MIME type counts as an external open. Any other intent must
        // carry the "path" extra.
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
        l.j.h0(this, new c.d.b.a.a.y.c_2() {
            @Override
            public void a(c.d.b.a.a.y.b_2 initializationStatus) {}
        });

        //ADS BANNER
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        adContainer.post(new
                                 Runnable() {
                                     @Override
                                     public void run() {

                                         bannerAdView = new c.d.b.a.a.i(ScreenXmlViewer.this);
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
                                         c.d.b.a.a.g adSize = c.d.b.a.a.g.a(ScreenXmlViewer.this, adWidth);
                                         bannerAdView.setAdSize(adSize);


                                         c.d.b.a.a.f.a_2 build = new c.d.b.a.a.f.a_2();
                                         c.d.b.a.a.f adRequest = new c.d.b.a.a.f(build);

                                         bannerAdView.b(adRequest);
                                     }
                                 }
        );
        //END ADS BANNER

        //INTERSTITIAL ADS
        c.d.b.a.a.f.a_2 build = new c.d.b.a.a.f.a_2();
        c.d.b.a.a.f adRequest_intrestial = new c.d.b.a.a.f(build);

        // Loads an interstitial up front. interstitialAd stays null until loading succeeds, and is
        // reset to null on failure. The save button checks for that null.
        c.d.b.a.a.a0.a_2.a(this,this.getResources().getString(R.string.intrestial), adRequest_intrestial,
                new c.d.b.a.a.a0.b_2() {
                    @Override
                    public void b(Object interstitial) {
                        interstitialAd = (c.d.b.a.a.a0.a_2) interstitial;
                    }
                    @Override
                    public void a(c.d.b.a.a.m loadAdError) {
                        interstitialAd = null;
                    }
                });
        // END INTERSTIAL ADS

        try{

            // A null filePath makes the File constructor throw. The catch below then leaves the
            // screen without loading anything.
            file = new File(filePath);
            parentDirectory = file.getParentFile();
            fileName= file.getName();
            // Concatenation yields file.toString(), the path as given, not an absolute one.
            String path=file+"";

            (new LoadFileTask(this, path, this)).execute(new String[0]);

        }
        catch(Exception e) {

        }

        shareButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View param1View) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", content +   "");
                ScreenXmlViewer.this.startActivity(Intent.createChooser(intent, "Share via"));
            }
        });

        viewControls.setVisibility(View.GONE);
        wrapPanel.setVisibility(View.GONE);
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

                    (new LineNumberWrapTask(ScreenXmlViewer.this,viewMode,ScreenXmlViewer.this)).execute(new StringBuilder[0]);


                }catch(Exception e){
                    Log.e("ScreenXmlViewer", e.toString());
                }
            }
        });



        whiteColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWhiteColorDialog(ScreenXmlViewer.this);
            }
        });
        blackColorButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                showBlackColorDialog(ScreenXmlViewer.this);
            }
        });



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
        searchView.setOnQueryTextListener(new SearchView.l() {
            @Override
            public boolean a(String s) {
                try {
                    String text = textView.getText().toString();
                    // Runs for every query change. The first match picks the line to scroll to,
                    // and every match is wrapped in a red font tag.
                    if (text.contains(s)) {
                        int indexOf = text.indexOf(s);
                        // getLayout() is null until the view has been laid out. The exception is
                        // then swallowed and the text is left unchanged.
                        int lineForOffset = textView.getLayout().getLineForOffset(indexOf);
                        String replace = text.replace(s, "<font color='red'>" + s + "</font>");
                        textView.setText(Html.fromHtml(replace));
                        textView.scrollTo(0, textView.getLayout().getLineTop(lineForOffset));
                    } else if (s.equals("")) {
                        textView.setText(content);
                    } else {
                        textView.setText(content);
                    }
                } catch (Exception ignored) {
                }
                return false;
            }
            @Override
            public boolean b(String str) {
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.k() {
            @Override
            public boolean a() {
                searchButton.setVisibility(View.VISIBLE);
                titleLabel.setVisibility(View.VISIBLE);
                lineNumbersButton.setVisibility(View.VISIBLE);
                // Only search, title and line numbers come back here. The save button hidden on
                // opening search stays hidden.
                return false;
            }
        });
        lineNumbersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    viewControls.setVisibility(View.GONE);
                    mainPanel.setVisibility(View.GONE);
                    viewerPanel.setVisibility(View.GONE);
                    // Switches to the editor panel. Save stays visible until it is tapped.
                    editorPanel.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.VISIBLE);
                    lineNumbersButton.setVisibility(View.GONE);
                    (new LineNumberTask(ScreenXmlViewer.this, viewMode, ScreenXmlViewer.this)).execute(new StringBuilder[0]);
                } catch (Exception ignored) {
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When an interstitial is loaded, saving is left to InterstitialSaveCallback; this
                // branch writes nothing itself. Otherwise a new interstitial is requested for the
                // next save, and the file is written right away.
                if (interstitialAd != null) {
                    interstitialAd.c(ScreenXmlViewer.this);
                    interstitialAd.b(new InterstitialSaveCallback(ScreenXmlViewer.this));
                } else {
                    c.d.b.a.a.f.a_2 build = new c.d.b.a.a.f.a_2();
                    c.d.b.a.a.f adRequest_intrestial = new c.d.b.a.a.f(build);

                    c.d.b.a.a.a0.a_2.a(ScreenXmlViewer.this, getResources().getString(R.string.intrestial), adRequest_intrestial, new AdLoadListener(ScreenXmlViewer.this));

                    saveButton.setVisibility(View.GONE);
                    lineNumbersButton.setVisibility(View.VISIBLE);

                    try {
                        // Rebuilt from the parent directory and name, so it points at the same
                        // file that was loaded.
                        File file2 = new File(ScreenXmlViewer.this.parentDirectory + "/" + ScreenXmlViewer.this.fileName);

                        RecentFilesDatabase db = RecentFilesDatabase.getInstance(ScreenXmlViewer.this);
                        db.open();

                        String path = file2.getAbsoluteFile().toString();
                        ContentValues iniValues = new ContentValues();
                        iniValues.put("path", path);
                        // The path is recorded before the write, so it stays in the recent list
                        // even if the write throws.
                        db.database.insert("recent", null, iniValues);
                        db.close();
                        FileOutputStream fileOutputStream = new FileOutputStream(file2);
                        // getBytes() uses the platform default charset, which is UTF-8 on Android.
                        fileOutputStream.write(editText.getText().toString().getBytes());
                        fileOutputStream.close();
                        Toast.makeText(ScreenXmlViewer.this, "Updated success", Toast.LENGTH_SHORT).show();
                        // ScreenMain is started without finishing this activity, so Back returns
                        // to the viewer.
                        ScreenXmlViewer.this.startActivity(new Intent(ScreenXmlViewer.this, ScreenMain.class));
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.a();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (bannerAdView != null) {
            bannerAdView.c();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.d();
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

    /**
     * Builds a picker dialog preset to R.color.white with "ok" and "cancel" labels. The dark
     * variant below uses the same renderer and density and differs only in the preset colour and
     * the listeners.
     */
    public static void showWhiteColorDialog(ScreenXmlViewer viewer)
    {
        c.c.a.k.c_2 cp = new c.c.a.k.c_2(viewer);
        cp.a.a.f = "Choose color";
        cp.p[0] = viewer.getResources().getColor(R.color.white);
        cp.c_4.setRenderer(l.j.d0(c.c.a.c_2.b_2.FLOWER));
        cp.c_4.setDensity(12);
        cp.c_4.u.add(new TextColorListener(viewer));
        AlertController.b_2 dialogParams = cp.a.a;
        dialogParams.h = "ok";
        dialogParams.i = new c.c.a.k.b_2(cp, new ColorPickListener(viewer));
        dialogParams.j = "cancel";
        dialogParams.k = new CancelDialogListener(viewer);
        cp.a().show();
    }

    /**
     * Same as showWhiteColorDialog, but preset to R.color.colorBlack and wired to the background
     * and palette listeners.
     */
    public static void showBlackColorDialog(ScreenXmlViewer viewer)
    {
        c.c.a.k.c_2 cp = new c.c.a.k.c_2(viewer);
        cp.a.a.f = "Choose color";
        cp.p[0] = viewer.getResources().getColor(R.color.colorBlack);
        cp.c_4.setRenderer(l.j.d0(c.c.a.c_2.b_2.FLOWER));
        cp.c_4.setDensity(12);
        cp.c_4.u.add(new PaletteColorListener(viewer));
        AlertController.b_2 dialogParams = cp.a.a;
        dialogParams.h = "ok";
        dialogParams.i = new c.c.a.k.b_2(cp, new BackgroundColorPickListener(viewer));
        dialogParams.j = "cancel";
        dialogParams.k = new NoOpDialogListener(viewer);
        cp.a().show();
    }
}
