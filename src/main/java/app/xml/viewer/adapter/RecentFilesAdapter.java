/*
 * Adds nothing to FileListAdapter, so recent rows bind and open a tapped path exactly as listed
 * rows do.
 */
package app.xml.viewer.adapter;

import app.xml.viewer.listener.FileItemClickListener;

import java.util.ArrayList;

/**
 * The recent paths, newest first as the database gives them; rows open as in FileListAdapter.
 */
public class RecentFilesAdapter extends FileListAdapter {

    public RecentFilesAdapter(ArrayList<String> paths, FileItemClickListener listener) {
        super(paths, listener);
    }
}
