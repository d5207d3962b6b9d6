/*
 * Applies the result of a volumes request to the fragment on the Handler's thread.
 */
package com.lannera.generalfiles;

import android.os.Handler;
import android.os.Message;

import com.lannera.generalfiles.data.DataList;

class VolumesHandler extends Handler {
    final VolumesFragment fragment;

    public VolumesHandler(VolumesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch ( msg.what ) {
            // what 3 carries a DataList whose rows replace the list before it is rebuilt, then the
            // error handler's count is reset; what 1 and 2 both pass event 2.
            case 3:
                DataList volumes = (DataList) msg.obj;
                fragment.items = volumes.toRows();
                fragment.setupList();
                fragment.loader.resetCount();
                break;
            case 1:
                fragment.loader.handleEvent( 2 );
                break;
            case 2:
                fragment.loader.handleEvent( 2 );
                break;

        }

    }
}
