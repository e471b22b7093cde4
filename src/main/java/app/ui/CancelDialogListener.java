/*
 * Dialog button handler that cancels the dialog it belongs to, whichever button was pressed; any
 * cancel listener on that dialog then runs.
 */
package app.ui;

import android.content.DialogInterface;

import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public final ScreenXmlViewer viewer;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    public CancelDialogListener(ScreenXmlViewer viewer) {
        this.viewer = viewer;
    }
}
