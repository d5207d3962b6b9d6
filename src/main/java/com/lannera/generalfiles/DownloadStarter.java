/*
 * Starts fetching a file's download data as soon as it is constructed. It either runs a
 * ModelLoadTask for the file's d_id, with a licence hash or saved login credentials added, or
 * posts the cached fileRecord straight to its own DownloadMessageHandler as code 3. Mode 12 comes
 * from StartDirectDownloadListener and mode 11 from the other start and retry listeners.
 */
package com.lannera.generalfiles;

import android.os.Handler;
import android.os.Message;

import com.lannera.generalfiles.server.ModelLoadTask;

import java.util.Calendar;

public class DownloadStarter {
    final FileDetailFragment owner;
    Handler handler;
    int mode;

    public DownloadStarter(FileDetailFragment fragmentdetail, int mode) {
        owner = fragmentdetail;
        handler = new DownloadMessageHandler(this);
        this.mode = mode;
        String login = fragmentdetail.activity.prefs.getValue("login_et");
        String passhash = fragmentdetail.activity.prefs.getValue("password_et");
        com.lannera.generalfiles.data.UserData userdata = fragmentdetail.activity.userAccount;
        // Reuse the cached record unless a fresh link has to be requested
        if ((fragmentdetail.fileRecord.getString("url") == null || mode != 12)
                && (fragmentdetail.fileRecord.getString("url") == null || !fragmentdetail.fileInfo.getString("hosting").equals("direct link") || mode != 11)) {
            // Reached unless fileRecord already has a url and either mode is 12, or mode is 11
            // with hosting "direct link"; for example, mode 11 with a url on any other hosting
            // still sends a request.
            ModelLoadTask modelloadtask = new ModelLoadTask(fragmentdetail.activity, handler);
            modelloadtask.addParam("id", fragmentdetail.fileInfo.getString("d_id"));
            String s2 = fragmentdetail.getActivity().getPackageName();
            if (s2.equals("com.lannera.generalfilespro"))
            {
                Calendar calendar = Calendar.getInstance();
                // The licence value is the activity's md5 of today's date in %tF form
                // (yyyy-mm-dd), so it changes from one day to the next.
                modelloadtask.addParam("licence", ((ActivitySearch) fragmentdetail.getActivity()).md5(String.format("%tF", calendar)));
            } else
                if(login != null && passhash != null && userdata != null)
                {
                    // Credentials are added only when the saved login, the password hash and the
                    // user account all exist; otherwise the request carries just the id.
                    modelloadtask.addParam("login", login);
                    modelloadtask.addParam("passhash", passhash);
                }
            modelloadtask.execute(new Void[0]);
        } else
        {
            // Posts code 3 with the cached fileRecord, so no network call is made.
            Message message = handler.obtainMessage(3, fragmentdetail.fileRecord);
            handler.sendMessage(message);
        }
    }
}
