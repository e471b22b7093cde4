package app.ui;

import android.content.DialogInterface;

import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;
import com.flask.colorpicker.builder.ColorPickerClickListener;

public class BackgroundColorPickListener implements ColorPickerClickListener {

    public final ScreenXmlViewer viewer;

    @Override
    public void onClick(DialogInterface dialogInterface, int color, Integer[] color2) {
        // The picked background color is kept in backgroundColor, which PaletteColorListener later
        // reapplies to xmlTextView.
        viewer.backgroundColor = color;
        viewer.xmlTextView.setBackgroundColor(color);
    }

    public BackgroundColorPickListener(ScreenXmlViewer viewer) {
        this.viewer = viewer;
    }
}
