/*
 * Clears every filter on ActivitySearch when the popup's reset button is pressed. The direct link,
 * hosting and type filters each get their enabled flag set to false, their checked extra cleared
 * and their filter_enabled extra set to false, and their buttons go back to unset icons. Size,
 * date and sort drop to 0 and are saved as "0". The listener neither reruns the search nor closes
 * the popup.
 */
package com.lannera.generalfiles;

import android.view.View;
import android.widget.Toast;

import com.lannera.generalfilesdonate.R;

class ResetFiltersListener implements View.OnClickListener {
    final FilterPopup popup;

    ResetFiltersListener(FilterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.activity.directLinkEnabled = false;
        this.popup.activity.directLinkFilter.setChecked("checked", null);
        this.popup.activity.directLinkFilter.putExtra("filter_enabled", Boolean.valueOf(false));
        this.popup.activity.directLinksButton.setBackgroundResource(R.drawable.button_icon_1_1_a);
        this.popup.activity.hostingEnabled = false;
        this.popup.activity.hostingFilter.setChecked("checked", null);
        this.popup.activity.hostingFilter.putExtra("filter_enabled", Boolean.valueOf(false));
        this.popup.activity.hostingsButton.setBackgroundResource(R.drawable.button_icon_2_1_a);
        // Undoes the disabling FilterPopup applies while direct links are on, so hostings can be
        // chosen again.
        this.popup.activity.hostingsButton.setEnabled(true);
        this.popup.activity.hostingsText.setEnabled(true);
        this.popup.activity.typeEnabled = false;
        this.popup.activity.typeFilter.setChecked("checked", null);
        this.popup.activity.typeFilter.putExtra("filter_enabled", Boolean.valueOf(false));
        this.popup.activity.typesButton.setBackgroundResource(R.drawable.button_icon_3_1_a);
        Toast.makeText(this.popup.activity.getApplicationContext(), this.popup.activity.getString(R.string.complete_filters_clear), Toast.LENGTH_SHORT).show();
        // The activity's main filters button also returns to its unset icon.
        this.popup.activity.filtersButton.setBackgroundResource(R.drawable.button_icon_30_1_a);
        this.popup.activity.sizeFilter = 0;
        this.popup.activity.dateFilter = 0;
        this.popup.activity.sortFilter = 0;
        // Saved as the string "0", the same form FilterChoiceListener writes, and
        // FilterChoiceListener treats 0 as off.
        this.popup.activity.putSetting("size_selected", "" + this.popup.activity.sizeFilter);
        this.popup.activity.putSetting("date_selected", "" + this.popup.activity.dateFilter);
        this.popup.activity.putSetting("sort_selected", "" + this.popup.activity.sortFilter);
        this.popup.activity.sizeButton.setBackgroundResource(R.drawable.button_icon_26_1_a);
        this.popup.activity.dateButton.setBackgroundResource(R.drawable.button_icon_28_1_a);
        this.popup.activity.sortButton.setBackgroundResource(R.drawable.button_icon_29_1_a);
    }
}
