/*
 * Builds numbered line labels in the background behind a non-cancelable dialog, then fills the
 * editor through the listener, which it casts to ScreenXmlViewer. onPostExecute closes this task's
 * own dialog, puts a second one into xmlViewer.progressDialog, posts the text update and starts
 * SleepDismissDelayThread, which dismisses whatever that field holds about five seconds later.
 */
package app.async;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import app.xml.viewer.callback.ViewerCallback;
import app.ui.SetEditorTextRunnable;
import app.ui.SleepDismissDelayThread;

import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;

/**
 * Builds a column of line labels off the UI thread, then passes it to editorLineNumberView and
 * editorView through SetEditorTextRunnable.
 */
public class LineNumberTask extends AsyncTask {

    public FragmentActivity viewer;
    public int lineCount;
    public StringBuilder result;
    public ProgressDialog progressDialog;
    public ViewerCallback listener;

    public LineNumberTask(ScreenXmlViewer viewer, int lineCount, ViewerCallback listener) {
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
        // Labels start at 1; lineCount 3 gives "1 :\n2 :\n3 :\n", and zero or less gives empty
        // text.
        for (int i = 0; i < lineCount; i++) {
            String lineNbr = (i + 1) + " :";
            sb.append(lineNbr).append('\n');
        }
        // Also kept in the result field; onPostExecute works from the returned value.
        result = sb;
        return result;
    }

    @Override
    public void onPostExecute(Object object) {
        StringBuilder sb = (StringBuilder) object;
        super.onPostExecute(sb);
        progressDialog.cancel();
        ScreenXmlViewer xmlViewer = (ScreenXmlViewer) listener;
        // Must be assigned before the thread below starts, since that thread dismisses the dialog
        // this field holds when it wakes.
        xmlViewer.progressDialog = new ProgressDialog(xmlViewer);
        xmlViewer.progressDialog.setMessage("Load Xml Wait for a While ....");
        xmlViewer.progressDialog.setCancelable(false);
        xmlViewer.progressDialog.show();
        // editorView receives xmlViewer.caption, so caption must already be set when this runnable
        // runs.
        xmlViewer.runOnUiThread(new SetEditorTextRunnable(xmlViewer, sb));
        new SleepDismissDelayThread(xmlViewer).start();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }
}
