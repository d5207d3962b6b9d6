/*
 * Plays one already prepared MediaPlayer for the audio preview. start attaches the completion and
 * buffering listeners and then plays it. stop halts and releases the player and sets the preview
 * views back to state 1.
 */
package com.lannera.generalfiles;

import android.media.MediaPlayer;

class AudioPlayerController {
    MediaPlayer player;
    final FileDetailFragment fragment;

    AudioPlayerController(FileDetailFragment fragmentdetail) {
        fragment = fragmentdetail;
    }

    public void start(MediaPlayer mediaplayer) {
        player = mediaplayer;
        player.setOnCompletionListener(new PlaybackCompletionListener(this));
        player.setOnBufferingUpdateListener(new BufferingProgressListener(this));
        player.start();
    }

    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            // Clearing the field makes a second stop(), or one after PlaybackCompletionListener
            // has run, a no-op instead of touching a released player.
            player = null;
            fragment.previewViews.setState(1);
        }
    }
}
