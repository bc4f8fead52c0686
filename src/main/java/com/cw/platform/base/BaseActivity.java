/*
 * Base activity for the SDK screens, giving them confirm dialogs, a single loading dialog, short
 * toasts and keyboard hiding. Creating any screen also makes sure the app-wide AppLifecycle
 * exists. showLoading and hideLoading post to the UI thread, so background callbacks may call
 * them. They share the loadingDialog field, which holds at most one dialog at a time.
 */
package com.cw.platform.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cw.platform.sdk.AppLifecycle;

/**
 * SDK页面的基类：对话框、加载提示、消息提示
 */
public class BaseActivity extends Activity {
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLifecycle.get(this);
    }

    public void showConfirmDialog(boolean cancelable, int icon, String title, String message,
            String positive, DialogInterface.OnClickListener positiveListener,
            String negative, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setCancelable(cancelable)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener);
        // An icon id of 0 means no icon; the short overload passes 0 together with cancelable set
        // to true.
        if (icon != 0) {
            builder.setIcon(icon);
        }
        builder.create().show();
    }

    public void showConfirmDialog(String title, String message,
            String positive, DialogInterface.OnClickListener positiveListener,
            String negative, DialogInterface.OnClickListener negativeListener) {
        showConfirmDialog(true, 0, title, message, positive, positiveListener, negative, negativeListener);
    }

    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second showLoading while a dialog is showing does nothing, so a single
                // hideLoading always clears it.
                if (loadingDialog == null) {
                    loadingDialog = ProgressDialog.show(BaseActivity.this, null, "请稍候...");
                }
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    // Clearing the field lets the next showLoading create a fresh dialog.
                    loadingDialog = null;
                }
            }
        });
    }

    public void showMessage(final String msg) {
        // Posted to the UI thread, so it can be called from PayApi callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void hideSoftInput() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is done.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
