/*
 * Turns Twitter tweet-composer broadcasts into calls on the callback held by the TwitterHelper
 * singleton, each handed to QueueWorkUtil.runInMain. Upload success calls onSuccess. Upload
 * failure and compose cancel both call onError with code 90002, and any other action is ignored.
 */
package com.ixraro.cyisdk.account.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.QueueWorkUtil;

/**
 * 当消息分享后回调
 */

public class CYISDKTwitterResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each recognised action assigns a runnable and every other action returns early, so
        // runInMain is never handed null.
        Runnable runnable = null;
        LogUtil.d("CYISDKTwitterResultReceiver: onReceive share");
        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
            // The tweet id is read only for the log line and is not passed to the callback.
            final Long tweetId = intent.getExtras().getLong("EXTRA_TWEET_ID");
            System.out.println("share success");
            LogUtil.d("CYISDKTwitterResultReceiver: onReceive share success: tweetId: "+tweetId);

            runnable = new Runnable() {
                @Override
                public void run() {
                    // The callback is looked up when the runnable runs, not when the broadcast
                    // arrives, so a callback cleared in between is skipped.
                    if(TwitterHelper.getInstance().callback!=null){
                        TwitterHelper.getInstance().callback.onSuccess("share success");
                    }
                }
            };
        }else if("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())){
            System.out.println("share failed");
            LogUtil.d("CYISDKTwitterResultReceiver: onReceive share failed");

            runnable = new Runnable() {
                @Override
                public void run() {
                    if(TwitterHelper.getInstance().callback!=null){
                        TwitterHelper.getInstance().callback.onError(new ISDKException(90002,"share failed"));
                    }
                }
            };
        }else if("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(intent.getAction())){
            System.out.println("share cancel");
            LogUtil.d("CYISDKTwitterResultReceiver: onReceive share cancel");

            runnable = new Runnable() {
                @Override
                public void run() {
                    if(TwitterHelper.getInstance().callback!=null){
                        // Cancel reports the same error code as upload failure, so callers tell
                        // them apart only by the message text.
                        TwitterHelper.getInstance().callback.onError(new ISDKException(90002,"share canel"));
                    }
                }
            };
        }else {
            return;
        }

        QueueWorkUtil.runInMain(runnable);
    }
}
