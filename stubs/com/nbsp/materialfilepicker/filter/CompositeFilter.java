/* Stand-in for the file picker library (not served here): accepts a file when every filter does. */
package com.nbsp.materialfilepicker.filter;

import java.io.File;
import java.util.ArrayList;

public class CompositeFilter implements FileFilter {
    private final ArrayList<FileFilter> filters;

    public CompositeFilter(ArrayList<FileFilter> filters) {
        this.filters = filters;
    }

    @Override
    public boolean accept(File file) {
        for (FileFilter filter : filters) {
            if (!filter.accept(file)) {
                return false;
            }
        }
        return true;
    }
}
