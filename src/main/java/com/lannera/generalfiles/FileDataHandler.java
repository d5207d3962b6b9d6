/*
 * Receives the result of a file model load on a Handler and shows that file's details through the
 * fragment's search activity.
 */
package com.lannera.generalfiles;

import android.os.Handler;
import android.os.Message;

import com.lannera.generalfiles.data.FileDataParcelable;

class FileDataHandler extends Handler {
    final FileItemClickListener parent;

    FileDataHandler(FileItemClickListener instance) {
        super();
        parent = instance;
    }


    @Override
    public void handleMessage(Message msg) {
        // Only what 3 is handled: its obj must be a FileData, whose values are wrapped in a
        // FileDataParcelable for showFileInfo; other what values are ignored.
        switch ( msg.what ) {
            case 3:
                com.lannera.generalfiles.data.FileData file = (com.lannera.generalfiles.data.FileData) msg.obj;
                FileDataParcelable par = new FileDataParcelable(file.getValues());
                try {
                    parent.fragment.searchActivity.showFileInfo(par);
                } catch (Exception exception) {
                    parent.fragment.errorHandler.logException(exception);
                }
                break;
        }
    }
}
