/*
 * Dismisses the popup on a touch outside its window and consumes that event. Any other touch
 * returns false, so the window handles it normally.
 */
package com.lannera.generalfiles;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
    final BasePopup popup;

    PopupTouchListener(BasePopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_OUTSIDE) {
            return false;
        }
        this.popup.popupWindow.dismiss();
        return true;
    }
}
