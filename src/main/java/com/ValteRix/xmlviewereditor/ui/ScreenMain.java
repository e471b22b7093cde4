/*
 * Runs the app's main screen, which holds a navigation drawer, a search box and two lists: found
 * XML files and recently opened paths, switched by two tab labels. File actions go through
 * runPendingAction, which reads the step stored in pendingAction. When an interstitial is loaded,
 * that step runs only after the ad closes. The picker's result comes back through onActivityResult
 * under request code 1, and paths ending in xml are opened in the viewer. interstitialAd is shared
 * state, written by several asynchronous load callbacks and read by runPendingAction. The search
 * box filters allXmlFiles into the file adapter, the recent list is rebuilt from the recent-files
 * database each time it is shown, and back presses show an exit dialog instead of leaving.
 */
package com.ValteRix.xmlviewereditor.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.text.util.TextUtils;
import app.xml.viewer.adapter.FileListAdapter;
import app.xml.viewer.adapter.RecentFilesAdapter;
import app.recent.db.RecentFilesDb;
import app.xml.viewer.listener.FileItemClickListener;
import app.async.FindXmlFilesTask;

import com.ValteRix.xmlviewereditor.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.nbsp.materialfilepicker.filter.CompositeFilter;
import com.nbsp.materialfilepicker.filter.FileFilter;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import java.util.ArrayList;

/**
 * Passes itself both as the context and as the second argument to FindXmlFilesTask and
 * RecentFilesAdapter, so those helpers can call back into this activity.
 */
public class ScreenMain extends AppCompatActivity implements FileItemClickListener {

    /**
     * Built once in onCreate and shown by onBackPressed, so a back press never closes the screen
     * directly. Leaving goes through this dialog's decline button.
     */
    public Dialog exitDialog;
    public FloatingActionButton browseButton;

    public TextView fileTab, recentTab;
    public RecyclerView recentRecycler;
    public RecentFilesAdapter recentAdapter;
    /**
     * The field is replaced rather than refilled each time the recent list is loaded from the
     * database. handleNavigationItem also clears the old list before replacing it.
     */
    public ArrayList<String> recentFiles = new ArrayList<String>();

    /**
     * The full set of paths the search box filters. Each query builds a new filtered list from it,
     * and the shown code only reads this list and never narrows it.
     */
    public ArrayList<String> allXmlFiles = new ArrayList<String>();

    public RecyclerView fileRecycler;
    /**
     * The search listener swaps its filteredPaths field. If the adapter is still null when a query
     * arrives, the resulting exception is caught there and the list stays as it was.
     */
    public FileListAdapter fileAdapter;
    public Toolbar toolbar;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;

    public SearchView searchView;

    public ImageView imageMore;
    public ImageView rateButton;

    // path opened in the viewer when pending action is "a2"
    public String lastPath;

    /**
     * Null when no interstitial is loaded or after onAdShowedFullScreenContent() below clears it.
     * runPendingAction picks its branch on this.
     */
    public InterstitialAd interstitialAd;

    /* Region - Google AdMob Ads 1 */
    public FrameLayout adContainer;
    /**
     * Created inside a runnable posted in onCreate, so it can still be null when a lifecycle
     * method runs. Each of those methods checks for null first.
     */
    public AdView bannerAd;

    // store pending action which
    // will be executed after ad is shown.
    public String pendingAction;

    /**
     * Launches the picker with request code 1, the code onActivityResult checks. The composite
     * filter wraps an empty list of filters, and nothing here limits picks to XML, which is why
     * the chosen path is tested for an xml ending once it comes back.
     */
    public final void openFilePicker() {
        Boolean closeable = Boolean.TRUE;
        Integer requestCode = 1;
        if (requestCode == null) {
            throw new RuntimeException("You must pass request code by calling withRequestCode method");
        }
        ArrayList<FileFilter> filters = new ArrayList<>();
        CompositeFilter filter = new CompositeFilter(filters);
        Intent intent = new Intent(this, FilePickerActivity.class);
        intent.putExtra("arg_filter", filter);
        intent.putExtra("arg_closeable", closeable);
        intent.putExtra("arg_title", "Sample title");
        // The chosen file arrives later in onActivityResult, not as a return value here.
        startActivityForResult(intent, requestCode.intValue());
    }

    // Used when native back button is pressed
    @Override
    public void onBackPressed() {
        // Display Exit Dialog
        exitDialog.show();
    }

    /**
     * Sets up the whole screen in one pass: window colors, the banner and first interstitial, the
     * startup and exit dialogs, toolbar and drawer, all click and search listeners, and the first
     * XML scan. Every later action starts from a listener attached here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screenmain);

        //set Navigation Bar Color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only runs on API 21 and later, where the navigation-bar and status-bar color methods
            // exist. The system-bar flag must be added for the status bar color to be drawn.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));

            Window window = getWindow();
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        /* Region - Google AdMob Ads 2 */
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainer = findViewById(R.id.ad_view_container);
        // Posting defers the banner setup until after the container has been laid out, so
        // getWidth() below can report the real width instead of zero.
        adContainer.post(
                new Runnable() {
                    @Override
                    public void run() {
                        bannerAd = new AdView(ScreenMain.this);
                        bannerAd.setAdUnitId(getString(R.string.banner));
                        // Removing earlier children first leaves the container holding just this
                        // banner.
                        adContainer.removeAllViews();
                        adContainer.addView(bannerAd);

                        // adaptive banner width in dp, falling back to screen width
                        Display display = getWindowManager().getDefaultDisplay();
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        display.getMetrics(outMetrics);
                        float density = outMetrics.density;
                        // The adaptive size needs a width in dp. For example, a 1080-pixel
                        // container at density 2.75 gives 1080 / 2.75 = 392.7, which the int cast
                        // truncates to 392 dp. If the container still reports 0, the full screen
                        // width in pixels is used instead.
                        float adWidthPixels = adContainer.getWidth();
                        if (adWidthPixels == 0.0f) {
                            adWidthPixels = outMetrics.widthPixels;
                        }
                        int adWidth = (int) (adWidthPixels / density);
                        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ScreenMain.this, adWidth);
                        bannerAd.setAdSize(adSize);

                        AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                        bannerAd.loadAd(adRequest);
                    }
                });

        AdRequest adRequest = new AdRequest(new AdRequest.Builder());
        // Preloads the first interstitial. The callback fills interstitialAd asynchronously, so a
        // tap that comes before it arrives takes the no-ad branch of runPendingAction.
        InterstitialAd.load(this, getResources().getString(R.string.intrestial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // The interstitialAd reference will be null until an ad is loaded.
                interstitialAd = ad;

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                interstitialAd = null;
            }
        });


        //Region - Setup
        //Show helper dialog
        final Dialog info = new Dialog(ScreenMain.this);
        // Shown on every onCreate, including when the home drawer item restarts the activity.
        // Because it is cancelable, a back press or outside tap dismisses it.
        info.requestWindowFeature(Window.FEATURE_NO_TITLE);
        info.setCancelable(true);
        info.setContentView(R.layout.infodialog);
        info.show();


        //Backpress Dialog
        exitDialog = new Dialog(ScreenMain.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so a back press while this dialog is open closes only the dialog and does
        // not finish the activity.
        exitDialog.setCancelable(true);
        exitDialog.setContentView(R.layout.dlg_exit1);
        RelativeLayout rPhone = exitDialog.findViewById(R.id.app1);
        // Each of the four app rows opens a store listing with the market scheme. If no installed
        // app handles that scheme, startActivity throws ActivityNotFoundException and the same
        // listing is retried as a web address.
        rPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.noisedetector_soundmeter")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.noisedetector_soundmeter")));
                }
            }
        });
        RelativeLayout rNoise = exitDialog.findViewById(R.id.app2);
        rNoise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.bluetoothsharefilesender")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.bluetoothsharefilesender")));
                }

            }
        });
        RelativeLayout rDark = exitDialog.findViewById(R.id.app3);
        rDark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.languageidentification")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.languageidentification")));
                }

            }
        });
        RelativeLayout rHead = exitDialog.findViewById(R.id.app4);
        rHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.offlinelanguagetranslaterspeak")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.offlinelanguagetranslaterspeak")));
                }
            }
        });


        LinearLayout rateus = exitDialog.findViewById(R.id.rateus);
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The listing id comes from getPackageName(), so this link always points at
                    // this app's own package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TextUtils.newBuilder("market://details?id=").append(getPackageName()).toString())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TextUtils.newBuilder("https://play.google.com/store/apps/details?id=").append(getPackageName()).toString())));
                }
            }
        });


        LinearLayout nothnks = exitDialog.findViewById(R.id.nothnks);
        nothnks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before finish() closes the dialog window while the activity still
                // owns it. This button is the exit path that the back press leads to.
                exitDialog.dismiss();
                finish();
            }
        });

        // endregion

        //Get ID's
        browseButton = findViewById(R.id.Btn_Brows_file);
        toolbar = findViewById(R.id.toolbar);
        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer);
        fileRecycler = findViewById(R.id.recyclerView);
        searchView = findViewById(R.id.search);


        //Setting up Tool-Bar
        if (ScreenPermission.hasStorageAccess(this)) {
            // The title is cleared only when storage access is already granted. Otherwise the
            // toolbar keeps whatever title the layout gives it.
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        navigationView.inflateHeaderView(R.layout.nav_header);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // Area -- NavigationDrawer
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        // Recolors the toggle's arrow drawable white, and invalidateSelf() makes it redraw. The
        // step is skipped when the color already matches.
        DrawerArrowDrawable arrow = drawerToggle.getDrawerArrowDrawable();
        int color = getResources().getColor(R.color.white);
        if (color != arrow.getColor()) {
            arrow.setColor(color);
            arrow.invalidateSelf();
        }
        // Registering the toggle as a drawer listener lets its icon animate as the drawer slides.
        drawerLayout.addDrawerListener(drawerToggle);

        // sync the toggle with the current drawer state
        drawerToggle.syncState();
        // Shows the toggle icon in the home slot. Taps on it reach onOptionsItemSelected, which
        // hands them to the toggle.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //End --- Drawer

        //Setting Navigation Items ClickListeners
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                handleNavigationItem(ScreenMain.this, item);
                // Returning false leaves the tapped item unhighlighted in the drawer.
                return false;
            }
        });

        //Setting Click Listener for Button
        browseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pendingAction must be set before runPendingAction is called, because that method
                // reads it either at once or later inside the ad callback.
                pendingAction = "a1";
                runPendingAction();
            }
        });

        // Starts the XML scan once per onCreate. The retry button in showErrorDialog starts
        // another scan with the same arguments.
        FindXmlFilesTask task = new FindXmlFilesTask( this, this );
        task.execute();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {


                try {
                    ArrayList<String> filteredList = new ArrayList<String>();
                    // Case-insensitive substring match on the whole path. The query "Res" keeps
                    // "/sdcard/res/strings.xml", and an empty query keeps every path, since every
                    // string contains the empty string. Any exception, such as a null adapter or a
                    // null entry, is swallowed and leaves the shown list unchanged.
                    for (String path : allXmlFiles) {
                        if (path.toLowerCase().contains(s.toLowerCase()))
                            filteredList.add(path);
                    }

                    // Swaps in a new list instead of editing the old one, then redraws every row.
                    fileAdapter.filteredPaths = filteredList;
                    fileAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                }
                // Returning false lets SearchView carry out its default handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });

        //Setting Click Listener for More
        imageMore = (ImageView) findViewById(R.id.more);
        imageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPopMenu(view);
            }
        });

        rateButton = (ImageView) findViewById(R.id.rate);
        // Opens this app's store page, falling back to the web page when no app handles the market
        // scheme.
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.xmlviewereditor")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.xmlviewereditor")));
                }
            }
        });

        recentRecycler = (RecyclerView) findViewById(R.id.recentrec);
        fileTab = (TextView) findViewById(R.id.file);
        recentTab = (TextView) findViewById(R.id.recent);

        fileTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The two tabs only swap which list is visible. The file list keeps its contents
                // and scroll state while hidden.
                fileRecycler.setVisibility(View.VISIBLE);
                recentRecycler.setVisibility(View.GONE);

            }
        });
        recentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fileRecycler.setVisibility(View.GONE);
                recentRecycler.setVisibility(View.VISIBLE);
                // Reads the recent paths fresh on every tap, closing the database right after, and
                // builds a new adapter over the new list. A newly opened file therefore shows up
                // the next time this tab is tapped.
                RecentFilesDb db = RecentFilesDb.getInstance(ScreenMain.this);
                db.open();
                recentFiles = db.getRecentPaths();
                db.close();
                recentRecycler.setHasFixedSize(true);
                recentRecycler.setLayoutManager(new LinearLayoutManager(ScreenMain.this, LinearLayoutManager.VERTICAL, false));
                recentAdapter = new RecentFilesAdapter(recentFiles, ScreenMain.this);
                recentRecycler.setAdapter(recentAdapter);

            }
        });

        // end region - Get ID's & Setup
    }

    // Handles a click on an item of the navigation drawer
    public static void handleNavigationItem(ScreenMain main, MenuItem item) {

        // Static, so every branch acts through main rather than this. Items with no matching case
        // do nothing.
        switch (item.getItemId()) {
            case R.id.attach: {
                // Same path as the browse button: the picker, possibly shown after an
                // interstitial.
                main.pendingAction = "a1";
                main.runPendingAction();
                break;
            }
            case R.id.home: {
                // Restarts the screen with its own launch intent, which reruns onCreate in full,
                // including the info dialog, the ad loads and a new XML scan.
                main.finish();
                main.startActivity(main.getIntent());
                break;
            }
            case R.id.recent: {

                main.fileRecycler.setVisibility(View.GONE);
                main.recentRecycler.setVisibility(View.VISIBLE);

                // The old list is cleared before the field is replaced, so any adapter still
                // holding it sees it empty.
                main.recentFiles.clear();
                main.recentAdapter = null;
                RecentFilesDb db = RecentFilesDb.getInstance(main);
                db.open();
                main.recentFiles = db.getRecentPaths();
                db.close();
                main.recentRecycler.setHasFixedSize(true);
                main.recentRecycler.setLayoutManager(new LinearLayoutManager(main, LinearLayoutManager.VERTICAL, false));
                main.recentAdapter = new RecentFilesAdapter(main.recentFiles, main);
                main.recentRecycler.setAdapter(main.recentAdapter);
                // Only this item closes the drawer. attach, rate, share and other_app leave it
                // open, and home restarts the screen.
                main.drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            }
            case R.id.rate: {

                try {
                    main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.xmlviewereditor")));
                } catch (ActivityNotFoundException e) {
                    main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.xmlviewereditor")));
                }
                break;
            }
            case R.id.share: {
                // Shares a plain-text store link through a chooser, so the user picks the target
                // app each time.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "Xml Viewer & Editor");
                String sAux = "https://play.google.com/store/apps/details?id=com.example.xmlviewereditor";
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                main.startActivity(Intent.createChooser(i, "Share via"));
                break;
            }
            case R.id.other_app: {
                Uri uri = Uri.parse("market://search?q=pub:ExampleStudio");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Opens a publisher search in the store app, and falls back to the same search on
                // the web when no app handles the market scheme.
                try {
                    main.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    main.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/search?q=pub:ExampleStudio")));
                }
                break;
            }
        }
    }

    /**
     * Builds the overflow menu anew on each tap of the more icon. Each handled item returns true
     * to consume the click, and any other item returns false.
     */
    public void ShowPopMenu(View v) {

        PopupMenu popup = new PopupMenu(ScreenMain.this, v);
        popup.inflate(R.menu.menu3);


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.moreapps:
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleStudio")));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/search?q=pub:ExampleStudio")));
                        }

                        return true;

                    case R.id.rateus:
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.xmlviewereditor")));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.xmlviewereditor")));
                        }
                        return true;
                    case R.id.use:
                        // Opens the how-to screen directly, with no interstitial shown first.
                        startActivity(new Intent(ScreenMain.this, ScreenHowtoUse.class));
                        return true;
                    case R.id.feedback: {
                        // Feedback is sent as an ACTION_SEND with a fixed recipient, subject and
                        // opening line, offered through a chooser.
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.setType("text/email");
                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                        email.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                        email.putExtra(Intent.EXTRA_TEXT, "Dear ...,");
                        startActivity(Intent.createChooser(email, "Send Feedback:"));
                        return true;
                    }

                }

                return false;

            }
        });
        popup.show();

    }

    //Called when file selected by file picker
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 from openFilePicker with RESULT_OK is handled. A cancelled pick or
        // any other code falls through without a message.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            String path = data.getStringExtra("result_file_path");
            // A case-sensitive suffix test on the raw path: "notes.xml" passes, while "NOTES.XML"
            // and "notes.txt" lead to the error dialog.
            if (path.endsWith("xml")) {

                // Opens the viewer directly with no interstitial, unlike the "a2" pending action,
                // which goes through runPendingAction.
                Intent toXmlViewer = new Intent(this, ScreenXmlViewer.class);
                toXmlViewer.putExtra("path", path);

                startActivity(toXmlViewer);
            } else {

                //Setup Prompt dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Error!");
                builder.setMessage("Please select 'XML' file only, Selected file not supported.");
                builder.setCancelable(true);

                // Try reopens the picker through retryFilePicker, which skips runPendingAction and
                // its storage-access check.
                builder.setPositiveButton("Try", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // handle retry here
                        ScreenMain.retryFilePicker(ScreenMain.this);
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // handle cancel here
                        dialogInterface.cancel();
                    }
                });

                AlertDialog alert11 = builder.create();
                alert11.show();
                // Sets a white background on the dialog's window once it is shown.
                alert11.getWindow().setBackgroundDrawableResource(android.R.color.white);

            }
        }

    }

    //Called from alertbox to retry
    public static void retryFilePicker(ScreenMain main) {
        // Static bridge used by the retry button. It calls openFilePicker with no ad and no
        // permission check.
        main.openFilePicker();
    }

    /**
     * Reports that the scan found no XML files. Try starts a fresh FindXmlFilesTask, and Cancel
     * only closes the dialog.
     */
    public final void showErrorDialog() {

        //Setup Prompt dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error!");
        builder.setMessage("No 'XML' file was found, please try again.");
        builder.setCancelable(true);

        builder.setPositiveButton("Try", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // handle retry here
                FindXmlFilesTask task = new FindXmlFilesTask(ScreenMain.this, ScreenMain.this);
                task.execute();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // handle cancel here
                dialogInterface.cancel();
            }
        });

        AlertDialog alert11 = builder.create();
        alert11.show();
        alert11.getWindow().setBackgroundDrawableResource(android.R.color.white);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // let the drawer toggle handle the home button first
        boolean result;
        // Only the home button, and only while the drawer indicator is enabled, is routed to the
        // toggle, which opens or closes the drawer. The toggle's own return value is ignored and
        // the click is reported as handled. Every other item goes to the superclass.
        if (item != null && item.getItemId() == android.R.id.home && drawerToggle.isDrawerIndicatorEnabled()) {
            drawerToggle.onOptionsItemSelected(item);
            result = true;
        } else {
            result = false;
        }
        if (result) return true;
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the action named in pendingAction, which must be set beforehand. "a1" leads to
     * openFilePicker and "a2" opens the viewer on lastPath. Any other value does nothing, and a
     * null value throws on equals. When an interstitial is loaded, the action is not run here but
     * inside onAdDismissedFullScreenContent() below, once the ad is dismissed or fails to show.
     */
    public void runPendingAction() {
        // check whether ad is already loaded or not
        if (interstitialAd != null) {
            // The pending step is not run here but deferred to the callback below, so the picker
            // or viewer opens only after the ad leaves the screen or fails to appear.
            interstitialAd.show(ScreenMain.this);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // load another ad
                    AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                    // Requests the next ad right away so a later call can show one. The action
                    // below runs without waiting for this load to finish.
                    InterstitialAd.load(ScreenMain.this, getResources().getString(R.string.intrestial), adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            // The interstitialAd reference will be null until an ad is loaded.
                            interstitialAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            interstitialAd = null;
                        }
                    });

                    // "a1" opens the picker only when storage access is granted; without access
                    // nothing visible happens. "a2" opens the viewer on lastPath.
                    if (pendingAction.equals("a1")) {
                        if (ScreenPermission.hasStorageAccess(ScreenMain.this)) {
                            openFilePicker();
                        }
                    } else if (pendingAction.equals("a2")) {
                        Intent toXmlViewer = new Intent(ScreenMain.this, ScreenXmlViewer.class);
                        toXmlViewer.putExtra("path", lastPath);
                        startActivity(toXmlViewer);
                    }

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError e) {
                    // Nothing was shown: the ad is dropped and the action runs as on dismissal.
                    interstitialAd = null;
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Clearing the reference as soon as the ad is on screen keeps a second call
                    // from trying to show the same ad again.
                    interstitialAd = null;
                }
            });

        } else {

            // No ad is ready, so one is requested for the next call and the step runs right away.
            // For example, a first tap before the startup ad loads opens the picker at once. A tap
            // after it loads shows the ad and opens the picker once the ad is closed.
            AdRequest adRequest = new AdRequest(new AdRequest.Builder());
            InterstitialAd.load(ScreenMain.this, getResources().getString(R.string.intrestial), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    // The interstitialAd reference will be null until an ad is loaded.
                    interstitialAd = ad;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

                    // Handle the error
                    interstitialAd = null;
                }
            });

            // Same dispatch as in the dismissal callback: "a1" needs storage access, "a2" opens
            // lastPath, and any other value does nothing.
            if (pendingAction.equals("a1")) {
                if (ScreenPermission.hasStorageAccess(ScreenMain.this)) {
                    openFilePicker();
                }
            } else if (pendingAction.equals("a2")) {
                Intent toXmlViewer = new Intent(ScreenMain.this, ScreenXmlViewer.class);
                toXmlViewer.putExtra("path", lastPath);
                startActivity(toXmlViewer);
            }

        }

    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            // Skipped while the posted banner setup has not yet run.
            bannerAd.pause();
        }
        // The banner is paused before the superclass pause.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (bannerAd != null) {
            // The banner is resumed only after the superclass resume has finished.
            bannerAd.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            // The banner is released after the superclass teardown, and only if it was ever
            // created.
            bannerAd.destroy();
        }
    }

}
