package com.lannera.generalfiles.filelist;

import android.content.DialogInterface;

import java.io.File;

/**
 * Handles the overwrite prompt, and only the positive button does anything. The "name" field holds
 * the download URL and "url" holds the source URL.
 */
class OverwriteClickListener implements DialogInterface.OnClickListener {
    final FileListAdapter adapter;
    private final File file;
    private final String name;
    private final String url;
    private final String folderType;

    public OverwriteClickListener(FileListAdapter a,String name, File f, String url, String type) {
        adapter = a;
        file = f;
        this.name = name;
        this.url = url;
        folderType = type;

    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                // Only the generated file name is kept. addNamedDownload picks the folder again
                // from folderType.
                String uniqueFileName = adapter.uniqueFile(file).getName();
                adapter.addNamedDownload(name, uniqueFileName, url, folderType);
                break;
        }

    }
}
