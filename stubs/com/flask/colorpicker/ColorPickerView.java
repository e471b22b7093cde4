/* Stand-in for the colour picker library (not served here): only the wheel types the app names. */
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}
