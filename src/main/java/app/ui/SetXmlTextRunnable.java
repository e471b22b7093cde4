/*
 * Run on the UI thread from LineNumberWrapTask, it puts the labels into lineNumberView and caption
 * into xmlTextView, then resets xmlTextView to the colorBlack background and white text resources,
 * replacing any colors chosen before.
 */
package app.ui;

import com.ValteRix.xmlviewereditor.R;
import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;

public class SetXmlTextRunnable implements Runnable {

    public final ScreenXmlViewer viewer;
    public final StringBuilder builder;

    public SetXmlTextRunnable(ScreenXmlViewer viewer, StringBuilder builder) {
        this.viewer = viewer;
        this.builder = builder;
    }

    @Override
    public void run() {
        viewer.lineNumberView.setText(builder);
        viewer.xmlTextView.setText(viewer.caption);
        viewer.xmlTextView.setBackgroundColor(viewer.getResources().getColor(R.color.colorBlack));
        viewer.xmlTextView.setTextColor(viewer.getResources().getColor(R.color.white));
    }
}
