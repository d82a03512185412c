/*
 * Builds the shared frame of the account dialogs and handles their back navigation. The
 * constructor creates and shows a full-screen Dialog. initView then builds a background card and a
 * rounded grey center panel holding a title, a divider, the subclass content from
 * initLinearLayout_DownInfo and a hidden notice strip. Every dimension is a design unit multiplied
 * by size or fontSize. The back button's handler uses dialogType and the parent_dialog chain to
 * decide whether to only close, reshow the previous window, or open a new LoginDialog,
 * EmailLoginDialog or EmailSwitchHistoryDialog.
 */
package com.ixraro.cyisdk.account.ui_manager.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.util.ScreenUtil;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;
import com.ixraro.cyisdk.core.utils.SPUtils;

import java.util.ArrayList;

public abstract class BaseDialog {
    /**
     * Minimum gap in milliseconds between clicks that isNotFastClick accepts: clicks at 1000 and
     * 2000 are 1000 apart, which is not over 1500, so the second is rejected.
     */
    public static final int DELAY = 1500;
    /**
     * Both lists are fetched from AccountManager for the given context each time a dialog is
     * constructed.
     */
    public ArrayList<String> horLoginTypeArray;
    public ArrayList<String> verLoginTyepArray;

    protected static BaseDialog baseDialog_mySelf;
    /**
     * Passed on to every dialog that the back handler opens, so the result still reaches the same
     * receiver.
     */
    protected ISDKCallback<String> callback;
    /**
     * Chooses both whether the back button becomes visible and which branch its click takes, so it
     * must be set before initView runs.
     */
    protected DialogTypeEnum dialogType;

    protected Dialog dialog;
    protected LinearLayout linearLayout;
    protected RelativeLayout relativeLayout_all;

    protected ImageButton imageButton_back;
    protected ImageButton imageButton_colse;
    private TextView textView_Account;

    protected LinearLayout linearLayout_CenterRec;


    protected LinearLayout linearLayout_Notice;
    protected TextView textView_BindOrLogin_Notice;
    protected GradientDrawable gradientDrawable_linearLayout_Notice;

    private RelativeLayout relativeLayout_title;
    private View view_Line;
    private RelativeLayout relativeLayout_CenterRec;
    /**
     * The register and set-password back branches reach the previous dialog through
     * self_dialog.parent_dialog, so dialogs of those types need it assigned.
     */
    protected BaseDialog self_dialog;
    public enum DialogTypeEnum {
        LOGIN_DIALOG,
        GUEST_NOTICE_DIALOG,
        EMAIL_LOGIN_DIALOG,
        EMAIL_REG_DIALOG,
        EMAIL_SETPASSWORD_DIALOG,
        XIEYI_DIALOG,
        EMAIL_HISTORY, EMAIL_BIND, EMAIL_REG_BIND, EMAIL_SETPASSWORD_BIND, EMAIL_SWITCH
    }

    /**
     * Scale factor applied to design units such as 480 * size; fontSize plays the same role for
     * text sizes.
     */
    protected float size;
    protected float fontSize;
    /**
     * The dialog that opened this one, or null for a first dialog; back navigation and dismiss
     * walk up this chain.
     */
    protected BaseDialog parent_dialog;

    /**
     * Reads the scale factors and login lists, then shows the window at once; nothing here sets
     * its content view.
     */
    public BaseDialog(Context context, BaseDialog baseDialog)
    {
        this.size = ScreenUtil.getSize(context);
        this.fontSize = ScreenUtil.getFontSize(context);
        horLoginTypeArray = AccountManager.getInstance().getHorLoginArray(context);
        verLoginTyepArray = AccountManager.getInstance().getVerLoginArray(context);

        // The style is looked up by name through ResourcesUtil; overriding onBackPressed with an
        // empty body means the hardware back key cannot close the dialog, leaving imageButton_back
        // as the only way back.
        dialog = new Dialog(context, ResourcesUtil.getStyle("Dialog_Fullscreen")){
            @Override
            public void onBackPressed() {
                // the back key is ignored
            }
        };
        dialog.show();

    }

    /**
     * Needs linearLayout_CenterRec to exist already, which initCenterRec ensures by creating it
     * before calling this method.
     */
    private void initAccountTitleAndLine(Context context)
    {
        textView_Account = new TextView(context);
        textView_Account.setText(ResourcesUtil.getString("isdk_bind_account"));
        textView_Account.setTextColor(Color.parseColor("#333333"));
        LinearLayout.LayoutParams layoutParams_textView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_textView.topMargin = (int)(15 * this.size);
        layoutParams_textView.gravity = Gravity.CENTER_HORIZONTAL;
        this.textView_Account.setLayoutParams(layoutParams_textView);
        // The int cast truncates: with fontSize 2.5 the text size is 15.
        this.textView_Account.setTextSize((int)(6 * this.fontSize));
        this.textView_Account.getPaint().setFakeBoldText(true);

        this.linearLayout_CenterRec.addView(textView_Account);
        textView_Account.setGravity(Gravity.CENTER_HORIZONTAL);

        view_Line = new View(context);
        view_Line.setBackgroundColor(Color.parseColor("#D1D1D1"));
        // Both dimensions are truncated to int, so a size below 1 makes the divider 0 pixels high.
        LinearLayout.LayoutParams linearLayout_lp_height1 = new LinearLayout.LayoutParams((int) (380 * this.size), (int)(1 * this.size));
        linearLayout_lp_height1.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout_lp_height1.topMargin = (int)(14 * this.size);
        view_Line.setLayoutParams(linearLayout_lp_height1);
        this.linearLayout_CenterRec.addView(view_Line);

    }
    /**
     * The outer 480 x 308 box has 8 units of top padding, so the 300-high panel sits 8 units below
     * the card's top. The panel is a RelativeLayout, which lets the notice strip overlay the
     * vertical content.
     */
    private void initCenterRec(Context context)
    {
        LinearLayout linearLayout_totleCenterRec = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams((int) (480 * this.size), (int)(308 * this.size));
        linearLayout_totleCenterRec.setLayoutParams(layoutParams);
        linearLayout_totleCenterRec.setPadding(0, (int)(8*this.size), 0, 0);

        relativeLayout_CenterRec = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams_CenterRec
                = new RelativeLayout.LayoutParams((int) (480 * this.size), (int)(300 * this.size));
        relativeLayout_CenterRec.setLayoutParams(layoutParams_CenterRec);

        GradientDrawable gradientDrawable_relativeLayout = new GradientDrawable();
        gradientDrawable_relativeLayout.setShape(GradientDrawable.RECTANGLE); // 设置形状为矩形
        gradientDrawable_relativeLayout.setColor(Color.parseColor("#F5F5F5"));
        gradientDrawable_relativeLayout.setCornerRadius(20f); // 设置圆角半径，调整这个值以控制圆角的大小
        // Below API 16 the background is not applied, so the panel has no rounded grey fill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            relativeLayout_CenterRec.setBackground(gradientDrawable_relativeLayout);
        }

        linearLayout_CenterRec = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams_linearLayout_CenterRec
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout_CenterRec.setLayoutParams(layoutParams_linearLayout_CenterRec);
        linearLayout_CenterRec.setOrientation(LinearLayout.VERTICAL);
        this.linearLayout_CenterRec.setGravity(Gravity.CENTER_HORIZONTAL);

        // The title and divider are added first, so the subclass content appears below them.
        initAccountTitleAndLine(context);
        initLinearLayout_DownInfo(context);
        initLinearLayoutBindOrLoginNotice(context);

        // Runs while the views are still being built, so dialogType, parent_dialog and
        // imageButton_back must already be set.
        initEvent(context);

        relativeLayout_CenterRec.addView(linearLayout_CenterRec);
        // Added last, so the notice is drawn on top of the bottom 70 units of the 300-high panel.
        relativeLayout_CenterRec.addView(linearLayout_Notice);

        linearLayout_totleCenterRec.addView(relativeLayout_CenterRec);
        this.linearLayout.addView(linearLayout_totleCenterRec);
    }


    /**
     * Creates the notice strip anchored to the panel bottom and hidden with GONE; its text view
     * and drawable are kept in fields so that text, color and visibility can be changed later.
     */
    private void initLinearLayoutBindOrLoginNotice(Context context)
    {
        linearLayout_Notice = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams_linearLayout_Notice = new RelativeLayout.LayoutParams(
                (int)(480 * this.size) , (int)(70 * this.size));
        layoutParams_linearLayout_Notice.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        textView_BindOrLogin_Notice = new TextView(context);
        textView_BindOrLogin_Notice.setGravity(Gravity.CENTER);
        textView_BindOrLogin_Notice.setTextColor(Color.parseColor("#FFFFFF"));
        textView_BindOrLogin_Notice.setTextSize((int)(5 * this.fontSize));

        gradientDrawable_linearLayout_Notice = new GradientDrawable();
        // The radii come in pairs for the top-left, top-right, bottom-right and bottom-left
        // corners; 20 matches the panel's corner radius, so the strip follows its rounded bottom.
        gradientDrawable_linearLayout_Notice.setCornerRadii(new float[]{0, 0, 0, 0, 20, 20, 20, 20}); // 只设置下方的两个角的半径
        gradientDrawable_linearLayout_Notice.setColor(Color.RED); // 设置背景颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout_Notice.setBackground(gradientDrawable_linearLayout_Notice);
        }

        linearLayout_Notice.setLayoutParams(layoutParams_linearLayout_Notice);

        linearLayout_Notice.addView(textView_BindOrLogin_Notice);
        linearLayout_Notice.setGravity(Gravity.CENTER);
        linearLayout_Notice.setVisibility(View.GONE);

    }


    /**
     * Hook for the subclass to add its own views to linearLayout_CenterRec; it is called after the
     * title and divider are added.
     */
    abstract void initLinearLayout_DownInfo(Context context);


    /**
     * Static, so one throttle is shared by every dialog; it starts at 0, so the first call always
     * passes.
     */
    private static long lastClickTime;
    /**
     * Records the time only when a click is accepted, so the window runs from the last accepted
     * click: with an accept at 10000, 11000 is rejected and 11600 passes (1600 > 1500).
     */
    public static boolean isNotFastClick() {
        long currentTime = System.currentTimeMillis();
        System.out.println("currentTime - lastClickTime = " + (currentTime-lastClickTime));
        if (currentTime- lastClickTime > DELAY) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }


    /**
     * Builds the root tree: a 495 x 350 RelativeLayout wrapping a same-sized vertical layout with
     * the "bg" mipmap background, into which initCenterRec adds the panel.
     */
    void initView(Context context)
    {
        this.relativeLayout_all = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(495 * this.size), (int)(350 * this.size));
        this.relativeLayout_all.setLayoutParams(layoutParams);
        this.relativeLayout_all.setGravity(Gravity.CENTER);

        this.linearLayout = new LinearLayout(context);
        this.linearLayout.setOrientation(LinearLayout.VERTICAL);
    //设置自适应
        LinearLayout.LayoutParams layoutParams3
                =new LinearLayout.LayoutParams((int)(495 * this.size), (int)(350 * this.size));
        this.linearLayout.setLayoutParams(layoutParams3);
        this.linearLayout.setBackgroundResource(ResourcesUtil.getMipmap("bg"));
        this.linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.linearLayout.setPadding(0, (int)(8 * this.size), 0, 0);

        initCenterRec(context);

        this.relativeLayout_all.addView(this.linearLayout);
    }

    /**
     * The account type lives in SPUtils storage rather than on the dialog, so it outlives the
     * dialog.
     */
    String getACCOUNTTYPE(Context context)
    {
        return SPUtils.getCYACCOUNTTYPE(context);
    }

    public DialogTypeEnum getDialogType() {
        return dialogType;
    }

    void setACCOUNTTYPE(Context context, String ACCOUNTTYPE_NUM)
    {
        SPUtils.setCYACCOUNTTYPE(context, ACCOUNTTYPE_NUM);
    }

    protected void initEvent(Context context) {

        // The back button is made visible only for these four email types, and only when a parent
        // exists; for other types its visibility is left as it was.
        if ((dialogType == DialogTypeEnum.EMAIL_LOGIN_DIALOG || dialogType == DialogTypeEnum.EMAIL_REG_DIALOG
                || dialogType == DialogTypeEnum.EMAIL_SETPASSWORD_DIALOG
                || dialogType == DialogTypeEnum.EMAIL_HISTORY)
                && parent_dialog != null){
            imageButton_back.setVisibility(View.VISIBLE);
        }

        imageButton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that arrive after the window is already closed.
                if (dialog == null || !dialog.isShowing()) return;

                switch (dialogType) {
                    // A login parent leads to a fresh LoginDialog with no parent; a history parent
                    // leads to a new history dialog whose parent is the grandparent, keeping the
                    // chain one level shorter.
                    case EMAIL_LOGIN_DIALOG:
                        dialog.dismiss();
                        if (parent_dialog == null) return;

                        if (parent_dialog.dialogType == DialogTypeEnum.LOGIN_DIALOG) {
                            new LoginDialog(context, null, callback);
                        }

                        if (parent_dialog.dialogType == DialogTypeEnum.EMAIL_HISTORY) {
                            new EmailSwitchHistoryDialog(context, parent_dialog.parent_dialog, callback);
                        }


                        break;
                    // The parent's existing window is shown again rather than rebuilt, so its
                    // views keep their state.
                    case EMAIL_REG_DIALOG:
                        dialog.dismiss();

                        if (dialogType == DialogTypeEnum.EMAIL_REG_BIND) {
                            System.out.println("EmailLoginDialog: 11111111111");
                            new EmailLoginDialog(context, self_dialog.parent_dialog, DialogTypeEnum.EMAIL_BIND, callback);
                        } else if (dialogType == DialogTypeEnum.EMAIL_REG_DIALOG) {
                            System.out.println("EmailLoginDialog: 222222222222" + self_dialog.parent_dialog.dialogType);
                            self_dialog.parent_dialog.dialog.show();

                        }
                        break;

                    // Closes this window and reshows the parent's hidden window.
                    case EMAIL_SETPASSWORD_DIALOG:
                        dialog.dismiss();
                        System.out.println("EmailLoginDialog: 3333333333333");
                        self_dialog.parent_dialog.dialog.show();
                        break;
                    case EMAIL_SETPASSWORD_BIND:
                        dialog.dismiss();
                        System.out.println("EmailLoginDialog: 444444444444");
                        self_dialog.parent_dialog.dialog.show();
                        break;
                    // Only a LoginDialog parent leads back to a new LoginDialog; for any other
                    // parent the dialog just closes.
                    case EMAIL_HISTORY:
                        dialog.dismiss();
                        if (parent_dialog instanceof LoginDialog) {
                            new LoginDialog(context, null, callback);
                        }
                        break;
                    case EMAIL_BIND:
                        dialog.dismiss();
                        break;

                    // Opens a new bind-mode EmailLoginDialog with no parent instead of reusing a
                    // previous window.
                    case EMAIL_REG_BIND:
                        dialog.dismiss();
                        System.out.println("EmailLoginDialog: 55555555555555555555");
                        new EmailLoginDialog(context, null, DialogTypeEnum.EMAIL_BIND, callback);
                        break;
                    // Reads parent_dialog.dialogType without a null check, so this branch expects
                    // a parent to be set.
                    case EMAIL_SWITCH:
                        dialog.dismiss();
                        if (parent_dialog.dialogType == DialogTypeEnum.EMAIL_HISTORY) {
                            System.out.println("6666");
                            new EmailSwitchHistoryDialog(context, parent_dialog.parent_dialog, callback);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Closes only this window and leaves any parent dialogs as they are.
     */
    void Destroy() {
        dialog.dismiss();
    }

    /**
     * Calls the parent's dismiss first, which repeats the same step upward, so every showing
     * ancestor closes too. The walk stops at the first parent whose window is not showing, and
     * that parent's own ancestors are left open.
     */
    void dismiss() {
        Log.e("TAG", "parent_dialog:" +(parent_dialog == null));
        if (parent_dialog != null && parent_dialog.dialog.isShowing()) {
                Log.e("TAG", "parent_dialog关闭。");
            parent_dialog.dismiss();

        }


        Log.e("TAG", "当前dialog关闭。");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }
}
