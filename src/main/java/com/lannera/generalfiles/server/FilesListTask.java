/*
 * Loads a files list and reports the result to a Handler, with no progress dialog.
 */
package com.lannera.generalfiles.server;

import android.os.Handler;
import android.os.Message;

import com.lannera.generalfiles.logging.LogHelper;

import java.util.HashMap;

public class FilesListTask extends ApiTask{

	private LogHelper errorReporter=new LogHelper(this);
	private Handler handler;
	private Message message;
	
	public FilesListTask(Handler handler) {
		super(2);
		this.handler=handler;
	}

	@Override
	protected void onResult(int status) {
		// Statuses 1 and 2 are forwarded as empty messages with the same code; any other status
		// sends message 3 with a map holding elements_count and files_list.
		switch(status){
			case 1:
				handler.sendEmptyMessage(1);
				break;
			case 2:
				handler.sendEmptyMessage(2);
				break;
			default:
				HashMap data=new HashMap();
				data.put("elements_count",request.getResultCount());
				data.put("files_list",request.getSearchItems());
				message=handler.obtainMessage(3,data);
				handler.sendMessage(message);
		}
	}	
	
}
