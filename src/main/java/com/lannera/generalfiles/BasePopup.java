/*
 * Wraps a PopupWindow that drops down below an anchor view. Subclasses supply their content with
 * setContentView, usually from the onInit hook that the constructor calls. Each show or showAt
 * runs prepare first: it requires that content, calls onPrepare, and resets the background, size,
 * focus and touch settings before the window is displayed. Touches outside the window go to
 * PopupTouchListener, which dismisses it.
 */
package com.lannera.generalfiles;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup {
    protected final View anchorView;
    private View contentView;
    private Drawable background = null;
    final PopupWindow popupWindow;
    private final WindowManager windowManager;

    public BasePopup(View anchor) {
        this.anchorView = anchor;
        this.popupWindow = new PopupWindow(this.anchorView.getContext());
        this.popupWindow.setTouchInterceptor(new PopupTouchListener(this));
        this.windowManager = (WindowManager) this.anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);
        // This runs before any subclass constructor body, so subclass fields are still unset while
        // onInit executes.
        onInit();
    }

    private void prepare() {
        if (this.contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        onPrepare();
        if (this.background == null) {
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            this.popupWindow.setBackgroundDrawable(this.background);
        }
        this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setTouchable(true);
        // Focusable lets the window take key input, and together with outside touch it lets a tap
        // outside reach the touch interceptor.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setContentView(this.contentView);
    }

    protected void onInit() {
    }

    public void showAt(int xoff, int yoff) {
        prepare();
        // The offsets are in pixels, measured from the anchor's bottom-left corner.
        this.popupWindow.showAsDropDown(this.anchorView, xoff, yoff);
    }

    public void setContentView(View root) {
        this.contentView = root;
        this.popupWindow.setContentView(root);
    }

    public void show() {
        showAt(0, 0);
    }

    protected void onPrepare() {
    }

    public void dismiss() {
        this.popupWindow.dismiss();
    }
}
