/*
 * On any received broadcast, asks DownloaderService to resume its pending downloads with code 2.
 * It does so only when the service is already running and the network is usable under the
 * wifi-only setting.
 */
package com.lannera.generalfiles;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

public class ReceiverConnection extends BroadcastReceiver {
	
	private boolean isServiceRunning(Context context) {
		boolean running = false;
		// Asks for every running service, up to Integer.MAX_VALUE entries, and matches
		// DownloaderService by its fully qualified class name.
		Iterator iterator = ((ActivityManager) context
				.getSystemService("activity")).getRunningServices(2147483647)
				.iterator();
		while (iterator.hasNext()) {
			if (((ActivityManager.RunningServiceInfo) iterator.next()).service
					.getClassName().equals("com.lannera.generalfiles.DownloaderService")) {
				running = true;
				break;
			}
		}
		return running;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	    if((isServiceRunning(context)) && (DownloaderApplication.isNetworkAvailable(context, true))){
	    	
	    	// code 2 resumes the pending downloads
	    	Intent intentService = new Intent(context, DownloaderService.class);
	    	intentService.putExtra("key_code", 2);	
	    	context.startService(intentService);
	    }
	}

}
