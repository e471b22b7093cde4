/*
 * Gates entry to the app on storage access. A tap on the permission layout counts access as
 * all-files access from API 30 (R), or as both legacy storage permissions below it, and either
 * opens ScreenMain or asks for access. requestStoragePermission asks in one of two ways: it opens
 * a settings screen with request code 2296, or it shows the runtime dialog with code 100.
 * onActivityResult and onRequestPermissionsResult match those codes, check again, and on success
 * finish into ScreenMain. An anchored adaptive banner is built once the ad container has run its
 * posted setup, and it follows the activity's pause, resume and destroy.
 */
package com.ValteRix.xmlviewereditor.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.ValteRix.xmlviewereditor.R;

public class ScreenPermission extends AppCompatActivity
{
	//Ads
	public AdView bannerAdView;
	/**
	 * Filled with a fresh AdView by the posted runnable, which first removes any views already
	 * inside it.
	 */
	public FrameLayout adContainer;


	/**
	 * The whole layout acts as the one control that starts the access check.
	 */
	public RelativeLayout permissionLayout;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screenpermission);

		// Bar colouring needs API 21 or later, so older devices keep their default bars. The flag
		// must be set for setStatusBarColor to take effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
		}

		permissionLayout = (RelativeLayout) findViewById(R.id.permission);

		// Initialize ads
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});

		//ADS BANNER
		adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
		// Posting defers the banner setup to a later turn of the UI thread, when the container can
		// report a measured width.
		adContainer.post(new
								 Runnable() {
									 @Override
									 public void run() {

										 bannerAdView = new AdView(ScreenPermission.this);
										 bannerAdView.setAdUnitId(getString(R.string.banner));


										 adContainer.removeAllViews();
										 adContainer.addView(bannerAdView);


										 // Here's a trick to have the device tell you its screen width.
										 Display display = getWindowManager().getDefaultDisplay();
										 DisplayMetrics outMetrics = new DisplayMetrics();
										 display.getMetrics(outMetrics);
										 float density = outMetrics.density;
										 // If the container still reports zero width, the banner
										 // falls back to the full display width.
										 float adWidthPixels = adContainer.getWidth();
										 if (adWidthPixels == 0) {
											 adWidthPixels = outMetrics.widthPixels;
										 }
										 // The adaptive size call takes dp, so pixels are divided
										 // by density. For example, 1080 px at density 2.625 gives
										 // 411 dp.
										 int adWidth = (int) (adWidthPixels / density);
										 AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ScreenPermission.this, adWidth);
										 bannerAdView.setAdSize(adSize);


										 AdRequest.Builder build = new AdRequest.Builder();
										 AdRequest adRequest = new AdRequest(build);

										 bannerAdView.loadAd(adRequest);
									 }
								 }
		);
		//END ADS BANNER


		permissionLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				boolean readWritePermissionGranted;
				int versionCode = Build.VERSION.SDK_INT;
				// From API 30 only all-files access counts, and the legacy permissions are
				// ignored.
				if (versionCode >= Build.VERSION_CODES.R)
				{
					readWritePermissionGranted = Environment.isExternalStorageManager();
				}
				else
				{
					int writeExternalStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
					int readExternalStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE");
					// Both must be granted. With one alone, the tap goes on to a new request.
					readWritePermissionGranted = writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED && readExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
				}

				if (readWritePermissionGranted)
				{
					Toast.makeText(ScreenPermission.this, "All Permissions Granted Successfully", Toast.LENGTH_LONG).show();

					Intent intent = new Intent(ScreenPermission.this, ScreenMain.class);
					startActivity(intent);
					// Finishing removes this screen, so Back from ScreenMain does not come back
					// here.
					finish();
					return;
				}
				// Reached only when access is missing. The result arrives later through one of the
				// two callbacks below.
				requestStoragePermission(ScreenPermission.this);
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
		// The ad pauses before super, and in onResume it resumes after super, so it only runs
		// while the activity is active.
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


	/**
	 * The storage-access test that onCreate's click listener and ScreenSplash write out: all-files
	 * access from API 30, else both storage permissions.
	 */
	public static boolean hasStorageAccess(Context context)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
		{
			return Environment.isExternalStorageManager();
		}
		return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * From API 30 this opens the all-files access page for this app, and below 30 it shows the
	 * runtime dialog for both permissions. Nothing is returned, and the outcome comes through the
	 * activity's result callbacks.
	 */
	public static void requestStoragePermission(ScreenPermission activity)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
		{
			try {
				Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				intent.addCategory("android.intent.category.DEFAULT");
				// The package: URI points the settings page at this app's own entry.
				intent.setData(Uri.parse(String.format("package:%s", activity.getApplicationContext().getPackageName())));
				activity.startActivityForResult(intent, 2296);
			}
			catch (Exception e) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
				// If launching the per-app page throws, the general all-files page opens instead,
				// with no package, and the same request code.
				activity.startActivityForResult(intent, 2296);
			}
		}
		else
			{
			// Must equal the code that onRequestPermissionsResult checks.
			int REQUEST_CODE = 100;
			// The order is relied on: onRequestPermissionsResult reads index 0 as write and index
			// 1 as read.
			String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
			ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int versionCode = Build.VERSION.SDK_INT;
		// resultCode is not used. Access is read again from Environment, so the current state
		// decides, whatever the settings screen returns.
		if (requestCode == 2296)
		{
			if (versionCode >= Build.VERSION_CODES.R)
			{
				if (Environment.isExternalStorageManager())
				{
					Toast.makeText(this, "All Permissions Granted Successfully", Toast.LENGTH_LONG).show();

					Intent intent = new Intent(this, ScreenMain.class);
					startActivity(intent);
					finish();
				}
				else
				{
					// On denial the user stays on this screen and can tap again.
					Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// An empty results array, which the system gives for an interrupted request, is ignored.
		if (requestCode == 100 && grantResults.length > 0) {
			boolean READ_EXTERNAL_STORAGE = grantResults[1] == PackageManager.PERMISSION_GRANTED;
			boolean WRITE_EXTERNAL_STORAGE = grantResults[0] == PackageManager.PERMISSION_GRANTED;

			if (READ_EXTERNAL_STORAGE && WRITE_EXTERNAL_STORAGE) {
				// perform action when allow permission success
				Toast.makeText(this, "All Permissions Granted Successfully", Toast.LENGTH_LONG).show();

				Intent intent = new Intent(this, ScreenMain.class);
				startActivity(intent);
				finish();
			}
			else
			{
				// The user stays here, and a further tap repeats the request.
				Toast.makeText(this,"Permission Denied",Toast.LENGTH_LONG).show();
			}
		}
	}

}
