/* Stand-in for the colour picker library (not served here): a(color) reports a tapped colour. */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void a(int color);
}
