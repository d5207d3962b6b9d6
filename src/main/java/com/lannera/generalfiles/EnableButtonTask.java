/*
 * Posted with a delay by DownloadResultHandler, it makes the fragment's download button clickable
 * again once that delay has passed.
 */
package com.lannera.generalfiles;

import android.view.View;

import com.lannera.generalfilesdonate.R;

class EnableButtonTask implements Runnable {
	
	final DownloadResultHandler owner;

	EnableButtonTask(DownloadResultHandler downloadResultHandler) {
		owner = downloadResultHandler;
	}

	@Override
	public void run() {
		View button = owner.owner.owner.owner.rootView.findViewById(R.id.Button02);
		button.setClickable(true);
	}
}
