/*
 * Keeps the search activity's header and back arrow in step with the fragment back stack. On each
 * change it hides the arrow, reads the header argument of the fragment now in the frame, and
 * restores the arrow only when back stack entries remain. It then sets the title.
 */
package com.lannera.generalfiles;

import android.support.v4.app.FragmentManager;

import com.lannera.generalfilesdonate.R;

class BackStackHeaderListener
implements FragmentManager.OnBackStackChangedListener {
    final ActivitySearch searchActivity;

    BackStackHeaderListener(ActivitySearch activity) {
        this.searchActivity = activity;
    }

    @Override
    public void onBackStackChanged() {
        this.searchActivity.hideBackButton();
        // This empty default stays when the frame holds no fragment or that fragment has no
        // arguments, since either case throws before the assignment.
        String headerTitle = "";
        // If anything in the try throws, the error is logged and headerTitle keeps whatever was
        // read before the throw. setHeaderTitle runs in both cases.
        try {
            headerTitle = this.searchActivity.fragmentManager.findFragmentById(R.id.frame).getArguments().getString("header");
            // At the root of the back stack the arrow stays hidden, so double-back exit works.
            if (this.searchActivity.fragmentManager.getBackStackEntryCount() > 0)
                this.searchActivity.setBackClickListener(this.searchActivity.fragmentManager);
        }
        catch (Exception e) {
            this.searchActivity.logger.logException(e);
        }
        this.searchActivity.setHeaderTitle(headerTitle);
    }
}
