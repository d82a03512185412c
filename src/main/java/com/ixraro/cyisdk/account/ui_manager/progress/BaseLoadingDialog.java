/*
 * Base for loading dialogs. A subclass sets context, then calls build, which inflates the layout
 * and passes it to initView. After that, show() wraps the view in a non-cancelable AlertDialog,
 * and doDismiss() closes it.
 */
package com.ixraro.cyisdk.account.ui_manager.progress;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.ixraro.cyisdk.account.R;

public abstract class BaseLoadingDialog {
    private BaseLoadingDialog baseLoadingDialog;
    public Context context;
    public AlertDialog dialog;
    private View contentView;
    private boolean isAlreadyShown;

    /**
     * context must be set first, since View.inflate uses it. The method returns the argument it
     * was given, not this.
     */
    public BaseLoadingDialog build(BaseLoadingDialog baseLoadingDialog, int viewResId){
        this.baseLoadingDialog = baseLoadingDialog;
        contentView = View.inflate(context, viewResId, null);
        initView(contentView);

        return baseLoadingDialog;
    }

    protected abstract void initView(View contentView);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
    }

    /**
     * Dismisses only when both dialog and context are set. isAlreadyShown stays true, so a later
     * show() on the same instance does nothing.
     */
    public void doDismiss() {
        if (dialog != null && context != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Shows at most once per instance; a repeat call returns early without building a new
     * AlertDialog.
     */
    protected void show() {
        if (isAlreadyShown) {
            return;
        }
        isAlreadyShown = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BaseLoadingHelper);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.setView(contentView);
        dialog.show();
    }

    /**
     * Treats empty, all-whitespace, "null" and "(null)" as missing; e.g. "  " gives true and
     * "Loading" gives false.
     */
    protected boolean isNull(CharSequence str) {
        return str == null || str.length() == 0
                || str.toString().trim().isEmpty()
                || str.toString().equals("null")
                || str.toString().equals("(null)");
    }


}
