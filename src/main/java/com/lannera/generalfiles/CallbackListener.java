package com.lannera.generalfiles;

import com.lannera.generalfiles.filelist.DownloadItem;

        /**
         * Back navigation and opening a file; BackClickListener reaches onBackPressed through
         * fragment.listener.
         */
        interface CallbackListener {
                public void onBackPressed();
                public void openFile(DownloadItem selection);
        }
