/*
 * Lets the user enter a login and password, check them with the server, and store them in the
 * application's database. onCreate fills the fields and the remember checkbox from the stored
 * values login_et, password_et and on_start, and wires three buttons to listeners that receive
 * this activity. signIn sends the login and the password hash through a CheckAuthTask that reports
 * back to handler, and saveSettings writes the same values back.
 */
package com.lannera.generalfiles;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lannera.generalfiles.database.FileDatabase;
import com.lannera.generalfiles.server.CheckAuthTask;
import com.lannera.generalfiles.logging.LogHelper;
import com.lannera.generalfilesdonate.R;

public class ActivitySignIn extends MainActivity {
	
	private LogHelper activityHelper = new LogHelper(this);

	private EditText loginInput ;
	private EditText passwordInput ;
	private CheckBox rememberCheckBox ;
	

	private DownloaderApplication app;
	
	/**
	 * The application database, used as a key-value store. It is assigned in onCreate, so signIn
	 * and saveSettings depend on onCreate having run.
	 */
	FileDatabase settings;



	 final void signIn() {
		 // The task reports its result through handler.
		 CheckAuthTask task = new CheckAuthTask(this, handler, true);
		 task.addParam("login", loginInput.getText().toString());
		 task.addParam("passhash", passhash());
		 task.execute();
	 }

	 // Only the hash is stored, and onCreate shows it back in the field: a field that still holds
	 // it unchanged stands for the stored password.
	 private String passhash() {
		 String password = passwordInput.getText().toString();
		 // Example: if the field still equals the stored value, it is sent unchanged; a newly
		 // typed password is replaced by the result of md5.
		 return password.equals(settings.getValue("password_et")) ? password : md5(password);
	 }
	 
	
	 final void saveSettings() {
	    	settings.saveString("login_et", loginInput.getText().toString());
	    	// Storing passhash's result keeps password_et in hashed form, which is what the
	    	// comparison in passhash relies on the next time.
	    	settings.saveString("password_et", passhash());
	    	// on_start is written as the string 1 or 0; onCreate tests for exactly 1.
	    	if (rememberCheckBox.isChecked()) {
	    	settings.saveString("on_start", "1");
	    	}
	    	else {
	    		settings.saveString("on_start", "0");
	    	}
	    
	   }
	 
	 /**
	  * Created with the instance, before onCreate, so it already exists when signIn hands it to
	  * the task.
	  */
	 Handler handler = new SignInHandler(this);

	 
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
	   super.onConfigurationChanged(newConfig);
	}

	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_signin);

		 app = (DownloaderApplication) getApplication();
		 settings = app.getDatabase();
		 loginInput = (EditText) findViewById(R.id.login_et);
	     passwordInput = (EditText) findViewById(R.id.password_et);
		 rememberCheckBox = (CheckBox) findViewById(R.id.on_start);

	        	loginInput.setText(settings.getValue("login_et"));
	        	passwordInput.setText(settings.getValue("password_et"));
	        	// Any stored value other than 1 leaves the box unchecked.
	        	if (settings.getValue("on_start").equals("1")) {
	        		rememberCheckBox.setChecked(true);
	        	}
	        	else {
	        		rememberCheckBox.setChecked(false);
	        	}
	        
	        
	         
		Button check = (Button) findViewById(R.id.check_btn);
		check.setOnClickListener(new SignInClickListener(this));
		Button signInAndLoad = (Button) findViewById(R.id.save_and_signin_btn);
		signInAndLoad.setOnClickListener(new ProceedToSearchListener(this));
		Button signUp = (Button) findViewById(R.id.register_or_recover_password);
		signUp.setOnClickListener(new SignUpClickListener(this));

	}


}
