/*
 * When preview playback ends, releases the player and clears the controller's player, so a later
 * stop() does nothing. It then shows the ready-to-play preview state again.
 */
package com.lannera.generalfiles;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final AudioPlayerController controller;

    PlaybackCompletionListener(AudioPlayerController audioplayercontroller) {
        super();
        controller = audioplayercontroller;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        mediaplayer.release();
        controller.player = null;
        controller.fragment.previewViews.setState(1);
    }
}
