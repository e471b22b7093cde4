package app.ui;

import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;
import com.flask.colorpicker.OnColorSelectedListener;

public class PaletteColorListener implements OnColorSelectedListener {

    public final ScreenXmlViewer viewer;

    @Override
    public void onColorSelected(int color) {
        viewer.backgroundColorButton.setBackgroundColor(color);
        // The background takes the stored backgroundColor; only the button takes the passed color.
        viewer.xmlTextView.setBackgroundColor(viewer.backgroundColor);
    }

    public PaletteColorListener(ScreenXmlViewer viewer) {
        this.viewer = viewer;
    }
}
