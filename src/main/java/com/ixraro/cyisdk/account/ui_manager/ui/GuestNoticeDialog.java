/*
 * Builds a guest-login reminder dialog entirely in code, with a background panel holding a title,
 * a message and a cancel/confirm button row, plus a hidden notice banner layered over the panel.
 * The constructor creates the presenter, builds the views, wires the clicks and then installs
 * relativeLayout_all as the window content. initEvent must run after initNoticeView, because the
 * listeners attach to button layouts created during view building. Confirm hands off to the
 * presenter, while dealGuestLogin and dealLoginNotice post their view changes through handler.
 * Cancel reopens the email or main login dialog, depending on the parent dialog's type.
 */
package com.ixraro.cyisdk.account.ui_manager.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.cyisdk.account.ui_manager.presenter.GuestNoticePresenter;
import com.ixraro.cyisdk.account.ui_manager.util.AnimationUtils;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;

/**
 * 游客登录提醒弹窗<br/>
 */

public class GuestNoticeDialog extends BaseDialog {


    /**
     * Created in initGuestLoginOrNot and null until then; initEvent sets listeners on both, so
     * view building must come first.
     */
    LinearLayout linearLayout_GuestClick;
    LinearLayout linearLayout_CancelClick;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so work posted from
     * any thread runs there; construction must happen on a thread with a Looper.
     */
    Handler handler=new Handler();
    private GuestNoticePresenter guestNoticePresenter;


    /**
     * 初始化dialog
     *
     * @param context
     * @param parent_dialog 父类dialog
     * @param callback
     */
    public GuestNoticeDialog(Context context, BaseDialog parent_dialog, ISDKCallback<String> callback) {
        super(context, parent_dialog);
        this.dialogType = DialogTypeEnum.GUEST_NOTICE_DIALOG;
        this.callback = callback;
        this.parent_dialog = parent_dialog;
        // The presenter gets this dialog and the same callback before any view exists, so it must
        // not touch views during construction.
        guestNoticePresenter = new GuestNoticePresenter(context, this, callback);
        // Order matters: initNoticeView creates the button layouts, initEvent dereferences them,
        // and setContentView needs the finished relativeLayout_all.
        initNoticeView(context);
        initEvent(context);
        dialog.getWindow().setContentView(this.relativeLayout_all);
        // When parent_dialog is null, only the fixed prefix is logged.
        String str = (parent_dialog != null) ? "Create GuestNoticeDialog baseDialgo:" + parent_dialog.dialogType : "Create GuestNoticeDialog dialogType:";
        LogUtil.d(str);
    }

    /**
     * The banner is the same 354-unit width as the panel, pinned to the bottom of its
     * RelativeLayout container, and starts GONE until dealLoginNotice shows it.
     */
    private void initNotice(Context context) {
        linearLayout_Notice = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (size * 354), RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textView_BindOrLogin_Notice = new TextView(context);
        textView_BindOrLogin_Notice.setGravity(Gravity.CENTER);
        textView_BindOrLogin_Notice.setMinHeight((int) (size * 44));
        textView_BindOrLogin_Notice.setTextColor(Color.parseColor("#FFFFFF"));
        // The int cast truncates the scaled size, e.g. fontSize 3.3 gives 16.5, which becomes 16.
        textView_BindOrLogin_Notice.setTextSize((int) (fontSize * 5));
        textView_BindOrLogin_Notice.setPadding(2, 2, 2, 2);

        gradientDrawable_linearLayout_Notice = new GradientDrawable();
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the bottom corners are rounded, at 20 px.
        float[] bottom_corners = new float[]{0, 0, 0, 0, 20, 20, 20, 20};
        gradientDrawable_linearLayout_Notice.setCornerRadii(bottom_corners);
        gradientDrawable_linearLayout_Notice.setColor(Color.RED);
        // View.setBackground exists only from API 16; below that the banner gets no drawable, so
        // later setColor calls on it have no visible effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout_Notice.setBackground(gradientDrawable_linearLayout_Notice);
        }
        linearLayout_Notice.setLayoutParams(layoutParams);
        linearLayout_Notice.addView(textView_BindOrLogin_Notice);
        linearLayout_Notice.setGravity(Gravity.CENTER);
        linearLayout_Notice.setVisibility(View.GONE);
    }

    /**
     * 提醒界面初始化
     *
     * @param context
     */
    private void initNoticeView(Context context) {
        relativeLayout_all = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (size * 354), (int) (size * 210));
        this.relativeLayout_all.setLayoutParams(layoutParams);
        this.relativeLayout_all.setGravity(Gravity.CENTER);

        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (size * 354), (int) (size * 210)));
        // The background image is looked up by resource name through ResourcesUtil.
        linearLayout.setBackgroundResource(ResourcesUtil.getMipmap("bg"));
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // initNoticeMessage fills linearLayout with the text area and, through
        // initGuestLoginOrNot, the button row.
        initNoticeMessage(context);

        // Must run before the banner is added below, since it creates linearLayout_Notice.
        initNotice(context);

        RelativeLayout relativeLayout_Notice = new RelativeLayout(context);
        // The container is 248 units tall against the panel's 210. A banner at its minimum 44-unit
        // height therefore spans 204 to 248: it overlaps the panel by 6 units and extends 38 below
        // it.
        relativeLayout_Notice.setLayoutParams(new RelativeLayout.LayoutParams((int) (size * 354), (int) (size * 248)));
        relativeLayout_Notice.addView(linearLayout_Notice);
        relativeLayout_all.addView(linearLayout);
        // Added after the panel, so the banner container draws on top of it.
        relativeLayout_all.addView(relativeLayout_Notice);


    }

    /**
     * Left empty because this dialog has no lower info row.
     */
    @Override
    void initLinearLayout_DownInfo(Context context) {

    }

    /**
     * 处理游客登录
     * 游客登录成功处理
     */
    public void dealGuestLogin() {
        // Dismissal is posted so callers on background threads still dismiss on the handler's
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * 处理登录提示
     *
     * @param context
     * @param success
     * @param noticeMessage
     */
    public void dealLoginNotice(final Context context, boolean success, final String noticeMessage) {
        // Both branches differ only in banner color, green on success and red on failure. Each
        // overwrites the initial red set in initNotice.
        if (success) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Recolors the same drawable set as the banner background, so the change
                    // appears without resetting the background.
                    gradientDrawable_linearLayout_Notice.setColor(Color.parseColor("#3AAA4B"));
                    textView_BindOrLogin_Notice.setText(noticeMessage);
                    // Show and hide requests are issued back to back with 1000 and 5000 as their
                    // timing arguments; how these play out is decided in AnimationUtils.
                    AnimationUtils.showAndHiddenAnimation(linearLayout_Notice,
                            AnimationUtils.AnimationState.STATE_SHOW, 1000);
                    AnimationUtils.showAndHiddenAnimation(linearLayout_Notice,
                            AnimationUtils.AnimationState.STATE_HIDDEN, 5000);
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    gradientDrawable_linearLayout_Notice.setColor(Color.parseColor("#DE262B"));
                    textView_BindOrLogin_Notice.setText(noticeMessage);
                    AnimationUtils.showAndHiddenAnimation(linearLayout_Notice,
                            AnimationUtils.AnimationState.STATE_SHOW, 1000);
                    AnimationUtils.showAndHiddenAnimation(linearLayout_Notice,
                            AnimationUtils.AnimationState.STATE_HIDDEN, 5000);

                }
            });
        }
    }

    @Override
    public void initEvent(final Context context) {
        linearLayout_GuestClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNotFastClick returning false means the click came too soon after the previous
                // one, so it is dropped.
                if (!isNotFastClick()) {
                    return;
                }
                guestNoticePresenter.guestLoginEvent(context);
            }
        });
        linearLayout_CancelClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNotFastClick()) {
                    return;
                }
                // Returns to the screen the user came from. The email login dialog is reopened
                // with this dialog's grandparent as its parent, and the main login dialog with no
                // parent.
                if (parent_dialog.dialogType == DialogTypeEnum.EMAIL_LOGIN_DIALOG) {
                    new EmailLoginDialog(context, parent_dialog.parent_dialog, DialogTypeEnum.EMAIL_LOGIN_DIALOG,callback);
                } else if (parent_dialog.dialogType == DialogTypeEnum.LOGIN_DIALOG) {
                    new LoginDialog(context, null, callback);
                } else {
                    // For any other parent type, the method returns before dismiss, so this dialog
                    // stays open.
                    return;
                }
                // Dismisses only after the replacement dialog has been constructed.
                dismiss();
            }
        });
    }



    /**
     * 创建游客确定和取消布局
     *
     * @param context
     */
    void initGuestLoginOrNot(Context context) {

        // The 354-unit row is split into two 177-unit halves; cancel is added first, so it sits on
        // the left.
        LinearLayout linearLayout_bottom = new LinearLayout(context);
        linearLayout_bottom.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearLayout_Params_bottom = new LinearLayout.LayoutParams((int) (size * 354), (int) (size * 33));
        linearLayout_Params_bottom.setMargins(0, 0, 0, 0);
        linearLayout_bottom.setLayoutParams(linearLayout_Params_bottom);

        linearLayout_bottom.setGravity(Gravity.CENTER_VERTICAL);

        linearLayout_CancelClick = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayout_Params_CancelClick = new LinearLayout.LayoutParams((int) (177 * size), (int) (33 * size));
        linearLayout_CancelClick.setLayoutParams(linearLayout_Params_CancelClick);
        linearLayout_CancelClick.setGravity(Gravity.CENTER);
        TextView textView_CancelClick = new TextView(context);
        LinearLayout.LayoutParams layoutParams_textView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        String cancelInfo = ResourcesUtil.getMessage("cyisdk_guest_login_cancel");
        textView_CancelClick.setText(cancelInfo);
        textView_CancelClick.setTextColor(Color.parseColor("#FFFFFF"));
        /*防止线性布局没有弹起水波纹*/
        textView_CancelClick.setClickable(false);
        textView_CancelClick.setTextSize((int) (fontSize * 4));
        textView_CancelClick.setLayoutParams(layoutParams_textView);
        linearLayout_CancelClick.addView(textView_CancelClick);

        linearLayout_GuestClick = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayout_Params_Visitor = new LinearLayout.LayoutParams((int) (177 * size), (int) (33 * size));
        linearLayout_GuestClick.setLayoutParams(linearLayout_Params_Visitor);
        linearLayout_GuestClick.setGravity(Gravity.CENTER);
        TextView textView_Guest = new TextView(context);
        LinearLayout.LayoutParams layoutParams_textView_Guest = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        String guestInfo = ResourcesUtil.getMessage("cyisdk_guest_login_verify");
        textView_Guest.setText(guestInfo);
        textView_Guest.setTextColor(Color.parseColor("#FFFFFF"));
        /*防止线性布局没有弹起水波纹*/
        textView_Guest.setClickable(false);
        textView_Guest.setTextSize((int) (fontSize * 4));
        textView_Guest.setLayoutParams(layoutParams_textView_Guest);
        linearLayout_GuestClick.addView(textView_Guest);

        linearLayout_bottom.addView(linearLayout_CancelClick);
        linearLayout_bottom.addView(linearLayout_GuestClick);

        // Appended after the 167-unit text area, so the panel stacks 167 + 33 = 200 of its 210
        // units.
        linearLayout.addView(linearLayout_bottom);

    }

    void initNoticeMessage(Context context) {
        // The text area is narrower than the 354-unit panel and is positioned by the panel's
        // CENTER_HORIZONTAL gravity.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (size * 284), (int) (size * 167));
        RelativeLayout relativeLayout_TopInfo = new RelativeLayout(context);
        relativeLayout_TopInfo.setLayoutParams(layoutParams);
        linearLayout.addView(relativeLayout_TopInfo);

        TextView textView_Title = new TextView(context);
        RelativeLayout.LayoutParams layoutParams_Title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_Title.setMargins(0, (int) (44 * size), 0, 0);
        textView_Title.setLayoutParams(layoutParams_Title);
        textView_Title.setTextSize((int) (fontSize * 5.3));
        String title = ResourcesUtil.getMessage("cyisdk_guest_login_title");
        textView_Title.setText(title);
        textView_Title.setTextColor(Color.parseColor("#FFFFFF"));
        textView_Title.setGravity(Gravity.CENTER_HORIZONTAL);
        // The fixed id 222 lets the message be placed BELOW the title; it must match the rule set
        // on the message.
        textView_Title.setId(222);
        relativeLayout_TopInfo.addView(textView_Title);

        TextView textView_Message = new TextView(context);
        RelativeLayout.LayoutParams layoutParams_message = new RelativeLayout.LayoutParams((int) (size * 284), RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_message.setMargins(0, (int) (6 * size), 0, (int) (5 * size));
        layoutParams_message.addRule(RelativeLayout.BELOW, 222);
        textView_Message.setLayoutParams(layoutParams_message);
        textView_Message.setTextSize((int) (fontSize * 4));
        String message = ResourcesUtil.getMessage("cyisdk_guest_login_message");
        textView_Message.setText(message);
        textView_Message.setTextColor(Color.parseColor("#FFFFFF"));
        textView_Message.setGravity(Gravity.CENTER);
        relativeLayout_TopInfo.addView(textView_Message);

        // Called last so the button row lands under the text area in linearLayout's vertical
        // order.
        initGuestLoginOrNot(context);
    }
}
