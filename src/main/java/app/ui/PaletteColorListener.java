package app.ui;

import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;

public class PaletteColorListener implements c.c.a.f {

    public final ScreenXmlViewer viewer;

    @Override
    public void a(int color) {
        viewer.backgroundColorButton.setBackgroundColor(color);
        // The background takes the stored selectionEnd; only the button takes the passed color.
        viewer.xmlTextView.setBackgroundColor(viewer.selectionEnd);
    }

    public PaletteColorListener(ScreenXmlViewer viewer) {
        this.viewer = viewer;
    }
}
