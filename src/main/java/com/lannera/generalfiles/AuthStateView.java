/*
 * Switches the sign-in area of ActivitySearch between four display states. It does this by setting
 * the visibility of a container and three inner layouts, all looked up once in the constructor.
 * State 1 shows the container with only the progress layout and hides the activity's ad container
 * when there is one. State 2 shows only the auth layout, state 3 shows only the not_auth layout,
 * and state 4 hides the container and all three layouts. The state last applied is kept in
 * authState.
 */
package com.lannera.generalfiles;

import android.view.View;
import android.widget.LinearLayout;

import com.lannera.generalfilesdonate.R;

public class AuthStateView {
    /**
     * Holds the last state applied, 1 to 4; it stays 0 until setAuthState first receives one of
     * those values.
     */
    private int authState;
    private LinearLayout authContent;
    private final LinearLayout authProgress;
    private final LinearLayout authView;
    final ActivitySearch activity;
    private final LinearLayout notAuthView;

    /**
     * The activity's layout must already be set, because findViewById returns null otherwise and
     * setAuthState would then throw NullPointerException.
     */
    AuthStateView(ActivitySearch activitySearch) {
        this.activity = activitySearch;
        this.authContent = (LinearLayout) this.activity.findViewById(R.id.auth_cont);
        this.authProgress = (LinearLayout) this.activity.findViewById(R.id.auth_progres);
        this.authView = (LinearLayout) this.activity.findViewById(R.id.auth);
        this.notAuthView = (LinearLayout) this.activity.findViewById(R.id.not_auth);
    }

    /**
     * A state outside 1 to 4 changes no view and leaves authState as it was.
     */
    public void setAuthState(int state) {
        // Every case sets all four views, so the result never depends on which state was shown
        // before.
        switch (state) {
            case 1:
                // The null check lets state 1 work when the activity has no ad container.
                if (this.activity.adContainer != null) {
                    this.activity.adContainer.setVisibility(View.GONE);
                }
                this.authContent.setVisibility(View.VISIBLE);
                this.authProgress.setVisibility(View.VISIBLE);
                this.authView.setVisibility(View.GONE);
                this.notAuthView.setVisibility(View.GONE);
                this.authState = 1;
                break;
            case 2:
                this.authContent.setVisibility(View.VISIBLE);
                this.authProgress.setVisibility(View.GONE);
                this.authView.setVisibility(View.VISIBLE);
                this.notAuthView.setVisibility(View.GONE);
                this.authState = 2;
                break;
            case 3:
                this.authContent.setVisibility(View.VISIBLE);
                this.authProgress.setVisibility(View.GONE);
                this.authView.setVisibility(View.GONE);
                this.notAuthView.setVisibility(View.VISIBLE);
                this.authState = 3;
                break;
            case 4:
                this.authContent.setVisibility(View.GONE);
                this.authProgress.setVisibility(View.INVISIBLE);
                this.authView.setVisibility(View.GONE);
                this.notAuthView.setVisibility(View.GONE);
                this.authState = 4;
                break;
            default:
                break;
        }
    }
}
