/*
 * Handles the confirm click of the add-link dialog. It reads the typed text and checks that it is
 * an http or https URL. If it is, the URL is added to the fragment's adapter, an AddLinksTask is
 * started to post it, and the dialog closes; otherwise a short toast says the URL is not valid.
 */
package com.lannera.generalfiles;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.apache.commons.validator.routines.UrlValidator;

import com.lannera.generalfilesdonate.R;

        class AddLinkClickListener implements View.OnClickListener {
                final DownloadsFragment fragment;
                final Dialog dialog;


                AddLinkClickListener(DownloadsFragment fragment, Dialog dialog) {
                        this.fragment = fragment;
                        this.dialog = dialog;
                }


                @Override
                public void onClick(View v) {
                        String inputLink = ((EditText) dialog.findViewById(R.id.dialog_link_download_edittext_link)).getText().toString();

                        // Empty input is ignored with no message, and the dialog stays open.
                        if (inputLink.length() != 0) {
                                String[] schemes = {"http", "https"};
                                // The validator is built with only the http and https schemes.
                                UrlValidator urlValidator = new UrlValidator(schemes);

                                if (urlValidator.isValid(inputLink)) {
                                        System.out.println(" URL not valid");
                                        // The link is added to the local list before the
                                        // background post starts, so a failed post does not undo
                                        // the addition.
                                        fragment.adapter.addDownload(inputLink);
                                        new AddLinksTask(fragment, inputLink).execute();
                                        dialog.dismiss();
                                } else {
                                        // The dialog is not dismissed here, so the user can
                                        // correct the text and try again.
                                        Toast.makeText(fragment.activity, fragment.getString(R.string.dialog_add_link_url_is_not_valid), Toast.LENGTH_SHORT).show();
                                }
                        }
                }
        }
