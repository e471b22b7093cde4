/*
 * Started by LineNumberWrapTask; sleeps about five seconds, or less if interrupted, then dismisses
 * on the UI thread the dialog that viewer.progressDialog holds at that time, whichever object that
 * is.
 */
package app.ui;

import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;

public class SleepDismissRetryThread extends Thread {

    public final ScreenXmlViewer viewer;

    public SleepDismissRetryThread(ScreenXmlViewer screenXmlViewer) {
        viewer = screenXmlViewer;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            // the dialog is dismissed in either case
        } finally {
            viewer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewer.progressDialog.dismiss();
                }
            });
        }
    }
}
