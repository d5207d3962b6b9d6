/*
 * Sends the "finish_activity" broadcast so that listening receivers can react, then closes itself
 * at once without showing anything.
 */
package com.lannera.generalfiles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FinActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

        sendBroadcast(new Intent("finish_activity"));
        finish();
	}
}
