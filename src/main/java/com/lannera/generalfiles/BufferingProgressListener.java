/*
 * Watches buffering updates for the preview player and sets the private done flag the first time
 * the reported percent is 100; lower percentages and later updates change nothing.
 */
package com.lannera.generalfiles;

import android.media.MediaPlayer;

class BufferingProgressListener implements android.media.MediaPlayer.OnBufferingUpdateListener {
    private boolean done;
    final AudioPlayerController controller;

    BufferingProgressListener(AudioPlayerController audioplayercontroller) {
        controller = audioplayercontroller;
        done = false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaplayer, int percent) {
        if (!done && percent == 100) {
            done = true;
        }
    }
}
