/*
 * Reacts to the name-clash dialog by retrying the same download under the next free numbered name.
 */
package com.lannera.generalfiles.filelist;

import android.content.DialogInterface;

import java.io.File;

/**
 * Handles the overwrite prompt, and only the positive button does anything.
 */
class OverwriteClickListener implements DialogInterface.OnClickListener {
    final FileListAdapter adapter;
    /**
     * The clashing file; uniqueFile looks for a free name in its folder.
     */
    private final File file;
    private final String downloadUrl;
    private final String sourceUrl;
    private final String folderType;

    public OverwriteClickListener(FileListAdapter a,String downloadUrl, File f, String sourceUrl, String type) {
        adapter = a;
        file = f;
        this.downloadUrl = downloadUrl;
        this.sourceUrl = sourceUrl;
        folderType = type;

    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                // Only the name is passed on. addNamedDownload picks the folder again from
                // folderType, which gives the folder this file came from, so the free-name check
                // matches.
                String uniqueFileName = adapter.uniqueFile(file).getName();
                adapter.addNamedDownload(downloadUrl, uniqueFileName, sourceUrl, folderType);
                break;
        }

    }
}
