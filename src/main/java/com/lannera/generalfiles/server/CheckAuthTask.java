/*
 * Runs the auth check request, optionally under a progress dialog, and reports the outcome to a
 * Handler. finishRequest closes any dialog, then routes the response's error number, or else the
 * request status, into onResult. On success onResult bundles the user, file proxy list and bonus
 * descriptions into one map for message 2.
 */
package com.lannera.generalfiles.server;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lannera.generalfiles.data.DataList;
import com.lannera.generalfiles.data.ErrorData;
import com.lannera.generalfiles.data.UserData;
import com.lannera.generalfiles.logging.LogHelper;
import com.lannera.generalfilesdonate.R;

import java.util.HashMap;

public class CheckAuthTask extends ApiTask {

	private LogHelper errorReporter=new LogHelper(this);
	
	private Handler handler;
	private Message message;
	
	/**
	 * The dialog is only created when showProgress is true; finishRequest checks the same flag
	 * before cancelling it.
	 */
	public CheckAuthTask(Activity activity,Handler handler,boolean showProgress) {
		super(9);
		if(showProgress){
			showProgressWithMessage(activity,activity.getString(R.string.progress_checking_auth_data));
		}
		this.handler=handler;		
	}
	

	@Override
	protected void onResult(int status) {
		// Statuses 1 and 101 become empty messages 1 and 3; any other status is treated as success
		// and depends on the user data being present.
		switch(status){
			case 1:
				handler.sendEmptyMessage(1);
				break;
			case 101:
				handler.sendEmptyMessage(3);
				break;
			default:
				final UserData user=request.getUserData();
				// A missing user is reported the same way as status 101, as message 3, so the
				// handler never receives a map without a userModel.
				if(user==null){
					handler.sendEmptyMessage(3);//ERROR
					return;
				}
				DataList fileProxies=request.getFileProxy();
				DataList bonusList=request.getBonusDesc();
				
				// Keys userModel, fileProxyList and bonusDesc are what the handler reads from
				// message 2's obj.
				HashMap data=new HashMap();

				data.put("userModel",user);
				data.put("fileProxyList",fileProxies);
				
				data.put("bonusDesc",bonusList);
				
				message=Message.obtain();
				message.obj=data;
				message.what=2;
				handler.sendMessage(message);				
		}
	}

	protected void dispatchError(ErrorData data) {
		int errorNo=data.getInt("error");
		onResult(errorNo);
	}	
	
	@Override
	protected void finishRequest(Void result) {
		if(showProgress&&progressDialog!=null&&progressDialog.isShowing()){
			try {
				progressDialog.cancel();
			}catch(Exception e){};
		}
		// An error response wins over the status, and its "error" number goes through the same
		// switch.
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
