/*
 * Started by LineNumberTask, waits about five seconds off the UI thread, then on the UI thread
 * dismisses whatever viewer.progressDialog holds at that moment.
 */
package app.ui;

import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;

public class SleepDismissDelayThread extends Thread {

    public final ScreenXmlViewer viewer;

    public SleepDismissDelayThread(ScreenXmlViewer screenXmlViewer) {
        viewer = screenXmlViewer;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            // the dialog is dismissed in either case
        } finally {
            // The field is read only when this runs, so a dialog swapped in during the wait is the
            // one closed.
            viewer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewer.progressDialog.dismiss();
                }
            });
        }
    }
}
