/*
 * Turns download-thread messages into fragment updates. what 1 opens the error dialog for the id
 * in arg1 with the text in obj, logs it and refreshes the list; what 2 and 0 only refresh the
 * list.
 */
package com.lannera.generalfiles;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class DownloadsHandler extends Handler {

	final DownloadsFragment fragment;
	
	DownloadsHandler(DownloadsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:

			int id = msg.arg1;
			String error = (String) msg.obj;

			fragment.showErrorDialog(msg.arg1, (String) msg.obj);

			Log.e(getClass().getSimpleName(), "id= " + id + "; error= " + error);
			fragment.adapter.notifyDataSetChanged();
			break;
		case 2:

		case 0:
	
			fragment.adapter.notifyDataSetChanged();
			break;
		}
	}
}
