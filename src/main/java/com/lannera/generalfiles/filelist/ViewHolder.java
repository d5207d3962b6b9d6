/*
 * Caches one row's child views, so getView looks them up once when it inflates a row and reuses
 * them from the row's tag when the row is recycled.
 */
package com.lannera.generalfiles.filelist;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {

    protected ProgressBar horizontalProgress;
    protected ProgressBar circularProgress;
    protected TextView nameView;
    protected TextView sizeView;
    protected TextView downloadedView;
    protected TextView dateView;
    protected TextView pathView;
    protected TextView speedView;
    protected ImageView errorIcon;
    /**
     * The panels hold the pause and resume buttons and the stop button; getView shows or hides
     * whole panels and enables or disables single buttons.
     */
    protected LinearLayout pausePanel;
    protected Button pauseButton;
    protected Button resumeButton;
    protected LinearLayout stopPanel;
    protected Button stopButton;

}
