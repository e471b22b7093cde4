/*
 * Stand-in for the colour picker library (not served here): a(dialog, color, colors) reports the
 * selected colour when the positive button is pressed.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
