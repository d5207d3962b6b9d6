/*
 * Confirmation callback given to the fragment's ConnectionErrorHandler; confirming runs
 * fetchVolumes again, which retries the request or reports the missing network again.
 */
package com.lannera.generalfiles;

import com.lannera.generalfiles.logging.DialogClickListener;

class ReloadCallbackImpl extends DialogClickListener {
    final VolumesFragment fragment;

    public ReloadCallbackImpl(VolumesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.fetchVolumes();
    }
}
