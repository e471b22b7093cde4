package app.ui;

import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;
import com.flask.colorpicker.OnColorSelectedListener;

public class TextColorListener implements OnColorSelectedListener {

    public final ScreenXmlViewer viewer;

    @Override
    public void onColorSelected(int color) {
        viewer.textColorButton.setBackgroundColor(color);
        // The text takes the stored textColor, not color; only the button follows the
        // passed value.
        viewer.xmlTextView.setTextColor(viewer.textColor);
    }

    public TextColorListener(ScreenXmlViewer viewer) {
        this.viewer = viewer;
    }
}
