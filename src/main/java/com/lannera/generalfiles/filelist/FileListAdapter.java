/*
 * Backs the list of download rows and turns user actions into requests to DownloaderService. New
 * downloads come in through addDownload or addNamedDownload. Each picks a folder, checks for a
 * name clash, registers a DownloadItem with the application object and calls startDownload. A
 * clash instead opens a dialog whose positive button comes back through uniqueFile and
 * addNamedDownload. Row buttons carry the download id as their tag and share one listener per
 * button kind. Each service request is an Intent with key_id and a key_code: 0 to start or resume,
 * 1 to stop.
 */
package com.lannera.generalfiles.filelist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lannera.generalfiles.DownloaderApplication;
import com.lannera.generalfiles.DownloaderService;
import com.lannera.generalfiles.Preferences;
import com.lannera.generalfiles.sort.LabelComparator;
import com.lannera.generalfiles.sort.DateComparator;
import com.lannera.generalfiles.sort.ReverseLabelComparator;
import com.lannera.generalfiles.sort.ReverseDateComparator;
import com.lannera.generalfiles.sort.ReverseSizeComparator;
import com.lannera.generalfiles.sort.SizeComparator;
import com.lannera.generalfiles.logging.FileUtils;
import com.lannera.generalfilesdonate.R;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileListAdapter extends ArrayAdapter {
    final Context context;
    /**
     * Starts as Date, but sort() runs only from setSortOrder, so the list keeps its given order
     * until a sort order is set.
     */
    SortOrder sortOrder = SortOrder.Date;
    /**
     * The same list given to ArrayAdapter; sort() reorders it in place, and getView reads rows
     * from it by position.
     */
    private final List items;
    /**
     * One listener of each kind serves every row; it learns the row's download id from the button
     * tag that getView sets.
     */
    private PauseClickListener pauseListener = new PauseClickListener(this);
    private ResumeClickListener resumeListener = new ResumeClickListener(this);
    private StopClickListener stopListener = new StopClickListener(this);
    /**
     * Cast in the constructor, so the context's application must be a DownloaderApplication or a
     * ClassCastException is thrown.
     */
    private DownloaderApplication app;

    public FileListAdapter(Context context, List items) {
        super(context, R.layout.listview_item_files, items);
        this.context = context;
        this.items = items;
        app = (DownloaderApplication) context.getApplicationContext();
    }

    /**
     * The "new file" button hands the details to OverwriteClickListener, which retries under a
     * numbered name; cancel has no listener, so it only closes. The dialog is returned unshown,
     * and callers call show().
     */
    private AlertDialog showOverwriteDialog(String message, String url, File file, String sourceUrl, String folderType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.new_file, new OverwriteClickListener(this,url, file, sourceUrl, folderType));
        builder.setNegativeButton(R.string.button_cancel, null);
        return builder.create();
    }

    /**
     * Builds the next free numbered name by adding or raising a trailing "(n)" before the
     * extension. For example, "a.pdf" becomes "a(1).pdf" and "a(2).pdf" becomes "a(3).pdf". It
     * repeats until no file of that name exists in the file's folder.
     */
    File uniqueFile(File file) {
        String fileName = file.getName();
        StringBuilder name = new StringBuilder(fileName);
        int i = name.lastIndexOf(".");
        // With no dot the extension is empty and the whole name gets the number, so "notes"
        // becomes "notes(1)".
        if (i == -1) {
            i = name.length();
        }
        String namePart = name.substring(0, i);
        String ext = name.substring(i);
        String newName = null;
        // This case covers a name part that is only a bracketed number, such as "(3).txt".
        // Stripping the tail would leave an empty base, so "(1)" is appended instead, giving
        // "(3)(1).txt".
        Pattern pattern1 = Pattern.compile("^(\\(\\d+\\))$");
        Matcher matcher1 = pattern1.matcher(namePart);
        if (matcher1.matches()) {
            String plusOne = namePart + "(1)";
            newName = plusOne + ext;
        } else {
            // The pattern is anchored at the end, so find matches at most once; with no match,
            // number stays 0 and the first copy gets "(1)".
            Pattern pattern = Pattern.compile("\\((\\d+)\\)$");
            Matcher matcher = pattern.matcher(namePart);
            int number = 0;
            while (matcher.find()) {
                number = Integer.parseInt(matcher.group(1));
            }
            number += 1;
            final String brNumber = "(" + number + ")";
            // Removes the trailing "(n)" found above; with no match namePart is left unchanged.
            String baseName = matcher.replaceFirst("");
            // Keeps the name under 255 characters. Otherwise the base is cut so the total is
            // exactly 255; for example a 300-character base with "(1)" and ".pdf" is cut to 248
            // characters.
            if (baseName.length() + brNumber.length() + ext.length() < 255) {
                newName = baseName + brNumber + ext;
            } else {
                int maxNameLength = 255;
                int baseLength = maxNameLength - brNumber.length() - ext.length();
                baseName = baseName.substring(0, baseLength);
                newName = baseName + brNumber + ext;
            }
        }

        String folderPath = file.getParent();
        File nfile = new File(folderPath, newName);
        // Recurses on the numbered candidate, so each round raises n by one. With a(1).pdf and
        // a(2).pdf present, "a.pdf" gives a(1).pdf, then a(2).pdf, then returns a(3).pdf.
        if (nfile.exists()) {

            return uniqueFile(nfile);


        } else {
            return nfile;
        }
    }

    /**
     * Removes + , ; = [ ] * ? < : > / \ | and double quote, but keeps parentheses, dots and
     * spaces, so names numbered by uniqueFile survive. If only whitespace is left, the second
     * argument is stripped the same way and used instead, and that result may still be empty.
     */
    private String sanitizeFileName(String fileName, String fileUrl) {
        String file = fileName.replaceAll("([\\+,;\\=\\[\\]\\*\\?\\<\\:\\>/\\\\|\"])", "");
        if (file.trim().equals("")) {
            // use the URL instead
            file = fileUrl.replaceAll("([\\+,;\\=\\[\\]\\*\\?\\<\\:\\>/\\\\|\"])", "");
        }
        return file;
    }


    /**
     * Yes goes to CancelClickListener, which stops the download with this id; No has no listener
     * and only closes. Returned unshown.
     */
    protected AlertDialog showConfirmDialog(String message, int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.yes, new CancelClickListener(this,id));
        builder.setNegativeButton(R.string.no, null);
        return builder.create();
    }

    /**
     * Sorts items in place with the comparator for the current order. It does not notify the list;
     * the setSortOrder methods do that afterwards.
     */
    public void sort() {
        switch (sortOrder) {

            case Name:
                Collections.sort(items, new LabelComparator());
                break;
            case Date:
                Collections.sort(items, new DateComparator());
                break;
            case Size:
                Collections.sort(items, new SizeComparator());
                break;

            case NameDesc:
                Collections.sort(items, new ReverseLabelComparator());
                break;
            case DateDesc:
                Collections.sort(items, new ReverseDateComparator());
                break;
            case SizeDesc:
                Collections.sort(items, new ReverseSizeComparator());
                break;

        }
    }

    /**
     * Sends key_code 1 with the id, with no network check, unlike start and resume. Both the
     * confirmed stop and the pause button lead here.
     */
    public void stopDownload(int id) {

        Intent intent = new Intent(context, DownloaderService.class);
        intent.putExtra("key_code", 1);
        intent.putExtra("key_id", id);
        context.startService(intent);
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
        // Sorts first and then notifies, so the list redraws already in the new order.
        sort();
        notifyDataSetChanged();
    }

    /**
     * Checks the network first; when offline it shows a toast and sends nothing, while the item
     * the caller already added stays in the application's list. key_resume_download is false here
     * and true in resumeDownload.
     */
    public void startDownload(DownloadItem downloadItem) {
        if (!DownloaderApplication.isNetworkAvailable(context, true)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, DownloaderService.class);
        intent.putExtra("key_code", 0);
        intent.putExtra("key_id", downloadItem.getId());
        intent.putExtra("key_resume_download", false);
        context.startService(intent);
    }

    public void setSortOrder(String sortOrder) {
        SortOrder sort;
        try {
            // indexOf gives the ordinal, and an unknown name gives -1, so values()[-1] throws and
            // the catch falls back to Date. A null name throws NullPointerException inside indexOf
            // and gets the same fallback. For example "SizeDesc" gives 4, which is SizeDesc.
            sort = SortOrder.values()[SortOrder.indexOf(sortOrder)];
        } catch (Exception exc) {
            sort = SortOrder.Date;
        }
        this.sortOrder = sort;
        sort();
        notifyDataSetChanged();
    }

    /**
     * The name is cleaned with the download url as its fallback, not fileUrl. fileUrl becomes the
     * FileEntry's url, and the entry gets no size, so its size is -1.
     */
    public void addNamedDownload(String url, String fileName, String fileUrl, String folderType) {
        if (DownloaderApplication.isNetworkAvailable(app, true)) {

            String file = sanitizeFileName(fileName, url);
            String folderPath = null;
            // Folder codes: null or any code not listed uses the download path; "2" audio, "3"
            // video, "4" documents, "5" pictures.
            if (folderType == null) {
                folderPath = Preferences.getDownloadPath(context);
            } else {
                if (folderType.equals("2")) {
                    folderPath = Preferences.getAudioPath(context);
                } else if (folderType.equals("3")) {
                    folderPath = Preferences.getVideoPath(context);
                } else if (folderType.equals("4")) {
                    folderPath = Preferences.getDocsPath(context);
                } else if (folderType.equals("5")) {
                    folderPath = Preferences.getPicturesPath(context);
                } else {
                    folderPath = Preferences.getDownloadPath(context);
                }
            }

            // Creates the folder and any missing parents before the name check.
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File nfile = new File(folderPath, file);
            // A download starts only under a free name; a taken name opens the overwrite dialog
            // instead.
            if (!nfile.exists()) {
                // The stored id is read before incrementId is called, so this item keeps the
                // current value and the counter moves on for the next add.
                int id = Preferences.getStoredId(context);

                DownloadItem downloadItem = new DownloadItem(url, new FileEntry(file, fileUrl, new Date()), id, folderPath);
                Preferences.incrementId(context);
                app.addDownload(downloadItem);
                // Notifies before startDownload, so the new row appears even if the start is
                // refused while offline.
                notifyDataSetChanged();
                startDownload(downloadItem);
            } else {
                String fileExistMessage = String.format(context.getString(R.string.file_in_folder_is_already_exist), file, folderPath);
                Log.e(this.getClass().getSimpleName(), fileExistMessage);
                // The dialog's positive button comes back here with a uniqueFile name and the same
                // folderType, so the retry targets the same folder.
                showOverwriteDialog(fileExistMessage, url, nfile, fileUrl, folderType).show();
            }
        } else {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the same 0 to 5 position as the ordinal and SortOrder.indexOf; for example Date
     * gives 2 and SizeDesc gives 4.
     */
    public int getSortOrderIndex() {
        int index = -1;
        switch (sortOrder) {

            case Name:
                index = 0;
                break;
            case Date:
                index = 2;
                break;
            case Size:
                index = 1;
                break;

            case NameDesc:
                index = 3;
                break;
            case DateDesc:
                index = 5;
                break;
            case SizeDesc:
                index = 4;
                break;

        }
        return index;
    }

    /**
     * Same request as startDownload, but for an id from a button tag and with the resume flag set
     * to true.
     */
    public void resumeDownload(int id) {
        if (!DownloaderApplication.isNetworkAvailable(context, true)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, DownloaderService.class);
        intent.putExtra("key_code", 0);
        intent.putExtra("key_id", id);
        intent.putExtra("key_resume_download", true);
        context.startService(intent);
    }

    /**
     * The name comes straight from the URL without cleaning, the folder is always the default
     * download path, and the FileEntry has no url.
     */
    public void addDownload(String url) {

        if (DownloaderApplication.isNetworkAvailable(app, true)) {

            String file = FileUtils.fileNameFromUrl(url);
            String folderPath = Preferences.getDownloadPath(context);
            File nfile = new File(folderPath, file);
            if (!nfile.exists()) {
                int id = Preferences.getStoredId(context);
                DownloadItem downloadItem = new DownloadItem(url, new FileEntry(file, new Date()), id, folderPath);
                Preferences.incrementId(context);
                app.addDownload(downloadItem);
                notifyDataSetChanged();
                startDownload(downloadItem);
            } else {
                String fileExistMessage = String.format(context.getString(R.string.file_in_folder_is_already_exist), file, folderPath);
                Log.e(this.getClass().getSimpleName(), fileExistMessage);
                // Passes an empty source URL and a null folderType, so the retry in
                // addNamedDownload lands in the default download path under the numbered name.
                showOverwriteDialog(fileExistMessage, url, nfile, "", null).show();
            }

        } else {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates and looks up the child views only for a new row; a recycled row gets its holder
        // back from the view tag.
        ViewHolder holder = null; //to reference the child views for later actions
        //cell is not recycled. inflate a layout
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.listview_item_files, null);

            //setup the view holder
            holder = new ViewHolder();
            holder.horizontalProgress = (ProgressBar) view.findViewById(R.id.listview_item_files_progressBarHorizontal);
            holder.circularProgress = (ProgressBar) view.findViewById(R.id.listview_item_files_progressBarCircle);
            holder.nameView = (TextView) view.findViewById(R.id.listview_item_files_textview_fileName);
            holder.sizeView = (TextView) view.findViewById(R.id.listview_item_files_textview_fileSize);
            holder.dateView = (TextView) view.findViewById(R.id.listview_item_files_textview_fileCreationDate);
            holder.downloadedView = (TextView) view.findViewById(R.id.listview_item_files_textview_fileSizeDownloaded);
            holder.speedView = (TextView) view.findViewById(R.id.listview_item_files_textview_speed);
            holder.errorIcon = (ImageView) view.findViewById(R.id.listview_item_files_imageview_error);
            holder.pathView = (TextView) view.findViewById(R.id.listview_item_files_textview_savedToPath);
            holder.pausePanel = (LinearLayout) view.findViewById(R.id.listview_item_files_linearLayoutPausePanel);
            holder.pauseButton = (Button) view.findViewById(R.id.listview_item_files_button_pause);
            holder.resumeButton = (Button) view.findViewById(R.id.listview_item_files_button_resume);
            holder.stopPanel = (LinearLayout) view.findViewById(R.id.listview_item_files_linearLayoutStopPanel);
            holder.stopButton = (Button) view.findViewById(R.id.listview_item_files_button_stop);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Each element of items must be a DownloadItem, or this cast throws.
        DownloadItem download = (DownloadItem) items.get(position);
        holder.nameView.setText(download.getFile().getName());
        holder.sizeView.setText(FileUtils.formatSize(download.getFile().getSize()));
        holder.dateView.setText("" + download.getFile().getDate().toGMTString());
        holder.horizontalProgress.setProgress((int) download.getProgress());

        holder.downloadedView.setText(FileUtils.formatSize(download.getDownloaded()) + " / ");
        holder.pathView.setText(download.getSavePath());

        holder.speedView.setText(" " + String.valueOf(download.getSpeed()) + " kb/s");
        // Each button is tagged with this row's id on every bind, because a recycled row still
        // carries the tags of the item it showed before.
        holder.pauseButton.setTag(download.getId());
        holder.pauseButton.setOnClickListener(pauseListener);
        holder.resumeButton.setTag(download.getId());
        holder.resumeButton.setOnClickListener(resumeListener);
        holder.stopButton.setTag(download.getId());
        holder.stopButton.setOnClickListener(stopListener);

        // For an active item both bars and the speed are hidden. If it is paused, resume is
        // enabled and pause disabled; otherwise the stop panel is hidden and stop is disabled.
        if (download.isActive()) {
            holder.horizontalProgress.setVisibility(View.GONE);
            holder.circularProgress.setVisibility(View.GONE);

            holder.speedView.setVisibility(View.GONE);
            if (download.isPaused()) {
                holder.resumeButton.setEnabled(true);
                holder.pauseButton.setEnabled(false);
            } else {
                holder.stopPanel.setVisibility(View.GONE);
                holder.stopButton.setEnabled(false);
            }
        } else {
            // A known size above 0 gets the bar; a size of -1 (unknown) or 0 gets the spinning
            // circle.
            if (download.getFile().getSize() > 0) {
                holder.horizontalProgress.setVisibility(View.VISIBLE);
                holder.circularProgress.setVisibility(View.GONE);
            } else {
                holder.circularProgress.setVisibility(View.VISIBLE);
                holder.horizontalProgress.setVisibility(View.GONE);
            }
            if (download.isPaused()) {
                holder.resumeButton.setEnabled(false);
                holder.pauseButton.setEnabled(true);
            } else {
                holder.stopButton.setEnabled(true);
            }
            // A speed of -1 hides the speed text.
            if (download.getSpeed() == -1) {
                holder.speedView.setVisibility(View.GONE);
            } else {
                holder.speedView.setVisibility(View.VISIBLE);
            }
        }
        if (download.isFinished()) {
            holder.downloadedView.setVisibility(View.GONE);
        } else {
            holder.downloadedView.setVisibility(View.VISIBLE);
        }
        // Runs after the bar choice above, so an error hides both bars whatever was chosen before.
        if (download.isError()) {
            holder.errorIcon.setVisibility(View.VISIBLE);
            holder.horizontalProgress.setVisibility(View.GONE);
            holder.circularProgress.setVisibility(View.GONE);
        } else {
            holder.errorIcon.setVisibility(View.GONE);
        }

        // Unfinished and paused shows the pause panel and hides stop. Unfinished and not paused
        // hides the pause panel and shows stop only for an item that is not active. Finished hides
        // both panels.
        if (!download.isFinished()) {
            if (download.isPaused()) {
                holder.pausePanel.setVisibility(View.VISIBLE);
                holder.stopPanel.setVisibility(View.GONE);
            } else {
                holder.pausePanel.setVisibility(View.GONE);
                if (!download.isActive()) {
                    holder.stopPanel.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.pausePanel.setVisibility(View.GONE);
            holder.stopPanel.setVisibility(View.GONE);
        }
        return view;
    }
}
