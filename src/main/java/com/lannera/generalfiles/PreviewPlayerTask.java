/*
 * Prepares a MediaPlayer for the preview URL off the main thread. onPreExecute shows the loading
 * state, and doInBackground builds the player and prepares it synchronously. onPostExecute shows
 * the playing state and hands the player to the callback handler as code 2; a failure sends code 3
 * instead. The outcome is remembered in the fragment's loadState.
 */
package com.lannera.generalfiles;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;

class PreviewPlayerTask extends AsyncTask<Void, Void, MediaPlayer> {
    final FileDetailFragment fragment;
    private Handler callback;
    private String url;

    public PreviewPlayerTask(FileDetailFragment fragmentdetail, Handler handler, String url) {
        fragment = fragmentdetail;
        callback = handler;
        this.url = url;
    }

    private MediaPlayer createPlayer() {
        MediaPlayer mediaplayer = null;
        // Skipped when an earlier attempt set loadState to NOT_MP3 or the url is null or empty;
        // such calls return null and send code 3 at once.
        if (fragment.loadState != AudioType.NOT_MP3 && url != null && !url.equals("")) {
            MediaPlayer mediaplayer1 = new MediaPlayer();
            mediaplayer1.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaplayer1.setDataSource(url);
                // prepare() blocks until the stream is ready, so it runs here in the background.
                // Any exception logs, marks the file NOT_MP3 and releases the unused player.
                mediaplayer1.prepare();
                fragment.loadState = AudioType.MP3;
                mediaplayer = mediaplayer1;
            } catch (Exception exception) {
                fragment.logger.logException(exception);
                fragment.loadState = AudioType.NOT_MP3;
                mediaplayer1.release();
            }
        }
        return mediaplayer;
    }

    protected MediaPlayer prepareInBackground(Void avoid[]) {
        MediaPlayer mediaplayer = createPlayer();
        if (mediaplayer == null)
            callback.sendMessage(callback.obtainMessage(3));
        return mediaplayer;
    }

    protected void finishPreparing(MediaPlayer mediaplayer) {
        super.onPostExecute(mediaplayer);
        if (mediaplayer != null) {
            fragment.previewViews.setState(3);
            callback.sendMessage(callback.obtainMessage(2, mediaplayer));
        }
    }

    @Override
    protected MediaPlayer doInBackground(Void... avoid) {
        return prepareInBackground(avoid);
    }

    @Override
    protected void onPostExecute(MediaPlayer mediaplayer) {
        finishPreparing(mediaplayer);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.previewViews.setState(2);
    }
}
