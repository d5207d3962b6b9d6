/*
 * Runs the buy request under a progress dialog and turns its outcome into a Handler message.
 * finishRequest closes the dialog, then passes either the response's error number or the request
 * status to onResult, which maps it to a message code.
 */
package com.lannera.generalfiles.server;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lannera.generalfiles.data.ErrorData;
import com.lannera.generalfiles.data.ServiceData;
import com.lannera.generalfiles.logging.LogHelper;
import com.lannera.generalfilesdonate.R;

public class BuyServiceTask extends ApiTask {

	private LogHelper errorReporter=new LogHelper(this);
	
	private Handler handler;
	private Message message;
	
	public BuyServiceTask(Activity activity,Handler handler) {
		super(10);
		showProgressWithMessage(activity,activity.getString(R.string.progress_buying_service));
		this.handler=handler;		
	}
	

	@Override
	protected void onResult(int status) {
		// Statuses 1, 801, 802 and 101 become empty messages 4, 5 and 3 apart from 1, which stays
		// 1; any other value sends message 2 with the activation data as obj, so status 0 yields
		// what 2.
		switch(status){
			case 1:
				handler.sendEmptyMessage(1);
				break;
			case 801:
				handler.sendEmptyMessage(4);
				break;
			case 802:
				handler.sendEmptyMessage(5);
				break;					
			case 101:
				handler.sendEmptyMessage(3);
				break;
			default:
				ServiceData activation=request.getActivation();
				message=handler.obtainMessage(2,activation);
				handler.sendMessage(message);
		}
	}

	/**
	 * An error response is reduced to its "error" number and fed through the same mapping, so an
	 * error of 801 reaches the handler as message 4.
	 */
	protected void dispatchError(ErrorData data) {
		int errorNo=data.getInt("error");
		onResult(errorNo);
	}	
	
	@Override
	protected void finishRequest(Void result) {
		// The dialog is cancelled before the handler is notified, and any exception from cancel is
		// swallowed so the result is still delivered.
		if(showProgress&&progressDialog!=null&&progressDialog.isShowing()){
			try {
				progressDialog.cancel();
			}catch(Exception e){};
		}
		// A non-null response takes priority over the status.
		if(request.getResponse()!=null){
			dispatchError(request.getResponse());
		}else{
			onResult(request.getStatus());
		}
		
	}
	
	@Override
	protected void onPostExecute(Void result) {
		finishRequest(result);
	}	
	
}
