/*
 * Reacts to network failures reported by number: type 1 shows a dialog for a missing connection,
 * and type 2 retries quietly and only asks the user every retryInterval-th failure in a row. Both
 * dialogs cannot be cancelled, send their retry button to the supplied DialogClickListener, and
 * have an exit button that kills the process. The no-connection dialog also has a button that
 * opens the system wireless settings.
 */
package com.lannera.generalfiles.logging;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;

import com.lannera.generalfilesdonate.R;

public class ConnectionErrorHandler {

    private LogHelper logger = new LogHelper(this);
    public String executeCountKey = "execute_count";
    /**
     * Counts type-2 failures since the last resetCount; callers reset it after a success so the
     * cycle starts over.
     */
    private int executeCount = 0;
    private int retryInterval = 5;

    /**
     * Protected so the listeners in this package can reach the activity, for example to open
     * settings.
     */
    protected Activity activity;
    DialogClickListener retryListener;
    public ConnectionErrorHandler(Activity activity, DialogClickListener retryListener){
        this.activity = activity;
        this.retryListener = retryListener;
    }

    private void showNoInternetDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.no_internet_connection);
        dialog.setMessage(R.string.internet_error);
        Button networkSettings = new Button(activity);
        networkSettings.setText(R.string.network_manager);
        networkSettings.setOnClickListener(new WirelessSettingsListener(this));
        dialog.setView(networkSettings);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.button_retry, retryListener);
        dialog.setNegativeButton(R.string.exit,new NoNetworkExitListener(this));
        dialog.create().show();
    }

    private void showCantReceiveDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.cant_receive_data);
        dialog.setMessage(R.string.cant_receive_data_msg);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.button_retry, retryListener);
        dialog.setNegativeButton(R.string.exit,new CantReceiveExitListener(this));
        dialog.create().show();
    }


    public void resetCount() {
        executeCount = 0;
    }

    /**
     * Types other than 1 and 2 do nothing.
     */
    public void handleEvent(int errorType) {
        switch (errorType){
            // no internet connection
            case 1:
                showNoInternetDialog();
                break;
            // data could not be received: retry silently, ask the user every retryInterval-th time
            case 2:
                executeCount++;
                logger.logInt("execute_count",executeCount);
                // With retryInterval 5, failures 1 to 4 call onConfirm straight away, failure 5
                // shows the dialog, 6 to 9 retry again and 10 shows it again.
                if ((executeCount%retryInterval)!=0 && retryInterval>=1){
                    retryListener.onConfirm();
                }else{
                    showCantReceiveDialog();
                }
                break;
        }
    }

    /**
     * Ends the whole process with status 0, not just the activity.
     */
    protected void exitApp() {
		System.exit(0);
    }
}
