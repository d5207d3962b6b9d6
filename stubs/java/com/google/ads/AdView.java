package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the legacy AdMob SDK's banner view. Ad services are not rebuilt here: the view is
 * empty and loading an ad does nothing.
 */
public class AdView extends View {
    /**
     * The size and ad unit id are ignored; the SDK's view sizes itself from adSize.
     */
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    public void loadAd(AdRequest request) {
    }
}
