/*
 * Keeps one shared loading dialog in showingWaitDialog. show() reuses that instance for the same
 * context, or dismisses and replaces it when the context differs. It then sets the message and
 * builds or refreshes the view before showing. The static dismiss methods close the shared
 * instance and clear it, so the next show() creates a fresh one.
 */
package com.ixraro.cyisdk.account.ui_manager.progress;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.cyisdk.account.R;

public class LoadingDialog extends BaseLoadingDialog {
    private static String TAG;

    private RelativeLayout box_body;
    private ProgressView progress;
    private TextView message_info;
    private View contentView;
    private String message;

    /**
     * Private, so instances come only from show(); each construction rewrites the static TAG.
     */
    private LoadingDialog(){
        TAG = getClass().getSimpleName();
    }

    private static LoadingDialog showingWaitDialog;

    /**
     * The Handler is created on the calling thread, which must have a Looper; delay is in
     * milliseconds. The delayed call closes whatever instance is shared when it fires, which may
     * be newer than the one shown when it was posted.
     */
    public static void dismiss(int delay){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },delay);
    }

    public static void dismiss() {
        if (showingWaitDialog != null) {
            showingWaitDialog.doDismiss();
        }
        // Cleared even when nothing was showing, so the next show() always builds a new instance.
        showingWaitDialog = null;
    }
    /**
     * Does nothing before initView has stored contentView. A message that isNull rejects hides the
     * text line.
     */
    private void refreshView(){
        if(contentView != null){
            box_body.setBackgroundResource(R.drawable.rect_transparent);

            progress.setup(R.color.blue);


            if(isNull(message)){
                message_info.setVisibility(View.GONE);
            }else{
                message_info.setVisibility(View.VISIBLE);
                message_info.setText(message);
            }

        }
    }

    /**
     * Held under the class lock so concurrent calls cannot both create a shared instance. With the
     * same context, the instance is reused: its view is refreshed, and because it was already
     * shown, show() returns early.
     */
    public static LoadingDialog show(Context context , String message) {
        synchronized (LoadingDialog.class) {
            LoadingDialog dlg = showingWaitDialog;
            if (dlg == null) {
                dlg = new LoadingDialog();
                showingWaitDialog = dlg;
            }else if(dlg.context != context){
                dismiss();
                dlg = new LoadingDialog();
                showingWaitDialog = dlg;
            }

            dlg.context = context;
            dlg.message = message;
            // build calls initView, which calls refreshView, so message must be set before this
            // line. A dialog already showing keeps its view, which shows the new message.
            if (dlg.contentView == null) {
                dlg.build(dlg,R.layout.cy_dialog_loading);
            } else {
                dlg.refreshView();
            }
            dlg.show();

            return dlg;
        }
    }


    @Override
    protected void initView(View contentView) {
        this.contentView = contentView;

        box_body = (RelativeLayout) contentView.findViewById(R.id.box_body);

        progress = (ProgressView) contentView.findViewById(R.id.loading_progress);

        message_info = (TextView) contentView.findViewById(R.id.message_info);

        refreshView();
    }

    public void setMessage(String message){
        this.message = message;
        refreshView();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
    }
}
