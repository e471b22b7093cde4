/*
 * Dialog button handler whose click does nothing; any closing of the dialog is left to the dialog
 * itself.
 */
package app.ui;

import android.content.DialogInterface;

import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;

public class NoOpDialogListener implements DialogInterface.OnClickListener {

    public final ScreenXmlViewer viewer;

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    public NoOpDialogListener(ScreenXmlViewer viewer) {
        this.viewer = viewer;
    }

}
