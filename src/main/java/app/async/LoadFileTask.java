/*
 * Reads a document in the background and shows it in the viewer's webView. doInBackground reads
 * either the URI in fileUri or the file at path line by line, building the text and lineCount;
 * onPostExecute reports a failure by toast, stores the text in caption and lineCount on the
 * viewer, shows a new progress dialog, loads the asset text viewer page and passes the text to its
 * showFile function, then starts SleepDismissThread to close that dialog. The listener must be a
 * ScreenXmlViewer.
 */
package app.async;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.xml.viewer.callback.ViewerFileCallback;
import app.ui.SleepDismissThread;

import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;

public class LoadFileTask extends AsyncTask {

    public FragmentActivity viewer;
    public String path;
    public String content;
    public int lineCount;
    public ProgressDialog progressDialog;
    public ViewerFileCallback listener;
    /**
     * Set by doInBackground when reading fails and checked in onPostExecute; null means the read
     * completed.
     */
    public IOException error;

    public LoadFileTask(ScreenXmlViewer viewer, String path, ViewerFileCallback listener) {
        super();
        this.viewer = viewer;
        this.listener = listener;
        this.path = path;
        this.progressDialog = new ProgressDialog(viewer);
        this.progressDialog.setMessage("Load Xml Wait for a While ....");
        this.progressDialog.setCancelable(false);
        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object[] objects) {
        File file = new File(path);
        StringBuilder text = new StringBuilder();
        String filePath = file.getAbsolutePath().toString();
        // A link from another app is read through the content resolver, a path as a file.
        Uri uri = ((ScreenXmlViewer) listener).fileUri;
        try (BufferedReader br = new BufferedReader(uri != null ? new InputStreamReader(viewer.getContentResolver().openInputStream(uri)) : new FileReader(filePath))) {
            String line;
            while ((line = br.readLine()) != null) {
                // Each line gets a newline, so "a\nb" becomes "a\nb\n" with lineCount 2, and an
                // empty file gives "" with lineCount 0.
                text.append(line + "\n");
                lineCount++;
            }
        } catch (FileNotFoundException e) {
            // On a read failure, whatever text was read so far is still returned and shown; it may
            // be empty. An error is shown with it.
            e.printStackTrace();
            error = e;
        } catch (IOException e) {
            e.printStackTrace();
            error = e;
        }
        String text1 = text.toString();
        Log.e("doe", text1);
        content = text1;
        return text1;
    }

    @Override
    public void onPostExecute(Object object) {
        String result = (String) object;
        super.onPostExecute(result);
        progressDialog.cancel();
        if (error != null) {
            Toast.makeText(viewer, "Load failed", Toast.LENGTH_SHORT).show();
        }
        int count = lineCount;
        String filePath = path;
        ScreenXmlViewer xmlViewer = (ScreenXmlViewer) listener;
        xmlViewer.caption = result;
        xmlViewer.progressDialog = new ProgressDialog(xmlViewer);
        xmlViewer.progressDialog.setMessage("Load Xml Wait for a While ....");
        xmlViewer.progressDialog.setCancelable(false);
        xmlViewer.progressDialog.show();
        xmlViewer.lineCount = count;
        try {
            // The one-argument encode uses the platform default charset and escapes slashes too:
            // "/sdcard/a b.xml" becomes "%2Fsdcard%2Fa+b.xml".
            filePath = URLEncoder.encode(filePath);
        } catch (Exception e) {
        }
        xmlViewer.webView.loadUrl("file:///android_asset/textviewer/index.html?file=" + filePath);
        // Exposes a TextBridge holding the text to the page's scripts under the name Android.
        xmlViewer.webView.addJavascriptInterface(xmlViewer.new TextBridge(result), "Android");
        // File content is passed as an escaped JS string literal
        xmlViewer.webView.loadUrl("javascript:showFile(" + JSONObject.quote(result).replace("%", "\\u0025") + ")");
        xmlViewer.webView.setVerticalScrollBarEnabled(true);
        xmlViewer.webView.setVisibility(View.VISIBLE);
        new SleepDismissThread(xmlViewer).start();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }
}
