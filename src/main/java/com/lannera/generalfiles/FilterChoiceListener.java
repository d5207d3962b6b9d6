/*
 * Handles the buttons of a single-choice filter dialog for ActivitySearch. The mode given at
 * construction selects the filter: 1 for size, 2 for date, 3 for sort. On the positive button, the
 * checked row position becomes that filter's value and is saved as a string setting. The filter's
 * button then switches between its set and unset icons, a toast is shown, and loadFilterState runs
 * on the activity.
 */
package com.lannera.generalfiles;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.lannera.generalfilesdonate.R;

class FilterChoiceListener implements DialogInterface.OnClickListener {
    final ActivitySearch activity;
    private int mode = 0;

    FilterChoiceListener(ActivitySearch activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * Example: in mode 2 with row 3 checked, dateFilter becomes 3 and date_selected is saved as
     * "3". Since 3 lies in 1 to 4, the date button gets the set icon and the enabled toast.
     */
    private void applyChoice(int selected) {
        switch (this.mode) {
            case 1:
                this.activity.sizeFilter = selected;
                this.activity.putSetting("size_selected", "" + selected);
                // Position 0, -1 when no row is checked, or anything above 3 counts as off; the
                // break skips the set icon and the enabled toast.
                if (this.activity.sizeFilter <= 0 || this.activity.sizeFilter > 3) {
                    this.activity.sizeButton.setBackgroundResource(R.drawable.button_icon_26_1_a);
                    Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.filters_size_disabled), Toast.LENGTH_SHORT).show();
                    break;
                }
                this.activity.sizeButton.setBackgroundResource(R.drawable.button_icon_26_2_a);
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.filters_size_enabled), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                this.activity.dateFilter = selected;
                this.activity.putSetting("date_selected", "" + selected);
                if (this.activity.dateFilter <= 0 || this.activity.dateFilter > 4) {
                    this.activity.dateButton.setBackgroundResource(R.drawable.button_icon_26_1_a);
                    Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.filters_date_disabled), Toast.LENGTH_SHORT).show();
                    break;
                }
                this.activity.dateButton.setBackgroundResource(R.drawable.button_icon_26_2_a);
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.filters_date_enabled), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                this.activity.sortFilter = selected;
                this.activity.putSetting("sort_selected", "" + selected);
                // For sort the toast is the same whatever the value; only the icon depends on it,
                // and 1 to 7 counts as set.
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.sort_order_was_changed), Toast.LENGTH_SHORT).show();
                if (this.activity.sortFilter <= 0 || this.activity.sortFilter > 7) {
                    this.activity.sortButton.setBackgroundResource(R.drawable.button_icon_26_1_a);
                    break;
                }
                this.activity.sortButton.setBackgroundResource(R.drawable.button_icon_26_2_a);
                break;
            default:
                break;
        }
        // Runs for every mode, including ones outside 1 to 3 that change nothing above.
        this.activity.loadFilterState();
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Read before the button is checked, so the position is fetched even when the press is not
        // positive.
        int selectedItem = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        switch (whichButton) {
            // Only the positive button applies the choice.
            case DialogInterface.BUTTON_POSITIVE:
                applyChoice(selectedItem);
            // Also reached by fall-through after applyChoice, where it does nothing.
            default:
        }
    }
}
