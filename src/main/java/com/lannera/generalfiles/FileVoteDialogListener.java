/*
 * Button handler for the rating dialog of a file detail screen. Negative resets the pending
 * ratingValue. Positive checks the stored voted value and the pending rating, then locks the five
 * rating buttons, sends the rating in the background, and records it in the file record saved to
 * the cache.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;
import android.widget.Toast;

class FileVoteDialogListener implements DialogInterface.OnClickListener {
    final FileDetailFragment fragment;
    
    FileVoteDialogListener(FileDetailFragment fragmentdetail)
    {
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        switch (i)
        {
            case DialogInterface.BUTTON_NEGATIVE:
                fragment.ratingValue = 0;
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // A nonzero voted blocks a second vote; a successful vote stores ratingValue
                // there, which is nonzero after the check below.
                if (fragment.fileRecord.getInt("voted").intValue() != 0)
                {
                    Toast.makeText(fragment.activity, "You've already voted for this file!", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (fragment.ratingValue == 0)
                {
                    Toast.makeText(fragment.activity, "Can't send empty report!", Toast.LENGTH_SHORT).show();
                    break;
                }
                fragment.ratingButton5.setClickable(false);
                fragment.ratingButton4.setClickable(false);
                fragment.ratingButton3.setClickable(false);
                fragment.ratingButton2.setClickable(false);
                fragment.ratingButton1.setClickable(false);
                (new FileDetailRateTask(fragment, fragment.fileInfo.getString("d_id"), fragment.ratingValue)).execute(new Void[0]);
                // The record is marked before the background request finishes, so a send that
                // fails still counts as voted.
                fragment.fileRecord.setValue("voted", Integer.valueOf(fragment.ratingValue));
                fragment.fileCache.saveMap(fragment.fileRecord);
                Toast.makeText(fragment.activity, "Voted!", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
