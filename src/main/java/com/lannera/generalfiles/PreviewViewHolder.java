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
                playBlock.setVisibility(8);
                icon.setVisibility(8);
                progressBar.setVisibility(8);
                playButton.setVisibility(8);
                stopButton.setVisibility(8);
                break;
            case 1:
                playBlock.setVisibility(0);
                icon.setVisibility(0);
                progressBar.setVisibility(8);
                playButton.setVisibility(0);
                stopButton.setVisibility(8);
                break;
            case 2:
                playBlock.setVisibility(0);
                icon.setVisibility(8);
                progressBar.setVisibility(0);
                playButton.setVisibility(0);
                stopButton.setVisibility(8);
                break;
            case 3:
                playBlock.setVisibility(8);
                icon.setVisibility(8);
                progressBar.setVisibility(8);
                playButton.setVisibility(8);
                stopButton.setVisibility(0);
                break;
            default:
                break;
        }
    }
}
