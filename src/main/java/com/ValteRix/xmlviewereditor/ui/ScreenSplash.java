/*
 * Shows a splash layout and, after four seconds, routes on storage access: to ScreenMain when
 * access is already held, otherwise to ScreenPermission. Access means all-files access from API
 * 30, or both legacy storage permissions before it. Either way the splash finishes itself, so Back
 * never returns to it.
 */
package com.ValteRix.xmlviewereditor.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ValteRix.xmlviewereditor.R;

public class ScreenSplash extends AppCompatActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screensplash);

		// Bar colouring needs API 21 or later. The flag is needed for setStatusBarColor to take
		// effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
		}

		// After a delay, open the main screen if storage access is granted, else the permission screen
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				boolean readWritePermissionGranted;
				int versionCode = Build.VERSION.SDK_INT;
				// From API 30 only all-files access counts.
				if(versionCode >= Build.VERSION_CODES.R)
				{
					readWritePermissionGranted = Environment.isExternalStorageManager();
				}
				else
				{
					int writeExternalStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
					int readExternalStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE");
					// Both must be granted. If either is missing, the user is sent to the
					// permission screen.
					readWritePermissionGranted = writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED && readExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
				}

				if (readWritePermissionGranted)
				{
					Intent intent = new Intent(ScreenSplash.this, ScreenMain.class);
					startActivity(intent);
					// finish runs on both branches, so the splash is removed from the back stack.
					finish();
				}
				else
				{
					Intent intent = new Intent(ScreenSplash.this, ScreenPermission.class);
					startActivity(intent);
					finish();
				}
			}
		}, 4000);
	}


}
