package com.ValteRix.xmlviewereditor.ui;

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

import b.b.k.i;
import b.b.k.l;

import c.d.b.a.a.f;
import c.d.b.a.a.g;
import c.d.b.a.a.y.b_2;
import c.d.b.a.a.y.c_2;

import com.ValteRix.xmlviewereditor.R;

/**
 * Gate screen shown while storage access is missing. Tapping the layout re-checks access. If
 * access is granted, it opens ScreenMain and finishes. Otherwise it asks for access again.
 */
public class ScreenPermission extends i
{
	//Ads
	public c.d.b.a.a.i bannerAdView;
	public FrameLayout adContainer;


	public RelativeLayout permissionLayout;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screenpermission);

		// The bar colour setters exist from API 21. The flag lets the window draw the bar
		// backgrounds so the colours show.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
		}

		permissionLayout = (RelativeLayout) findViewById(R.id.permission);

		// Initialize ads
		l.j.h0(this, new c_2() {
			@Override
			public void a(b_2 initializationStatus) {}
		});

		//ADS BANNER
		adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
		// Posting defers the work until the container is laid out, so getWidth() can report its
		// real width.
		adContainer.post(new
								 Runnable() {
									 @Override
									 public void run() {

										 bannerAdView = new c.d.b.a.a.i(ScreenPermission.this);
										 bannerAdView.setAdUnitId(getString(R.string.banner));


										 adContainer.removeAllViews();
										 adContainer.addView(bannerAdView);


										 // Here's a trick to have the device tell you its screen width.
										 Display display = getWindowManager().getDefaultDisplay();
										 DisplayMetrics outMetrics = new DisplayMetrics();
										 display.getMetrics(outMetrics);
										 float density = outMetrics.density;
										 float adWidthPixels = adContainer.getWidth();
										 // If the container is still unmeasured, the full screen
										 // width is used instead.
										 if (adWidthPixels == 0) {
											 adWidthPixels = outMetrics.widthPixels;
										 }
										 // Converts pixels to dp, truncating. For example, 1080 px
										 // at density 2.75 gives 392.
										 int adWidth = (int) (adWidthPixels / density);
										 g adSize = g.a(ScreenPermission.this, adWidth);
										 bannerAdView.setAdSize(adSize);


										 f.a_2 build = new f.a_2();
										 f adRequest = new f(build);

										 bannerAdView.b(adRequest);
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
				// From Android 11 (API 30), all-files access replaces the two runtime permissions,
				// so only isExternalStorageManager() decides.
				if (versionCode >= Build.VERSION_CODES.R)
				{
					readWritePermissionGranted = Environment.isExternalStorageManager();
				}
				else
				{
					int writeExternalStoragePermission = b.h.e.a_2.a(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
					int readExternalStoragePermission = b.h.e.a_2.a(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE");
					readWritePermissionGranted = writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED && readExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
				}

				if (readWritePermissionGranted)
				{
					Toast.makeText(ScreenPermission.this, "All Permissions Granted Successfully", Toast.LENGTH_LONG).show();

					Intent intent = new Intent(ScreenPermission.this, ScreenMain.class);
					startActivity(intent);
					// Finishing keeps Back from returning to the permission screen.
					finish();
					return;
				}
				requestStoragePermission(ScreenPermission.this);
			}
		});
	}

	@Override
	public void onDestroy() {
		// bannerAdView stays null until the posted runnable has run, and the activity can be
		// destroyed before that happens.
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


	/**
	 * The request codes 2296 and 100 must match the ones tested in onActivityResult and
	 * onRequestPermissionsResult.
	 */
	public static void requestStoragePermission(ScreenPermission activity)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
		{
			try {
				Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				intent.addCategory("android.intent.category.DEFAULT");
				intent.setData(Uri.parse(String.format("package:%s", activity.getApplicationContext().getPackageName())));
				activity.startActivityForResult(intent, 2296);
			}
			catch (Exception e) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
				activity.startActivityForResult(intent, 2296);
			}
		}
		else
			{
			int REQUEST_CODE = 100;
			// WRITE is at index 0 and READ at index 1. onRequestPermissionsResult reads
			// grantResults in this same order.
			String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
			b.h.d.a_2.j(activity, permissions, REQUEST_CODE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int versionCode = Build.VERSION.SDK_INT;
		// resultCode is ignored; access is re-read from Environment after returning from settings.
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
					Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// An empty grantResults means the request was interrupted. Nothing happens then, and the
		// user stays on this screen.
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
				Toast.makeText(this,"Permission Denied",Toast.LENGTH_LONG).show();
			}
		}
	}

}
