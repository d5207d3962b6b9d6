/*
 * Runs an ApiTask with the fixed code 6, shows progress on the given activity, and turns the
 * finished status into a message for the handler. Status 1 becomes empty message 1, and status 3
 * sends message 2 carrying the request's captcha.
 */
package com.lannera.generalfiles.server;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lannera.generalfiles.logging.LogHelper;

public class CheckCaptchaTask extends ApiTask{

	private LogHelper errorReporter=new LogHelper(this);
	
	private Handler handler;
	private Message message;
	
	public CheckCaptchaTask(Activity activity,Handler handler) {
		super(6);
		showProgressOn(activity);
		this.handler=handler;
	}

	@Override
	protected void onResult(int status) {
		switch(status){
			case 1:
				handler.sendEmptyMessage(1);
				break;
			case 3:						
				message=handler.obtainMessage(2,request.getCaptcha());
				handler.sendMessage(message);
				break;
			// Every other status, including 2, sends message 3 carrying the request's search item.
			default:
				message=handler.obtainMessage(3,request.getSearchItem());
				handler.sendMessage(message);
		}
	}	
	
}
