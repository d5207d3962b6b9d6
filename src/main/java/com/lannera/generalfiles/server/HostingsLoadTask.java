/*
 * Loads hostings, extension types, a placeholder info model and file proxies under a progress
 * dialog, and reports them to a Handler.
 */
package com.lannera.generalfiles.server;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lannera.generalfiles.logging.LogHelper;

import java.util.HashMap;

public class HostingsLoadTask extends ApiTask{

	private LogHelper errorReporter=new LogHelper(this);
	
	private Handler handler;
	private Message message;
	
	public HostingsLoadTask(Activity activity,Handler handler) {
		super(1);
		showProgressOn(activity);
		this.handler=handler;
	}

	@Override
	protected void onResult(int status) {
		// Status 1 becomes empty message 1; any other status sends message 2 whose obj is a map
		// with the four lists.
		switch(status){
			case 1:
				handler.sendEmptyMessage(1);
				break;
			default:
				HashMap data=new HashMap();
				data.put("hostingsList",request.getHostings());
				data.put("extensionsTypesList",request.getExtensions());
				data.put("infoModel",request.getPlaceholder());
				data.put("hostingsFileproxyList",request.getFileProxy());
				
				message=handler.obtainMessage(2,data);
				handler.sendMessage(message);
		}
	}	
	
}
