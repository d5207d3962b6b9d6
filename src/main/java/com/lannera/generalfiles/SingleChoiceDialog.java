/*
 * Builds and shows a single-choice AlertDialog from values set beforehand. Callers set the title,
 * items, selected index and button listener, then call show, which builds a new dialog from the
 * current values on every call. OK and Cancel both report to the same button listener, which tells
 * them apart by its which argument.
 */
package com.lannera.generalfiles;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lannera.generalfiles.logging.LogHelper;
import com.lannera.generalfilesdonate.R;

public class SingleChoiceDialog {
    private Context context = null;

    private String title = "";
    private String[] items;
    /**
     * Defaults to 0, so the first item is checked unless set; -1 leaves every item unchecked.
     */
    private int selectedIndex;


    private DialogInterface.OnClickListener buttonListener = null;
    private DialogInterface.OnClickListener choiceListener = null;

    private LogHelper errorHandler = new LogHelper( this );

    public SingleChoiceDialog(Context ctx) {
        context = ctx;
    }

    public void show() {
        try {
            AlertDialog.Builder messageDialogBuilder = new AlertDialog.Builder(context);
            messageDialogBuilder.setTitle(title);
            messageDialogBuilder.setSingleChoiceItems(items, selectedIndex, choiceListener);
            messageDialogBuilder.setPositiveButton(R.string.button_ok, buttonListener);
            messageDialogBuilder.setNegativeButton(R.string.button_cancel, buttonListener);
            messageDialogBuilder.create().show();
        } catch ( Exception e ) {
           // Exceptions from building or showing are logged, not rethrown, so callers see no
           // failure from show.
           errorHandler.logException( e );
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setButtonListener(DialogInterface.OnClickListener listener) {
        buttonListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

}
