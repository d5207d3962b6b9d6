/*
 * Stop button handler: it resets the preview views to state 1 first, because stop() does that only
 * when a player is held. It then stops and releases the player.
 */
package com.lannera.generalfiles;

import android.view.View;

class StopPreviewListener implements android.view.View.OnClickListener {
    final FileDetailFragment fragment;

    StopPreviewListener(FileDetailFragment fragmentdetail) {
        super();
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(View view) {
        fragment.previewViews.setState(1);
        fragment.audioPlayer.stop();
    }
}
