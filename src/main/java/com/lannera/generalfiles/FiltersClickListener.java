/*
 * Filter button handler for the search screen. When the four filter data sets are loaded, it opens
 * a FilterPopup anchored to the clicked view. Otherwise it starts HostingsLoadTask with the
 * activity's data handler and records when the load began.
 */
package com.lannera.generalfiles;

import android.view.View;

import com.lannera.generalfiles.server.HostingsLoadTask;
import com.lannera.generalfilesdonate.R;

class FiltersClickListener
implements View.OnClickListener {
    final ActivitySearch searchActivity;

    FiltersClickListener(ActivitySearch activity) {
        this.searchActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Returns early, doing nothing, when warnIfOffline reports true.
        if (this.searchActivity.warnIfOffline(R.string.dialog_offline_function)) {
            return;
        }
        // The popup opens only once all four filter data sets are present; otherwise they are
        // loaded first.
        if (this.searchActivity.directLinkFilter != null && this.searchActivity.hostingFilter != null && this.searchActivity.typeFilter != null && this.searchActivity.fileProxyData != null) {
            new FilterPopup(this.searchActivity, view).show();
            return;
        }
        // Nothing in this method opens the popup after the load; what happens when the task
        // finishes is left to the data handler.
        new HostingsLoadTask(this.searchActivity, this.searchActivity.dataHandler).execute(new Void[0]);
        // Stores the start time in milliseconds under last_init when the task is launched, not
        // when it completes.
        this.searchActivity.putSetting("last_init", "" + System.currentTimeMillis());
    }
}
