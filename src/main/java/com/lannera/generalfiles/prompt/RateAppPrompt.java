/*
 * Asks the user to rate the app. showPrompt counts its runs in preferences and shows the rate
 * dialog only on the fifth, and RateAppClickListener handles that dialog's buttons. If the store
 * app cannot open, buildStoreNotFoundDialog offers a browser link, handled by
 * StoreFallbackListener.
 */
package com.lannera.generalfiles.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lannera.generalfilesdonate.R;

/* Просить пользователя приложения оценить его. */
public class RateAppPrompt extends AppPromptBase {
	/**
	 * Field initializers run before the constructor body, so both listeners exist before any
	 * dialog is built. One instance serves all three rate buttons.
	 */
	DialogInterface.OnClickListener rateClickListener = new RateAppClickListener(this);
	DialogInterface.OnClickListener storeClickListener = new StoreFallbackListener(this);
			
	public RateAppPrompt(Activity activity) {
		super(activity);
	}

	@Override
	protected void showPrompt() {
		int count = incrementCounter("rate_app");		
		// показываем только на пятый вызов
		if(count != 5) return;
		
		AlertDialog alert = buildRateDialog();
	    alert.show();
	}
	
	final AlertDialog buildStoreNotFoundDialog() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
		alertBuilder.setTitle(R.string.alert_google_play_app_not_found);
		alertBuilder.setMessage(R.string.alert_google_play_app_not_found_msg);
		alertBuilder.setPositiveButton(R.string.button_alert_rate_app_reopen_in_browser, storeClickListener);
		// Cancel shares the listener, which acts only on positive, so this button just closes the
		// dialog.
		alertBuilder.setNegativeButton(R.string.button_cancel, storeClickListener);
		return alertBuilder.create();
	}

	final void openUrl(String url) {
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Throws when no activity handles the intent; each caller decides whether to catch it.
		activity.startActivity(goToMarket);
	}
	
	protected AlertDialog buildRateDialog() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
		alertBuilder.setTitle(R.string.alert_rate_app_title);
		alertBuilder.setIcon(android.R.drawable.ic_dialog_info);
		alertBuilder.setMessage(R.string.alert_rate_app_message);
		alertBuilder.setPositiveButton(R.string.button_alert_rate_app_pos, rateClickListener);		
		alertBuilder.setNeutralButton(R.string.button_alert_rate_app_neutr, rateClickListener);
		alertBuilder.setNegativeButton(R.string.button_alert_rate_app_neg, rateClickListener);	
		return alertBuilder.create();
	}
}
