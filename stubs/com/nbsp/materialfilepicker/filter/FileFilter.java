/* Stand-in for the file picker library (not served here): a file filter the picker can carry. */
package com.nbsp.materialfilepicker.filter;

import java.io.Serializable;

public interface FileFilter extends java.io.FileFilter, Serializable {
}
