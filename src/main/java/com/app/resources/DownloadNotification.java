/*
 * Builds Android status-bar notifications for a download: one that shows progress and one that
 * marks it complete, both built from state held in setter-filled fields. The constructor creates a
 * back-stack PendingIntent to the given activity class. Setters change the text, icons and counts.
 * Each build call reads those fields, stores its result in the shared notification field and
 * returns it. Devices below Honeycomb get a Notification filled with a custom RemoteViews layout,
 * and newer ones use NotificationCompat.Builder.
 */
package com.app.resources;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

public class DownloadNotification {

    private int maxProgress = 100;

    private int progress = 0;

    /**
     * Starts at 0 and must be set to a nonzero value before buildProgressNotification runs below
     * Honeycomb, because that path divides by it.
     */
    private int total;

    private PendingIntent contentIntent = null;

    private String title = "Download";

    private String text = "In progress";

    private int icon = ResourceIds.icon;

    private int largeIcon = ResourceIds.icon;

    private Context context;

    /**
     * Shared by both build methods. The pre-Honeycomb progress path reuses it when it is already
     * set, while every other path replaces it.
     */
    private Notification notification = null;

    /**
     * Read once per instance and used by both build methods to pick the layout path.
     */
    private final int sdkVersion = Build.VERSION.SDK_INT;

    public DownloadNotification(Context context, Class targetClass) {
        this.context = context;
        // Runs after context is assigned because both the Intent and the TaskStackBuilder need it.
        setTargetClass(targetClass);
    }

    public Notification buildProgressNotification() {
        // Before Honeycomb the notification is built from a custom RemoteViews layout
        if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
            // The object is reused across progress updates, so its first timestamp and ticker
            // title stay in place. Later setTitle calls do not reach it on this path.
            if(notification == null) {
                notification = new Notification(icon, title,
                        System.currentTimeMillis());
            }
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.contentView = new RemoteViews(context.getPackageName(),
                    LayoutIds.download_progress);

            notification.contentIntent = contentIntent;
            notification.contentView.setTextViewText(ViewIds.status_text, text);
            // Integer division truncates, so progress 7 and total 2 give "3%". A total of 0 throws
            // ArithmeticException here.
            notification.contentView.setTextViewText(ViewIds.percentage, progress/total + "%");
            notification.contentView.setProgressBar(ViewIds.status_progress, maxProgress, progress, false);
        } else {
            // A fresh builder is made on each call, so nothing carries over between updates. The
            // text field fills the title slot and the title field becomes the ticker.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentIntent(contentIntent);
            builder.setAutoCancel(false);
            builder.setContentTitle(text);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
            builder.setSmallIcon(icon);
            builder.setProgress(maxProgress, progress, false);
            builder.setOngoing(true);
            builder.setTicker(title);
            notification = builder.build();
        }
        return notification;
    }

    public void setTargetClass(Class targetClass) {
        Intent notificationIntent = new Intent(context, targetClass);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(targetClass);
        stackBuilder.addNextIntent(notificationIntent);
        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent with request code 0
        // before creating a new one, so notifications still holding the old one can no longer fire
        // it.
        contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public Notification buildCompleteNotification() {
        if(sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
            // Always a new object, unlike the progress path, so the ongoing flag set during
            // progress updates is not carried into the completed notification.
            notification = new Notification(icon, title, System.currentTimeMillis());
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.contentView = new RemoteViews(context.getPackageName(),
                    LayoutIds.download_end);
            notification.contentView.setTextViewText(ViewIds.status_text, text);
            notification.contentView.setTextViewText(ViewIds.complete_text, title);
            notification.contentIntent = contentIntent;
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentIntent(contentIntent);
            builder.setAutoCancel(true);
            // Title and text swap roles here: the text field is the headline and the title field
            // becomes the body line.
            builder.setContentTitle(text);
            builder.setContentText(title);
            builder.setSmallIcon(icon);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
            builder.setOngoing(false);
            builder.setTicker(title);
            notification = builder.build();
        }
        return notification;
    }
}
