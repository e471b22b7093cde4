/*
 * Run on the UI thread from LineNumberTask, it puts the label text into editorLineNumberView and
 * the viewer's caption into editorView, so caption must be set first.
 */
package app.ui;

import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;

public class SetEditorTextRunnable implements Runnable {

    public final ScreenXmlViewer viewer;
    public final StringBuilder text;

    public SetEditorTextRunnable(ScreenXmlViewer viewer, StringBuilder text) {
        this.viewer = viewer;
        this.text = text;
    }

    @Override
    public void run() {
        viewer.editorLineNumberView.setText(text);
        viewer.editorView.setText(viewer.caption);
    }
}
