/*
 * Wraps an AlertDialog showing a message and one positive button that calls the listener. The
 * dialog is built in the constructor; setLayout only records a size, which show applies to the
 * window once it is shown.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

/**
 * A message with one button, which tells the listener when it is pressed.
 */
public class MessageDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final AlertDialog dialog;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public MessageDialog(Activity activity, String message, String button, final OnConfirmListener listener, boolean cancelable) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onConfirm();
                    }
                })
                .create();
    }

    /**
     * Sizes the dialog in pixels; 0 keeps the size that the content needs.
     */
    public void setLayout(int width, int height) {
        // A value of 0 or less becomes WRAP_CONTENT; for example, setLayout(600, 0) gives a
        // 600-pixel-wide dialog as tall as its content.
        this.width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
        this.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void show() {
        dialog.show();
        // The size is applied after show, once the dialog's window exists.
        dialog.getWindow().setLayout(width, height);
    }
}
