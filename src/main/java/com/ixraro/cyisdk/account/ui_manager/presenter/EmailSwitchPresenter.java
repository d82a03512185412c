/*
 * Backs a dialog of stored email accounts: the constructor reads the saved accounts through
 * CYISDKDBHelper.queryData() into accountInfos and records their count, and the click handlers
 * then delete or switch to one email. Switching goes through
 * AccountManager.emailSwitchWithOutLogin. On error the dialog shows the message and code. On
 * success the dialog is closed, switch logs are written and the result is passed to the callback
 * given at construction. Each handler writes an MBILogManager page/button log for its outcome.
 */
package com.ixraro.cyisdk.account.ui_manager.presenter;

import android.content.Context;
import android.util.Log;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.model.ISDK_AccountInfo;
import com.ixraro.cyisdk.account.ui_manager.ui.BaseDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.EmailSwitchHistoryDialog;
import com.ixraro.cyisdk.account.ui_manager.util.CYISDKDBHelper;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.mbi.manager.MBILogManager;

import java.util.List;

public class EmailSwitchPresenter {
    /**
     * Filled once by the constructor and not reloaded by clickDelEmail, so after a delete both
     * fields still describe the list as it was loaded.
     */
    public List<ISDK_AccountInfo> accountInfos;
    public int localAccountSize;
    ISDKCallback<String> callback;
    BaseDialog baseDialog;
    ISDK_AccountInfo isdk_accountInfo;

    /**
     * baseDialog must be an EmailSwitchHistoryDialog, because clickEmailEvent casts it without
     * checking.
     */
    public EmailSwitchPresenter(Context context, BaseDialog baseDialog, ISDKCallback callback) {
        this.baseDialog = baseDialog;
        isdk_accountInfo = AccountManager.isdk_accountInfo;
        getAccountInfo(context);
        this.callback = callback;
    }

    public void clickDelEmail(Context context, String email) {
        try {
            // The email is looked up to find its cyId, and the row is deleted by that id. Any
            // exception from the lookup or the delete is caught here, and only "fail" is logged.
            CYISDKDBHelper.getInstance(context).delete(CYISDKDBHelper.getInstance(context).queryData(email).getCyId());
            MBILogManager.printPageButLog(context, "history", "success", email, "-1");
        } catch (Exception e) {
            MBILogManager.printPageButLog(context, "history", "fail", email, "-1");
        }
    }

    /**
     * Switches to a saved email without asking for a password, and lets the dialog report the
     * outcome.
     */
    public void clickEmailEvent(final Context context, final String emailName) {
        MBILogManager.printPageButLog(context, "emai_login", "saved_email", emailName, "-1");
        AccountManager.getInstance().emailSwitchWithOutLogin(context, emailName, new ISDKCallback<String>() {
            @Override
            public void onError(ISDKException e) {
                MBILogManager.printPageButLog(context, "emai_login", "fail_savedemail", emailName, "-1");
                ((EmailSwitchHistoryDialog) baseDialog).dealBindOrLoginNotice(context, false, e.getMessage() + "(" + e.getErrCode() + ")");
            }

            @Override
            public void onSuccess(String result) {
                ((EmailSwitchHistoryDialog) baseDialog).dealClose();
                MBILogManager.printPageButLog(context, "emai_login", "success_savedemail", emailName, "-1");
                // The cyId is read from AccountManager.isdk_accountInfo when the switch succeeds,
                // not from the snapshot taken in the constructor, so it names the account just
                // switched to.
                MBILogManager.printSwitchLog(context, "email", AccountManager.isdk_accountInfo.getCyId(), "1");
                callback.onSuccess(result);
            }
        });
    }


    /**
     * queryData() must return a non-null list, or size() throws from inside the constructor.
     */
    void getAccountInfo(Context context) {
        Log.e("TAG", "=========== queryData ===========");
        accountInfos = CYISDKDBHelper.getInstance(context).queryData();
        localAccountSize = accountInfos.size();
    }
}
