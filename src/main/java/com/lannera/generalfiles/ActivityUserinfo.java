/*
 * Shows the signed-in user's nick, points and rating, and lets the user buy or extend the
 * fileproxy_3 service. onCreate reads the user model and the bonus descriptions from the
 * application's shared map, fills the views, and calls showProxyActive when the service has time
 * left. buyProxy records a timestamp under freeze_active, disables the buy button, and runs a
 * FreezeTimerTask every second while BuyServiceTask reports to loadHandler. onPause cancels the
 * timer; onResume either restarts it from the stored timestamp or, once 15 minutes have passed,
 * clears the freeze and re-enables the button.
 */
package com.lannera.generalfiles;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannera.generalfiles.data.DataList;
import com.lannera.generalfiles.data.UserData;
import com.lannera.generalfiles.database.FileDatabase;
import com.lannera.generalfiles.server.BuyServiceTask;
import com.lannera.generalfiles.logging.LogHelper;
import com.lannera.generalfilesdonate.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;

public class ActivityUserinfo extends MainActivity {

	

	private LogHelper activityHelper = new LogHelper(this);

	Timer countdownTimer;

	UserData userModel;
	
    DownloaderApplication app;

	
	/**
	 * freeze_active is deleted and then saved, so the stored time belongs to this purchase. The
	 * credentials sent are the stored login and hash, not anything on screen.
	 */
	final void buyProxy(String name) {
		long time = System.currentTimeMillis();
		settings.deleteKey("freeze_active");
		settings.saveString("freeze_active", String.valueOf(time));
		proxyButton.setEnabled(false);
		startCountdown(time);
		BuyServiceTask buyService = new BuyServiceTask(this, loadHandler);
		buyService.addParam("login", settings.getValue("login_et"));
		buyService.addParam("passhash", settings.getValue("password_et"));
		buyService.addParam("name", name);
		buyService.execute();

	}
	
	private void startCountdown(long time) {
		countdownTimer = new Timer();
		// With a delay of 0 and a period of 1000 ms, the task runs at once and then every second,
		// given the purchase time it counts from.
		countdownTimer.schedule(new FreezeTimerTask(this, time), 0, 1000);
	
	}

	// Lets other classes of the package show the active proxy state
	static void access$100(ActivityUserinfo userinfo, Long expires) {
		userinfo.showProxyActive(expires);
	}

	/**
	 * Assigned in onCreate only when bonusDesc holds a fileproxy_3 entry; buyProxy and onResume
	 * both use it.
	 */
	Button proxyButton;
	
	private Button logoutButton;
	
	FileDatabase settings;
	

	Handler countdownHandler = new ReenableHandler(this);
				
	/**
	 * Receives the results of the BuyServiceTask started in buyProxy.
	 */
	Handler loadHandler = new ServiceActivationHandler(this);
	

	 void showProxyActive(Long expires) {
			LinearLayout active = (LinearLayout) findViewById(R.id.active);
			LinearLayout not_active = (LinearLayout) findViewById(R.id.not_active);

			active.setVisibility(View.VISIBLE);
			not_active.setVisibility(View.GONE);
			proxyButton.setText(getString(R.string.prolongate));
			TextView proxyStatus = (TextView) findViewById(R.id.proxy_status);
			Calendar cal = Calendar.getInstance();
			// expires counts seconds from now: it is multiplied by 1000 and added to the current
			// time. For example, 86400 gives tomorrow's date. Calendar months start at 0, so the
			// +1 below turns January's 0 into 1, printed as 01.
			final long miliseconds = cal.getTimeInMillis()
					+ ((long) expires * 1000);
			cal.setTimeInMillis(miliseconds);
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			proxyStatus.setText(String.format(getString(R.string.expire_date),
					year, new DecimalFormat("00").format(month),
					new DecimalFormat("00").format(day)));
		}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app = (DownloaderApplication) getApplication();	
		settings = app.getDatabase();
		
		
		setContentView(R.layout.activity_userinfo);	
		
		logoutButton = (Button) findViewById(R.id.logout);
		logoutButton.setOnClickListener(new LogoutClickListener(this));
		
		// userModel and bonusDesc must be present in the map, since their values are used below
		// without null checks.
		HashMap map = app.getMap();
		userModel = (UserData) map.get("userModel");	
		DataList fileProxyList = (DataList) map.get("fileProxyList");
		DataList bonusDesc = (DataList) map.get("bonusDesc");	
		
		TextView nick = (TextView) findViewById(R.id.nick);
		TextView greputation = (TextView) findViewById(R.id.greputation);
		
			
		nick.setText(userModel.getString("nick"));
		showGPoints(userModel.getString("bonus"));
		greputation.setText(userModel.getString("rating"));
		
		
		// bonusDesc holds parallel arrays: index i of key, description and cost describes one
		// offer, and only the fileproxy_3 offer is shown.
		String[] key = bonusDesc.getValues("key");
		String[] description = bonusDesc.getValues("description");
		String[] cost = bonusDesc.getValues("cost");
		for (int i = 0 ; i < key.length ; i++) {
			if (key[i].equals("fileproxy_3")) {
				TextView fileProxy = (TextView) findViewById(R.id.proxy);
				fileProxy.setText(description[i]);
				TextView proxyCost = (TextView) findViewById(R.id.proxy_cost);
				proxyCost.setText(String.format(getString(R.string.cost_g_points), cost[i]));
				
			
				proxyButton = (Button) findViewById(R.id.proxy_btn);
				// The remaining time comes from the user model's expires_data map; a value above 0
				// means the service is active.
				Long expieres = Long.parseLong( userModel.getMap("expires_data").get("fileproxy_3").toString()); 
				if (expieres > 0) {
					showProxyActive(expieres);
				}
				proxyButton.setOnClickListener(new ProxyClickListener(this));

			}
		}
	
	}
	
	
	 final void showGPoints(String points) {
			TextView showGPoints = (TextView) findViewById(R.id.gpoints);
			showGPoints.setText(points);
	}
	
	 @Override
		protected void onPause() {
			super.onPause();
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
	}
		

		    @Override
		    protected void onResume() {
			super.onResume();
				String freeze_active = settings.getValue("freeze_active");
				// A freeze_active left by an earlier purchase keeps the button disabled across
				// pauses and restarts until 15 minutes have passed.
				if (freeze_active != null && !freeze_active.trim().equals("")) {
					long time = 0;
					try {
						time = Long.parseLong(freeze_active);
					}
					catch (Exception e) {
		    			
					}
					// 15*60*1000 is 900000 ms. If the stored text cannot be parsed, time stays 0,
					// the difference exceeds the limit, and the freeze is cleared. Example: a
					// stored 1000000 and a current 1600000 differ by 600000, so the countdown
					// restarts from the original time.
					if ((System.currentTimeMillis()-time) > 15*60*1000) {
						proxyButton.setEnabled(true);
						settings.deleteKey("freeze_active");
					}
					else {
						startCountdown(time);
						proxyButton.setEnabled(false);
					}
				}
			}
}
