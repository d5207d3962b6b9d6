/*
 * Turns result codes from the preview chain into UI actions. Code 1 shows a no-connection toast,
 * and 2 starts the delivered MediaPlayer through the fragment's audio player. Code 3 reports
 * unplayable audio and hides the preview block, and 4 shows a file-not-found toast.
 */
package com.lannera.generalfiles;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lannera.generalfilesdonate.R;

class PlayerMessageHandler extends Handler {
    final FileDetailFragment fragment;

    PlayerMessageHandler(FileDetailFragment fragmentdetail) {
        super();
        fragment = fragmentdetail;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                Toast.makeText(fragment.activity, fragment.getString(R.string.no_connection_to_server), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // message.obj must be a prepared MediaPlayer, which is what PreviewPlayerTask
                // sends with code 2.
                fragment.audioPlayer.start((MediaPlayer) message.obj);
                break;
            case 3:
                Toast.makeText(fragment.activity, fragment.getString(R.string.bad_audio_or_unavailable_for_preview), Toast.LENGTH_SHORT).show();
                fragment.previewViews.setState(0);
                break;
            case 4:
                Toast.makeText(fragment.activity, fragment.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                break;
            // Any other code is ignored, with no toast and no change to the views.
            default:
                break;
        }
    }
}
