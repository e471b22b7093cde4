/*
 * Started by LoadFileTask after the text is handed to webView; waits about five seconds, then
 * posts to the UI thread a dismissal of the dialog in viewer.progressDialog, read when that post
 * runs.
 */
package app.ui;

import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;

public class SleepDismissThread extends Thread {

    public final ScreenXmlViewer viewer;

    public SleepDismissThread(ScreenXmlViewer screenXmlViewer) {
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
