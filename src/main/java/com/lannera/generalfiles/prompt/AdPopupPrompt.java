/*
 * Shows one of three dialogs described by popupData when the base class's delayed scheduleShow
 * reaches showPrompt. Type 1 is a popup shown only once per id. Type 2 is an info popup shown on
 * every show_period-th run. Type 3 is a dialog whose only button ends the process. Title and
 * content are rendered as HTML with tappable links. The shown flags and the run counter live in
 * the activity's preferences through the base class, so they persist across launches.
 */
package com.lannera.generalfiles.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.lannera.generalfiles.logging.LogHelper;
import com.lannera.generalfilesdonate.R;

import java.util.HashMap;

/* Класс для отображения разных типов
 * диалоговых окон с сообщениями(рекламными) */
public class AdPopupPrompt extends AppPromptBase {
	/**
	 * Selects the branch in showPopupByType; any value other than 1, 2 or 3 shows nothing.
	 */
	private int popupType;
	/**
	 * Read with the keys id, title, content and show_period. Each value is cast to String, and a
	 * missing title or content fails at toString.
	 */
	private HashMap popupData;

	private LogHelper errorReporter = new LogHelper(this);
	
	public AdPopupPrompt(Activity activity, int popupType, HashMap popupData) {
		super(activity);
		this.popupType = popupType;
		this.popupData = popupData;
	}
	 
	@SuppressWarnings("deprecation")
	private void showAdDialog(String title, String contentHtml) {
		Dialog dialog = new Dialog(activity);
		dialog.setTitle(title);
		dialog.setContentView(R.layout.dialog_ads_popup);
		
		TextView textPlaceholder = (TextView)dialog.findViewById(R.id.ads_popup_text);
		textPlaceholder.setText(Html.fromHtml(contentHtml));
		
		Button buttonPlaceholder = (Button)dialog.findViewById(R.id.ads_popup_button);
		buttonPlaceholder.setOnClickListener(new DismissDialogListener(this, dialog));

		dialog.show();
		
		// Makes taps on links inside the HTML text open them; without it the links are displayed
		// but do nothing.
		textPlaceholder.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Called from ExitAppListener; it is protected so a subclass can replace the process exit.
	 */
	protected void exitApp() {
		System.exit(0);
	}
	
	private void showExitDialog(String title, String contentHtml) {
		Dialog dialog = new Dialog(activity);
		dialog.setTitle(title);
		dialog.setContentView(R.layout.dialog_ads_popup);
		
		TextView textPlaceholder = (TextView)dialog.findViewById(R.id.ads_popup_text);
		textPlaceholder.setText(Html.fromHtml(contentHtml));
		
		Button buttonPlaceholder = (Button)dialog.findViewById(R.id.ads_popup_button);
		buttonPlaceholder.setText(R.string.exit);
		buttonPlaceholder.setOnClickListener(new ExitAppListener(this));

		dialog.show();
		
		textPlaceholder.setMovementMethod(LinkMovementMethod.getInstance());
	}
	 
	private void showPopupByType() {
		// сначала попап
		if (popupType == 1 && ! isPopupShown((String)popupData.get("id"))) {
			// The id is marked before the dialog is built, so the popup with this id is never
			// offered again, even if showing it fails.
			markPopupShown((String)popupData.get("id"));
			showAdDialog(((String) popupData.get("title")).toString(),
						 ((String) popupData.get("content")).toString());
		}
		// потом инфо
		if (popupType == 2) {
			// The counter rises on every type 2 run, whether the dialog shows or not. With
			// show_period "3", runs counted 1 to 6 show the dialog on 3 and 6.
			int periodicCount = incrementCounter("periodic_info");
			
			// преобразовываем цыфровую строку в число, и показываем инфо после кратных диапазонов
			String showPeriod = (String) popupData.get("show_period");
			// A show_period that is not a number throws NumberFormatException, and "0" throws
			// ArithmeticException. Either is logged and nothing is shown.
			try {
			 if (periodicCount % Integer.parseInt(showPeriod) == 0)
			 	showAdDialog(((String) popupData.get("title")).toString(), 
			 					((String) popupData.get("content")).toString());
			} catch (Exception e) {
				errorReporter.logException(e);
			}
		}
		// потом экзит
		if (popupType == 3) {
			showExitDialog(((String) popupData.get("title")).toString(), 
							((String) popupData.get("content")).toString());
		}
	}
	
	@Override
	protected void showPrompt() {
		showPopupByType();
	}
}
