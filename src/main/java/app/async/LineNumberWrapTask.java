/*
 * Same flow as LineNumberTask but for the viewer pane: after building labels in the background it
 * swaps in a new xmlViewer.progressDialog, posts SetXmlTextRunnable to fill lineNumberView and
 * xmlTextView, and starts SleepDismissRetryThread to dismiss that dialog about five seconds later.
 * The listener is cast to ScreenXmlViewer, so it must be one.
 */
package app.async;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import app.xml.viewer.callback.ViewerUpdateCallback;
import app.ui.SetXmlTextRunnable;
import app.ui.SleepDismissRetryThread;

import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;

public class LineNumberWrapTask extends AsyncTask {

    public FragmentActivity viewer;
    public int lineCount;
    public StringBuilder result;
    public ProgressDialog progressDialog;
    public ViewerUpdateCallback listener;

    public LineNumberWrapTask(ScreenXmlViewer viewer, int lineCount, ViewerUpdateCallback listener) {
        super();
        this.viewer = viewer;
        this.listener = listener;
        this.result = new StringBuilder();
        this.lineCount = lineCount;
        this.progressDialog = new ProgressDialog(viewer);
        this.progressDialog.setMessage("Load Xml Wait for a While ....");
        this.progressDialog.setCancelable(false);
        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object[] objects) {
        StringBuilder sb = new StringBuilder();
        // A lineCount of zero or less skips the loop and leaves the labels empty.
        for (int i = 0; i < lineCount; i++) {
            // Labels start at 1: lineCount 2 gives "1 :\n2 :\n".
            String lineNbr = (i + 1) + " :";
            sb.append(lineNbr).append('\n');
        }
        result = sb;
        return result;
    }

    @Override
    public void onPostExecute(Object object) {
        StringBuilder sb = (StringBuilder) object;
        super.onPostExecute(sb);
        // Closes this task's own dialog; the one shown next is a separate object held by the
        // viewer.
        progressDialog.cancel();
        ScreenXmlViewer xmlViewer = (ScreenXmlViewer) listener;
        xmlViewer.progressDialog = new ProgressDialog(xmlViewer);
        xmlViewer.progressDialog.setMessage("Load Xml Wait for a While ....");
        xmlViewer.progressDialog.setCancelable(false);
        xmlViewer.progressDialog.show();
        try {
            xmlViewer.runOnUiThread(new SetXmlTextRunnable(xmlViewer, sb));
        } catch (Exception e) {
        }
        // Started even when posting the runnable threw, so the new dialog is still dismissed after
        // the wait.
        new SleepDismissRetryThread(xmlViewer).start();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }
}
