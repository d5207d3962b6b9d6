/*
 * Handler that turns numbered messages into calls on the download detail fragment it wraps.
 */
package com.lannera.generalfiles;

import android.os.Handler;
import android.os.Message;

// Forwards download events from the application to the detail fragment
class DownloadDetailHandler extends Handler {
    final DownloadDetailFragment owner;

    /**
     * The implicit no-argument Handler constructor binds to the Looper of the creating thread, so
     * messages are handled on that thread.
     */
    DownloadDetailHandler(DownloadDetailFragment fragment) { owner = fragment; }

    @Override
    public void handleMessage(Message msg) {
	// Codes 0 and 2 both refresh the fragment. Code 1 forwards arg1 and obj, which must be a
	// String. Other codes are ignored.
	switch(msg.what){
	case 0:
	    owner.refreshProgress();
	    break;
	case 1:
	    // A non-String obj throws ClassCastException here; a null obj is passed on as null.
	    owner.callback.showDownloadError(msg.arg1, (String)msg.obj);
		break;
	case 2:
		owner.refreshProgress();
		break;
	
	}
    } 
}
