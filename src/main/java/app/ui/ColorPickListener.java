package app.ui;

import android.content.DialogInterface;

import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;
import com.flask.colorpicker.builder.ColorPickerClickListener;

public class ColorPickListener implements ColorPickerClickListener {

    public final ScreenXmlViewer viewer;

    @Override
    public void onClick(DialogInterface dialogInterface, int color, Integer[] color2) {
        // The picked text color is kept in textColor, which TextColorListener later reapplies
        // to xmlTextView.
        viewer.textColor = color;
        viewer.textColorButton.setBackgroundColor(color);
        viewer.xmlTextView.setTextColor(viewer.textColor);
    }

    public ColorPickListener(ScreenXmlViewer viewer) {
        this.viewer = viewer;
    }
}
