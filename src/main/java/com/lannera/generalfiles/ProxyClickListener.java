/*
 * On each click, passes the fixed id fileproxy_3 to the activity's buyProxy method.
 */
package com.lannera.generalfiles;

import android.view.View;

class ProxyClickListener implements View.OnClickListener {
    final ActivityUserinfo activity;

    ProxyClickListener(ActivityUserinfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.buyProxy("fileproxy_3");
    }
}
