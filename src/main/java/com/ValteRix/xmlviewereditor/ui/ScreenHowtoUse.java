/*
 * Shows the fixed how-to-use layout and does nothing else; it reads no extras and returns no
 * result.
 */
package com.ValteRix.xmlviewereditor.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ValteRix.xmlviewereditor.R;

/**
 * Opened from the main screen's popup menu; shows the steps of using the app.
 */
public class ScreenHowtoUse extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screenhowtouse);
    }
}
