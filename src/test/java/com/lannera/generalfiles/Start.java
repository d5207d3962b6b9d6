/*
 * Builds ActivitySearch through Robolectric's full create-start-resume setup while the local
 * server is already listening, then lets queued main-thread work run. It then draws the window,
 * plus any dialog still showing, into one bitmap. printTexts walks each drawn view tree in child
 * order and prints only the texts a user could see.
 */
package com.lannera.generalfiles;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import localserver.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): launches ActivitySearch as the launcher does, with the replacement
 * server running, draws the first screen into target/start.png and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // startOnce returns at once when an earlier test in this JVM has already started the
        // server.
        LocalServer.startOnce();
        ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // Taken after idle so that a dialog shown by queued work is seen; it is null when no
        // dialog was ever shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The size comes from the laid-out decor view, and createBitmap throws if either side is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        System.out.println("Screen:");
        printTexts(screen);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // A dialog has its own window, so the canvas is shifted to centre it over the screen:
            // a 480-wide screen and a 400-wide dialog give an x offset of 40.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            System.out.println("Dialog:");
            printTexts(dialogView);
        }
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is hidden, so a hidden view ends the
        // walk for its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
