/*
 * Collects a complaint about one file through eleven text fields and posts it to a server as a
 * URL-encoded form. onCreate binds the fields, fills the file name from the launching intent's
 * "filename" extra and gives this activity to the send button's listener. validateFields first
 * restores every field's default background, then marks each blank field red. sendComplaint reads
 * the same fields plus the intent's "id" extra, posts them, and reports the outcome through
 * resultHandler with message 0 for success and 1 for failure. Both methods read the field
 * references, so onCreate must have run before either is called.
 */
package com.lannera.generalfiles;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.EditText;

import com.lannera.generalfilesdonate.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class ActivityComplaint extends Activity {
	
	/**
	 * Filled in onCreate from the intent, but the user may edit it, and the edited text is what
	 * gets validated and posted.
	 */
	private EditText filenameInput;
	private EditText copyrightNameInput;
	private EditText legalNameInput;
	private EditText authorInput;
	private EditText phoneInput;
	private EditText mailInput;
	private EditText streetAddressInput;
	private EditText cityInput;
	private EditText provinceInput;
	private EditText zipInput;
	private EditText countryInput;
	
	
	 /**
	  * Returns null when the intent carries no "filename" extra.
	  */
	 private String getFileNameExtra(Intent intent) {
	        return intent.getStringExtra("filename");
	    }

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 // Must run before setContentView, because Android accepts window features only before
		 // content is added.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	     super.onCreate(savedInstanceState);
	     setContentView(R.layout.complaint);  
	     
	     filenameInput = (EditText) findViewById(R.id.complaint_filename);
	     filenameInput.setText(getFileNameExtra(this.getIntent()));
	     copyrightNameInput = (EditText) findViewById(R.id.complaint_copyright_name);
	     legalNameInput = (EditText) findViewById(R.id.complaint_legal_name);
	     authorInput = (EditText) findViewById(R.id.complaint_author);
	     phoneInput = (EditText) findViewById(R.id.complaint_phone);
	     mailInput = (EditText) findViewById(R.id.complaint_mail);
	     streetAddressInput = (EditText) findViewById(R.id.complaint_street_address);
	     cityInput = (EditText) findViewById(R.id.complaint_city);
	     provinceInput = (EditText) findViewById(R.id.complaint_province);
	     zipInput = (EditText) findViewById(R.id.complaint_zip);
	     countryInput = (EditText) findViewById(R.id.complaint_country);
	     
	     // The listener is handed this activity, which gives it access to the package-visible
	     // validateFields and sendComplaint.
	     findViewById(R.id.complaint_button_send).setOnClickListener(new ComplaintSendClickListener(this));
	     
	     
	 }
	 
	 /**
	  * Checks every field without stopping at the first blank one, so all missing entries are
	  * highlighted at once. Trimming makes a field holding only spaces count as blank. Returns
	  * true only when all eleven fields hold non-blank text.
	  */
	 final boolean validateFields() {
	        boolean ok = true;
	        
	        // Clears the red marks from the previous attempt, so a field the user has since filled
	        // no longer shows as missing.
	        resetFieldStyles();
	        
	        if ( filenameInput.getText().toString().trim().equalsIgnoreCase("") ) {
	        	filenameInput.setBackgroundResource(R.drawable.complaint_field_red);
	            ok = false;
	        }
	        
	        if ( copyrightNameInput.getText().toString().trim().equalsIgnoreCase("") ) {
	        	copyrightNameInput.setBackgroundResource(R.drawable.complaint_field_red);
	            ok = false;
	        }
	        
	        if ( legalNameInput.getText().toString().trim().equalsIgnoreCase("") ) {
	        	legalNameInput.setBackgroundResource(R.drawable.complaint_field_red);
	            ok = false;
	        }
	        
	        if ( authorInput.getText().toString().trim().equalsIgnoreCase("") ) {
	        	authorInput.setBackgroundResource(R.drawable.complaint_field_red);
	            ok = false;
	        }
	            
	        if ( phoneInput.getText().toString().trim().equalsIgnoreCase("") ) {
	        	phoneInput.setBackgroundResource(R.drawable.complaint_field_red);
	            ok = false;
	        }
	        
	        if ( mailInput.getText().toString().trim().equalsIgnoreCase("") ) {
	        	mailInput.setBackgroundResource(R.drawable.complaint_field_red);
	            ok = false;
	        }
	        
	        if ( streetAddressInput.getText().toString().trim().equalsIgnoreCase("") ) {
	        	streetAddressInput.setBackgroundResource(R.drawable.complaint_field_red);
	            ok = false;
	        }
	        
	        if ( cityInput.getText().toString().trim().equalsIgnoreCase("") ) {
	        	cityInput.setBackgroundResource(R.drawable.complaint_field_red);
	            ok = false;
	        }
	        
	        if ( provinceInput.getText().toString().trim().equalsIgnoreCase("") ) {
	        	provinceInput.setBackgroundResource(R.drawable.complaint_field_red);
	            ok = false;
	        }
	        
	        if ( zipInput.getText().toString().trim().equalsIgnoreCase("") ) {
	        	zipInput.setBackgroundResource(R.drawable.complaint_field_red);
	            ok = false;
	        }
	        
	        if ( countryInput.getText().toString().trim().equalsIgnoreCase("") ) {
	        	countryInput.setBackgroundResource(R.drawable.complaint_field_red);
	            ok = false;
	        }
	            
	          
	        return ok;
	 }
	 

	 private void resetFieldStyles() {
		 filenameInput.setBackgroundResource(R.drawable.complaint_field_default);
		 copyrightNameInput.setBackgroundResource(R.drawable.complaint_field_default);
		 legalNameInput.setBackgroundResource(R.drawable.complaint_field_default);
		 authorInput.setBackgroundResource(R.drawable.complaint_field_default);
		 phoneInput.setBackgroundResource(R.drawable.complaint_field_default);
		 mailInput.setBackgroundResource(R.drawable.complaint_field_default);
		 streetAddressInput.setBackgroundResource(R.drawable.complaint_field_default);
		 cityInput.setBackgroundResource(R.drawable.complaint_field_default);
		 provinceInput.setBackgroundResource(R.drawable.complaint_field_default);
		 zipInput.setBackgroundResource(R.drawable.complaint_field_default);
		 countryInput.setBackgroundResource(R.drawable.complaint_field_default);
		 
	 }
	 

	 ProgressDialog progressDialog;
	  /**
	   * sendTask and resultHandler are built with the instance, before onCreate runs.
	   * resultHandler is the channel through which sendComplaint reports its result.
	   */
	  Runnable sendTask = new ComplaintRunnable(this);
	  Handler resultHandler = new ComplaintHandler(this); 
	  
	/**
	 * Performs a blocking HTTP request, so whichever thread calls it waits for the whole exchange.
	 */
	final void sendComplaint() {
	    	HttpClient client = new DefaultHttpClient();
	   	  	HttpPost post = new HttpPost("http://www.complaints.example:4180/filecomplaint/");
		    	   try {
		          	// The capacity of 13 matches the thirteen pairs added below.
		          	List<NameValuePair> nvps = new ArrayList<NameValuePair>(13);
		          	nvps.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
		          	// The file id comes only from the launching intent's "id" extra, not from any
		          	// field, so the user can neither edit it nor have it validated here.
		          	nvps.add(new BasicNameValuePair("fileid", getIntent().getStringExtra("id")));
		          	nvps.add(new BasicNameValuePair("filename", filenameInput.getText().toString()));
		          	nvps.add(new BasicNameValuePair("owner_name", copyrightNameInput.getText().toString()));
		          	nvps.add(new BasicNameValuePair("full_legal_name", legalNameInput.getText().toString()));
		          	nvps.add(new BasicNameValuePair("authority", authorInput.getText().toString()));
		          	nvps.add(new BasicNameValuePair("phone", phoneInput.getText().toString()));
		          	nvps.add(new BasicNameValuePair("e_mail", mailInput.getText().toString()));
		          	nvps.add(new BasicNameValuePair("street_address", streetAddressInput.getText().toString()));
		          	nvps.add(new BasicNameValuePair("city", cityInput.getText().toString()));
		          	nvps.add(new BasicNameValuePair("state", provinceInput.getText().toString()));
		          	nvps.add(new BasicNameValuePair("zip", zipInput.getText().toString()));
		          	nvps.add(new BasicNameValuePair("country", countryInput.getText().toString()));
		       
		          	// UTF-8 encoding keeps non-ASCII names and addresses intact in the form body.
		          	post.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
		          	// The response is not inspected: any reply from the server counts as success,
		          	// and only a thrown exception leads to message 1.
		          	client.execute(post);
		          	resultHandler.sendEmptyMessage(0);
		          	// The form closes only after a successful post; on failure the activity stays
		          	// open with the user's input still in it.
		          	finish();
		           } catch (Exception e) {
		           	// Any failure, whether in encoding the form or in the connection, is reported
		           	// the same way, as message 1.
		           	resultHandler.sendEmptyMessage(1);
		           	return;
		           }
		           finally {
		        			// Runs both after success and after the catch block's return, so the
		        			// client's connections are released on either path.
		        			client.getConnectionManager().shutdown();
		           }
	   
	}  

}
