package app.ui;

import android.content.DialogInterface;

import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;

public class BackgroundColorPickListener implements c.c.a.k.a_2 {

    public final ScreenXmlViewer viewer;

    @Override
    public void a(DialogInterface dialogInterface, int color, Integer[] color2) {
        // The picked background color is kept in selectionEnd, which PaletteColorListener later
        // reapplies to xmlTextView.
        viewer.selectionEnd = color;
        viewer.xmlTextView.setBackgroundColor(color);
    }

    public BackgroundColorPickListener(ScreenXmlViewer viewer) {
        this.viewer = viewer;
    }
}
