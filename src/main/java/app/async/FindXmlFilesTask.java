/*
 * Scans external storage for XML files on a background thread while a progress dialog is shown,
 * then hands the result to the ScreenMain passed as listener. onPreExecute shows the dialog,
 * doInBackground walks the tree from the storage root with listXmlFiles, and onPostExecute closes
 * the dialog, stores the paths in screenMain.allXmlFiles and either fills fileRecycler with a
 * FileListAdapter or calls showErrorDialog when none were found.
 */
package app.async;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.fragment.app.FragmentActivity;

import app.xml.viewer.adapter.FileListAdapter;
import app.xml.viewer.listener.FileItemClickListener;

import com.ValteRix.xmlviewereditor.ui.ScreenMain;

import java.io.File;
import java.util.ArrayList;

public class FindXmlFilesTask extends AsyncTask {
    public FragmentActivity viewer;
    public ArrayList<String> xmlFiles;
    public ProgressDialog progressDialog;
    public FileItemClickListener listener;

    public FindXmlFilesTask(ScreenMain viewer, FileItemClickListener listener) {
        super();
        this.viewer = viewer;
        this.listener = listener;
        this.xmlFiles = new ArrayList<>();
        this.progressDialog = new ProgressDialog(viewer);
        // Cancel only dismisses the dialog; nothing here stops the scan, and its result is still
        // delivered to the screen.
        this.progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.dismiss();
            }
        });
        this.progressDialog.setCancelable(false);
        this.progressDialog.setTitle("Processing");
        this.progressDialog.setMessage("Getting all XML files.......");
        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object[] objects) {
        ArrayList<String> allXmlFiles = listXmlFiles(new File(Environment.getExternalStorageDirectory() + "/"));
        xmlFiles = allXmlFiles;
        return allXmlFiles;
    }

    @Override
    public void onPostExecute(Object object) {
        ArrayList<String> allXmlFiles = (ArrayList<String>) object;
        super.onPostExecute(allXmlFiles);
        progressDialog.cancel();
        // The listener is cast to ScreenMain, so passing any other FileItemClickListener throws
        // ClassCastException here.
        ScreenMain screenMain = (ScreenMain) listener;
        screenMain.allXmlFiles = allXmlFiles;
        try {
            if (allXmlFiles.size() != 0) {
                screenMain.fileRecycler.setHasFixedSize(true);
                screenMain.fileRecycler.setLayoutManager(new LinearLayoutManager(screenMain, LinearLayoutManager.VERTICAL, false));
                FileListAdapter adapter = screenMain.fileAdapter = new FileListAdapter(screenMain.allXmlFiles, screenMain);
                screenMain.fileRecycler.setAdapter(adapter);
            } else {
                screenMain.showErrorDialog();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    /**
     * Depth-first walk in which each directory's matches are added in place, in listFiles order,
     * so a root holding a.xml and sub/b.xml yields [root/a.xml, root/sub/b.xml].
     */
    public ArrayList<String> listXmlFiles(File path) {
        File[] files = path.listFiles();
        ArrayList<String> xmlFileNames = new ArrayList<>();
        // listFiles returns null for an unreadable directory or a non-directory, which gives an
        // empty list rather than an error.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    xmlFileNames.addAll(listXmlFiles(files[i]));
                } else if (files[i].getName().endsWith("xml")) {
                    xmlFileNames.add(files[i].getPath());
                }
            }
        }
        return xmlFileNames;
    }
}
