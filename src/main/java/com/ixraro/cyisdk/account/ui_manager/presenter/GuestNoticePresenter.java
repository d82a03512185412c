/*
 * Starts a guest login from the guest-notice dialog and routes its result. guestLoginEvent logs
 * the button and calls ISDKThird.GuestLogin. On error the dialog shows the failure notice. On
 * success the result goes to the constructor's callback before the dialog finishes the guest
 * login. Both dialog steps run only when baseDialog is a GuestNoticeDialog, so any other
 * BaseDialog skips the UI update and still receives the callback.
 */
package com.ixraro.cyisdk.account.ui_manager.presenter;

import android.content.Context;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.model.ISDKThird;
import com.ixraro.cyisdk.account.ui_manager.model.ISDK_AccountInfo;
import com.ixraro.cyisdk.account.ui_manager.ui.BaseDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.GuestNoticeDialog;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.mbi.manager.MBILogManager;

public class GuestNoticePresenter {
    BaseDialog baseDialog;
    ISDK_AccountInfo isdk_accountInfo;
    ISDKCallback callback;

    public GuestNoticePresenter(Context context, BaseDialog baseDialog, ISDKCallback<String> callback) {
        this.baseDialog = baseDialog;
        isdk_accountInfo = AccountManager.isdk_accountInfo;
        this.callback = callback;
    }

    public void guestLoginEvent(final Context context) {
        MBILogManager.printPageButLog(context, "start_account", "guest_login", "-1", "-1");
        ISDKThird.GuestLogin(context, new ISDKCallback<String>() {
            @Override
            public void onError(ISDKException e) {
                if (baseDialog instanceof GuestNoticeDialog) {
                    GuestNoticeDialog dialog = (GuestNoticeDialog) baseDialog;
                    // The notice text joins message and code with "-", e.g. "timeout" with code
                    // 500 gives "timeout-500".
                    dialog.dealLoginNotice(context, false, e.getMessage() + "-" + e.getErrCode());
                }
            }

            @Override
            public void onSuccess(String result) {
                // The callback runs before the dialog is updated, so the caller sees the login
                // result first.
                callback.onSuccess(result);
                if (baseDialog instanceof GuestNoticeDialog) {
                    GuestNoticeDialog dialog = (GuestNoticeDialog) baseDialog;
                    dialog.dealGuestLogin();
                }
            }
        });
    }
}
