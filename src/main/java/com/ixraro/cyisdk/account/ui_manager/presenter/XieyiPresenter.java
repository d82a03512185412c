/*
 * Fetches a text for XieyiDialog through AccountManager.getXieyi, keyed by app id and language.
 * The dialog's dealShowXieyi receives either the fetched text or a localized error string, with a
 * flag for which it is.
 */
package com.ixraro.cyisdk.account.ui_manager.presenter;

import android.content.Context;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.ui.XieyiDialog;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;

public class XieyiPresenter {
    XieyiDialog baseDialog;
    public XieyiPresenter(Context context, XieyiDialog baseDialog) {
        this.baseDialog=baseDialog;
    }
    /**
     * appId and language are passed through unchanged; the result arrives asynchronously in the
     * callback below.
     */
    public void getXieyi(final Context context, String appId, String language) {
        AccountManager.getInstance().getXieyi(context, appId, language, new ISDKCallback<String>() {
            @Override
            public void onError(ISDKException e) {
                LogUtil.d("getXieyi failed："+e.toString());
                System.out.println(e.getErrCode()+":"+e.getMessage());
                // The dialog gets the resource string "isdk_textView_xieyi_error" rather than the
                // exception text, which goes only to the logs.
                baseDialog.dealShowXieyi(context, false, ResourcesUtil.getMessage("isdk_textView_xieyi_error"));
            }
            @Override
            public void onSuccess(String s) {
                LogUtil.d("getXieyi success："+s);
                // A newline is appended to the fetched text before it is shown.
                baseDialog.dealShowXieyi(context, true, s + "\n");
            }
        });
    }
}
