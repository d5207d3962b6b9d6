/*
 * Holds the five widgets of the audio preview block, looked up once by id from the given view, and
 * sets their visibility together for one of four states. Callers use 0 when a preview fails, 1
 * when playback stops or ends, 2 while preparing and 3 while playing.
 */
package com.lannera.generalfiles;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lannera.generalfilesdonate.R;

class PreviewViewHolder {
    public final RelativeLayout playBlock;
    public final ImageView icon;
    public final ProgressBar progressBar;
    public final Button playButton;
    public final Button stopButton;

    public PreviewViewHolder(View view) {
        playBlock = (RelativeLayout) view.findViewById(R.id.play_block);
        icon = (ImageView) view.findViewById(R.id.play_block_icon);
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_fileinfo_progressBar_download);
        playButton = (Button) view.findViewById(R.id.audio_preview);
        stopButton = (Button) view.findViewById(R.id.audio_preview_stop);
    }

    // 0: hidden, 1: ready to play, 2: loading, 3: playing
    public void setState(int i) {
        switch (i) {
            case 0:
                playBlock.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.GONE);
                break;
            case 1:
                playBlock.setVisibility(View.VISIBLE);
                icon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
                break;
            // Loading keeps the play button visible and shows the progress bar in place of the
            // icon.
            case 2:
                playBlock.setVisibility(View.VISIBLE);
                icon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
                break;
            // Playing hides the whole play block and leaves only the stop button shown.
            case 3:
                playBlock.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
                break;
            // Any other value leaves every visibility as it was.
            default:
                break;
        }
    }
}
