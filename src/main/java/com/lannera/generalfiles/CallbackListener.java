package com.lannera.generalfiles;

import com.lannera.generalfiles.filelist.DownloadItem;

        /**
         * Back navigation and item selection; BackClickListener reaches onBackPressed through
         * fragment.listener.
         */
        interface CallbackListener {
                public void onBackPressed();
                public void selectItem(DownloadItem selection);
        }
