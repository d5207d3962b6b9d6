/*
 * Runs an ApiTask with the fixed code 7, shows progress on the given activity, and reports the
 * finished status to a Handler. It passes the request's volumes only when the status is neither 1
 * nor 2.
 */
package com.lannera.generalfiles.server;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lannera.generalfiles.logging.LogHelper;

public class VolumesTask extends ApiTask{

	private LogHelper errorReporter=new LogHelper(this);
	
	private Handler handler;
	private Message message;
	
	public VolumesTask(Activity activity,Handler handler) {
		super(7);
		showProgressOn(activity);
		this.handler=handler;
	}

	@Override
	protected void onResult(int status) {
		// Statuses 1 and 2 are sent as bare codes; any other status sends message 3 with the
		// volumes.
		switch(status){
			case 1:
				handler.sendEmptyMessage(1);
				break;
			case 2:
				handler.sendEmptyMessage(2);
				break;
			default:
				message=handler.obtainMessage(3,request.getVolumes());
				handler.sendMessage(message);
		}
	}	
	
}
