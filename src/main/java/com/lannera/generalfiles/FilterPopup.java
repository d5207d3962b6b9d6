/*
 * Builds the filter popup that ActivitySearch shows under an anchor view. onInit inflates the
 * layout and stores its buttons into fields of the activity, so other listeners can later change
 * their icons. It then gives each filter button its set icon when the activity's filter state says
 * so. One listener per filter is attached to both the button and its text label. The reset
 * listener clears everything, and the apply button works only when the activity has a non-empty
 * search query. Because the popup reads activity state directly, its icons show the state at the
 * moment of construction.
 */
package com.lannera.generalfiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannera.generalfilesdonate.R;

class FilterPopup extends BasePopup implements View.OnClickListener {
    final ActivitySearch activity;

    public FilterPopup(ActivitySearch activity, View anchor) {
        super(anchor);
        this.activity = activity;
        // BasePopup calls onInit() before the activity is assigned, so the content is built here
        onInit();
    }

    @Override
    protected void onInit() {
        // Activity is still null during the BasePopup constructor's call, and returning here
        // avoids a NullPointerException; the real build happens on the second call.
        if (this.activity == null) {
            return;
        }
        ViewGroup root = (ViewGroup) ((LayoutInflater) this.anchorView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_filter_layout, null);
        this.activity.directLinksButton = (Button) root.findViewById(R.id.bt_only_direct_links);
        // Defaults to "0" and becomes "1" only when the direct link filter's filter_enabled extra
        // is true.
        this.activity.directLinksValue = "0";
        // If getExtra gives null or a non-Boolean, the cast or unboxing throws, and the catch
        // leaves the default icon.
        try {
            if (((Boolean) this.activity.directLinkFilter.getExtra("filter_enabled")).booleanValue()) {
                this.activity.directLinksButton.setBackgroundResource(R.drawable.button_icon_1_2_a);
                this.activity.directLinksValue = "1";
            }
        } catch (Exception e) {
        }
        this.activity.hostingsButton = (Button) root.findViewById(R.id.bt_hostings);
        this.activity.hostingsText = (TextView) root.findViewById(R.id.bt_hostings_text);
        try {
            if (((Boolean) this.activity.hostingFilter.getExtra("filter_enabled")).booleanValue()) {
                this.activity.hostingsButton.setBackgroundResource(R.drawable.button_icon_2_2_a);
            }
        } catch (Exception e2) {
        }
        // While direct links are on, the hostings button and label are disabled, so that filter
        // cannot be opened.
        if (this.activity.directLinksValue.equals("1")) {
            this.activity.hostingsButton.setEnabled(false);
            this.activity.hostingsText.setEnabled(false);
        }
        this.activity.typesButton = (Button) root.findViewById(R.id.bt_types);
        try {
            if (((Boolean) this.activity.typeFilter.getExtra("filter_enabled")).booleanValue()) {
                this.activity.typesButton.setBackgroundResource(R.drawable.button_icon_3_2_a);
            }
        } catch (Exception e3) {
        }
        this.activity.dateButton = (Button) root.findViewById(R.id.bt_date);
        // Date values 1 to 4 count as set, the same range FilterChoiceListener uses for date.
        if (this.activity.dateFilter > 0 && this.activity.dateFilter <= 4) {
            this.activity.dateButton.setBackgroundResource(R.drawable.button_icon_26_2_a);
        }
        this.activity.sortButton = (Button) root.findViewById(R.id.bt_sort);
        if (this.activity.sortFilter > 0 && this.activity.sortFilter <= 7) {
            this.activity.sortButton.setBackgroundResource(R.drawable.button_icon_26_2_a);
        }
        this.activity.sizeButton = (Button) root.findViewById(R.id.bt_size);
        if (this.activity.sizeFilter > 0 && this.activity.sizeFilter <= 4) {
            this.activity.sizeButton.setBackgroundResource(R.drawable.button_icon_26_2_a);
        }
        // A single listener instance serves both the button and its label, so either one opens the
        // same dialog.
        ToggleDirectLinksListener directLinksListener = new ToggleDirectLinksListener(this);
        this.activity.directLinksButton.setOnClickListener(directLinksListener);
        ((TextView) root.findViewById(R.id.bt_only_direct_links_text)).setOnClickListener(directLinksListener);
        HostingsClickListener hostingsListener = new HostingsClickListener(this);
        this.activity.hostingsButton.setOnClickListener(hostingsListener);
        this.activity.hostingsText.setOnClickListener(hostingsListener);
        TypesClickListener typesListener = new TypesClickListener(this);
        this.activity.typesButton.setOnClickListener(typesListener);
        ((TextView) root.findViewById(R.id.bt_types_text)).setOnClickListener(typesListener);
        SizeClickListener sizeListener = new SizeClickListener(this);
        this.activity.sizeButton.setOnClickListener(sizeListener);
        ((TextView) root.findViewById(R.id.bt_size_text)).setOnClickListener(sizeListener);
        DateClickListener dateListener = new DateClickListener(this);
        this.activity.dateButton.setOnClickListener(dateListener);
        ((TextView) root.findViewById(R.id.bt_date_text)).setOnClickListener(dateListener);
        SortClickListener sortListener = new SortClickListener(this);
        this.activity.sortButton.setOnClickListener(sortListener);
        ((TextView) root.findViewById(R.id.bt_sort_text)).setOnClickListener(sortListener);
        ((Button) root.findViewById(R.id.bt_reset)).setOnClickListener(new ResetFiltersListener(this));
        Button applyButton = (Button) root.findViewById(R.id.bt_apply_filters);
        // Without a query there is nothing to rerun, so apply stays disabled and gets no listener.
        if (this.activity.searchQuery == null || this.activity.searchQuery.equals("")) {
            applyButton.setClickable(false);
            applyButton.setEnabled(false);
        } else {
            applyButton.setClickable(true);
            applyButton.setEnabled(true);
            applyButton.setOnClickListener(new ApplyFiltersListener(this));
        }
        // This also hands the root to the PopupWindow; BasePopup.prepare later throws unless it
        // has been set.
        setContentView(root);
    }

    /**
     * BasePopup's prepare is private and cannot be overridden, so this is a separate method that
     * only dismisses the popup, as ApplyFiltersListener uses it.
     */
    public void prepare() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Assumes v is a Button.
        Toast.makeText(this.anchorView.getContext(), ((Button) v).getText(), Toast.LENGTH_SHORT).show();
        dismiss();
    }
}
