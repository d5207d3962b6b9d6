/*
 * Loads the home screen file groups under a progress dialog and reports them to a Handler as one
 * map.
 */
package com.lannera.generalfiles.server;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lannera.generalfiles.logging.LogHelper;

import java.util.HashMap;

public class HomeFilesTask extends ApiTask {
	
	private LogHelper errorReporter=new LogHelper(this);
	
	private Handler handler;
	private Message message;
	
	public HomeFilesTask(Activity activity,Handler handler){
		super(8);	
		showProgressOn(activity);

		this.handler=handler;
	}

	@Override
	protected void onResult(int status) {
		// Statuses 1 and 2 are forwarded as empty messages with the same code; any other status
		// counts as success.
		switch(status){
			case 1:
				handler.sendEmptyMessage(1);
				break;
			case 2:
				handler.sendEmptyMessage(2);
				break;
			default:
				// Six lists go into the map under the keys the handler reads from message 3's obj,
				// such as hotFiles for the daily trends.
				HashMap data=new HashMap();
				data.put("latestAddedFiles",request.getLatestAdded());
				data.put("hotFiles",request.getTrendsDaily());
				data.put("mostDownloadedFiles",request.getMostDownloadedDaily());
				data.put("mostDownloadedMp3",request.getMostDownloadedMp3());
				data.put("mostDownloaded3gp",request.getMostDownloaded3gp());
				data.put("mostDownloadedAvi",request.getMostDownloadedAvi());
				message=handler.obtainMessage(3,data);
				handler.sendMessage(message);
		}
	}
}
