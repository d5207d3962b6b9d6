/*
 * Button listener for the report dialog of a file detail screen. Only the negative button acts: it
 * saves the fragment's reportedFlags array into the file record and writes that record to the
 * cache.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;
import android.widget.Toast;

class FileReportDialogListener implements DialogInterface.OnClickListener {
    final FileDetailFragment fragment;

    FileReportDialogListener(FileDetailFragment fragmentdetail) {
        super();
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        switch (i) {
            case DialogInterface.BUTTON_NEGATIVE:
                // Save the report once if at least one reason is checked
                for (int j = 0; j < fragment.reportedFlags.length; j++) {
                    if (fragment.reportedFlags[j]) {
                        Toast.makeText(fragment.activity, "Reports will be added in a few hours", Toast.LENGTH_SHORT).show();
                        fragment.fileRecord.setValue("reported", fragment.reportedFlags);
                        fragment.fileCache.saveMap(fragment.fileRecord);
                        // Example: flags false, true, true trigger the save at index 1 and then
                        // stop. The whole array is stored, not just that index.
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }
}
