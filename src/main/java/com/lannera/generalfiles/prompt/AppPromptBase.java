/*
 * Base class for delayed prompts: scheduleShow posts a PromptRunnable that calls the subclass's
 * showPrompt after delayMillis. Helper methods keep string counters and shown flags in the
 * activity's private preferences.
 */
package com.lannera.generalfiles.prompt;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;

import com.lannera.generalfiles.logging.LogHelper;

/* Базовый класс для отображения
 * тех или иных диалогов.  */
abstract class AppPromptBase {
	/**
	 * Prepended to each counter id, so incrementCounter("rate_app") uses the key
	 * open_countrate_app.
	 */
	public static String countKeyPrefix = "open_count";
	
	private LogHelper errorReporter = new LogHelper(this);
	
	/* @param long задержка в миллисекундах */
	protected long delayMillis = 1000;
		
	protected Activity activity;
	protected SharedPreferences prefs;
	
	/**
	 * Holds the last value read by incrementCounter and also serves as the default when a counter
	 * key is absent.
	 */
	private int count = 0;
	
	public AppPromptBase(Activity activity) {
		this.activity = activity;
		prefs = activity.getPreferences(activity.MODE_PRIVATE);
	}
	
	abstract protected void showPrompt();
	
	/* Вызывает функцию отображения 
	 * точного диалога по истечению определенного
	 * времени. */
	public void scheduleShow() {
		// new Handler() binds to the calling thread's Looper, so scheduleShow must run on a thread
		// that has one, normally the UI thread.
		Handler handler = new Handler();
		Runnable showPrompt = new PromptRunnable(this);
		handler.postDelayed(showPrompt, delayMillis);
	}
	
	protected void putPref(String key, String value) {
		SharedPreferences.Editor prefEditor = prefs.edit();
		prefEditor.putString(key, value);
		// commit writes synchronously, so a counter or flag is stored before the caller continues.
		prefEditor.commit();
	}
	
	protected boolean isPopupShown(String id) {
		return getPref("popup_id=" + id).equals("1");
	}
	
	protected void markPopupShown(String id) {
		putPref("popup_id=" + id, "1");
	}
	
	protected String getPrefOrDefault(String key, String defaultString) {
		String pref = "";
		
		try {
			pref = prefs.getString(key, defaultString);
		} catch (Exception e) {
			// getString throws if the stored value is not a String; the method then returns the
			// empty string.
			errorReporter.logException(e);
		}
		
		return pref;
	}
	
	protected int incrementCounter(String counterId) {
		String countString = getPrefOrDefault(countKeyPrefix + counterId, "" + count);
		// On a first call the key is absent and the default is 0, so count becomes 1 and "1" is
		// stored. An empty string from a failed read makes parseInt throw here.
		count = Integer.parseInt(countString);
		
		count++;
		putPref(countKeyPrefix + counterId, count + "");
		return count;
	}
	
	protected String getPref(String key) {
		// Absent keys give the empty string, which isPopupShown treats as not shown.
		return prefs.getString(key, "");
	};
}
