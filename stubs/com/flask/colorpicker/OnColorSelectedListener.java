/* Stand-in for the colour picker library (not served here): reports a tapped colour. */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
