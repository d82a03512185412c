/*
 * Builds the login dialog's whole view tree in code and ties each configured login type string to
 * a click action. The constructor creates a LoginPresenter, then initLoginView sizes a background
 * column by how many entries verLoginTyepArray holds. initLoginTypesView fills that column with
 * one large button per vertical type, then calls initHorLoginTypesView to add a titled divider and
 * a row of small icon-and-label cells from horLoginTypeArray. Facebook, Google and Twitter clicks
 * go to the presenter, while guest and jianguo clicks open another dialog and dismiss this one. A
 * hidden notice bar over the bottom edge is recolored and shown by dealLoginNotice, and every deal
 * method posts its UI work through a main-thread Handler.
 */
package com.ixraro.cyisdk.account.ui_manager.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.cyisdk.account.ui_manager.presenter.LoginPresenter;
import com.ixraro.cyisdk.account.ui_manager.util.AnimationUtils;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;

@SuppressLint("NewApi")
public class LoginDialog extends BaseDialog {
    /**
     * Receives the button events; it is built with this dialog and the same callback, and its
     * callback field is later handed on to the guest and email dialogs.
     */
    private LoginPresenter loginPresenter = null;

    /**
     * Bound to the main looper, so Runnables posted by the deal methods run on the UI thread
     * whichever thread calls them.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    // 构造函数

    /**
     * @param context    //上下文环境.
     * @param baseDialog //上一个dialog.
     */
    public LoginDialog(Context context, BaseDialog baseDialog, final ISDKCallback<String> callback) {
        // Order matters here: the callback is stored before the presenter is built, and
        // initLoginView must run before setContentView because it is what assigns
        // relativeLayout_all; dialog itself is inherited from BaseDialog.
        super(context, baseDialog);
        this.callback = callback;
        loginPresenter = new LoginPresenter(context, this, callback);
        dialogType = BaseDialog.DialogTypeEnum.LOGIN_DIALOG;
        // self_dialog is passed to GuestNoticeDialog and EmailSwitchHistoryDialog as their
        // previous dialog when a guest or jianguo entry is clicked.
        self_dialog = this;
        if (loginPresenter == null) Log.e("TAG", "=========== loginPresenter is null ===========");
        initLoginView(context);
        dialog.getWindow().setContentView(relativeLayout_all);
        if (baseDialog != null)
            LogUtil.d("Create LoginDialog baseDialog: " + baseDialog.dialogType + ", dialogType: " + dialogType);
        else LogUtil.d("Create LoginDialog dialogType: " + dialogType);
    }

    /**
     * Picks the panel height from the count of vertical login types: 157 for none or one, 197 for
     * two, 212 for three or more, times size; e.g. size 1.5 with three types gives (int) 318.0 =
     * 318 px for both the outer layout and the button column.
     */
    private void initLoginView(Context context) {
        float longth = 157;
        if (verLoginTyepArray.size() > 2) {
            longth = 212;
        } else if (verLoginTyepArray.size() == 2) {
            longth = 197;
        }
        int height = (int) (longth * size);
        relativeLayout_all = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (354 * size), height);
        relativeLayout_all.setLayoutParams(layoutParams);
        relativeLayout_all.setGravity(Gravity.CENTER);
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams((int) (354 * size), height);
        linearLayout.setLayoutParams(LParams);
        // initLoginTypesView appends into this.linearLayout, so the column has to exist and be
        // styled before it is called.
        linearLayout.setBackgroundResource(ResourcesUtil.getMipmap("bg_new"));
        initLoginTypesView(context);
        initNotice(context);
        // A second full-size RelativeLayout overlays the column so the notice bar can use
        // ALIGN_PARENT_BOTTOM; because it is added after linearLayout it is drawn on top of the
        // buttons.
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) (354 * size), height);
        layout.setLayoutParams(layoutParams2);
        layout.addView(linearLayout_Notice);
        relativeLayout_all.addView(linearLayout);
        relativeLayout_all.addView(layout);
    }

    // 提示语
    private void initNotice(Context context) {
        // Builds the bottom notice bar, kept GONE until dealLoginNotice shows it; the drawable and
        // text view are stored in fields so that method can change color and text later without
        // rebuilding anything.
        linearLayout_Notice = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (354 * size), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textView_BindOrLogin_Notice = new TextView(context);
        textView_BindOrLogin_Notice.setGravity(Gravity.CENTER);
        textView_BindOrLogin_Notice.setTextColor(Color.parseColor("#FFFFFF"));
        textView_BindOrLogin_Notice.setTextSize((int) (5 * fontSize));
        textView_BindOrLogin_Notice.setMinHeight((int) (size * 44));
        gradientDrawable_linearLayout_Notice = new GradientDrawable();
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two bottom corners are rounded by 20, matching the bar's place along the panel's
        // bottom edge.
        gradientDrawable_linearLayout_Notice.setCornerRadii(new float[]{0, 0, 0, 0, 20, 20, 20, 20});
        gradientDrawable_linearLayout_Notice.setColor(Color.RED);
        // View.setBackground exists only from API 16, so on older devices the bar is left without
        // this background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            linearLayout_Notice.setBackground(gradientDrawable_linearLayout_Notice);
        linearLayout_Notice.setLayoutParams(layoutParams);
        linearLayout_Notice.addView(textView_BindOrLogin_Notice);
        linearLayout_Notice.setGravity(Gravity.CENTER);
        linearLayout_Notice.setVisibility(View.GONE);
    }

    /**
     * Dismisses the dialog on the main thread; posting through handler lets a caller on any thread
     * close it.
     */
    public void dealFBLogin() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * Behaves like dealFBLogin: the dismiss is posted to the main thread rather than run on the
     * caller's thread.
     */
    public void dealGoogleLogin() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * Writes the notice text into the bottom bar, green (#3AAA4B) when status is true and red
     * (#DE262B) otherwise; both branches ask AnimationUtils for a show with 1000 and then a hide
     * with 5000 on the same bar. Repeated calls reuse the same drawable and text view, so the
     * latest call's color and text replace the earlier ones.
     */
    public void dealLoginNotice(final Context context, final boolean status, final String notice) {
        if (status) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    gradientDrawable_linearLayout_Notice.setColor(Color.parseColor("#3AAA4B"));
                    textView_BindOrLogin_Notice.setText(notice);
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
                    textView_BindOrLogin_Notice.setText(notice);
                    AnimationUtils.showAndHiddenAnimation(linearLayout_Notice,
                            AnimationUtils.AnimationState.STATE_SHOW, 1000);
                    AnimationUtils.showAndHiddenAnimation(linearLayout_Notice,
                            AnimationUtils.AnimationState.STATE_HIDDEN, 5000);
                }
            });
        }
    }

    /**
     * Adds a titled divider and a row of icon-and-label cells for horLoginTypeArray below the
     * vertical buttons. The divider's top margin is size * (option + 33): 7, 17 or 22 when there
     * are three, two or one vertical types, and 121 when verLoginTyepArray is empty or longer than
     * three.
     */
    void initHorLoginTypesView(Context context) {
        int option = 88;
        if (verLoginTyepArray.size() == 3) {
            option = -26;
        } else if (verLoginTyepArray.size() == 2) {
            option = -16;
        } else if (verLoginTyepArray.size() == 1) {
            option = -11;
        }
        // Cells split the 354-unit panel width in half, or in thirds once there are three or more
        // horizontal types; e.g. size 1 with three types gives (int) 118.0 = 118 px per cell.
        int singleLayoutWidth = (int) (354 * size / 2);
        if (horLoginTypeArray.size() >= 3) singleLayoutWidth = (int) (354 * size / 3);
        int singleLayoutHeight = (int) (35 * size);
        int linearLayouWidth = (int) (354 * size) - 12;
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(linearLayouWidth, (int) (10 * size));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(LParams);
        LParams.setMargins(6, (int) (size * (option + 33)), 6, 0);
        String text = ResourcesUtil.getMessage("cyisdk_other_login_title");
        LinearLayout.LayoutParams LParams_ = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LParams_.gravity = Gravity.CENTER;
        TextView otherLoginTitle = new TextView(context);
        otherLoginTitle.setText(text);
        otherLoginTitle.setTextSize((int) (2.5 * fontSize));
        otherLoginTitle.setPadding(8, 0, 8, 0);
        otherLoginTitle.setTextColor(Color.parseColor("#B3B3B3"));
        // Each divider line gets half of the row width left after the title's measured text; e.g.
        // a 342 px row and a 100 px title give lines of (342 - 100) / 2 = 121 px on either side.
        float lineW = (linearLayouWidth - otherLoginTitle.getPaint().measureText(otherLoginTitle.getText().toString())) / 2;
        View line1 = new View(context);
        LinearLayout.LayoutParams LParams1 = new LinearLayout.LayoutParams((int) lineW, 1);
        line1.setLayoutParams(LParams1);
        line1.setBackgroundColor(Color.parseColor("#969696"));
        View line2 = new View(context);
        LinearLayout.LayoutParams LParams2 = new LinearLayout.LayoutParams((int) lineW, 1);
        line2.setLayoutParams(LParams1);
        line2.setBackgroundColor(Color.parseColor("#969696"));
        linearLayout.addView(line1);
        linearLayout.addView(otherLoginTitle);
        linearLayout.addView(line2);
        this.linearLayout.addView(linearLayout);
        LinearLayout buttonLayout_ = new LinearLayout(context);
        buttonLayout_.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout_.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams LParams_button = new LinearLayout.LayoutParams((int) (354 * size), singleLayoutHeight);
        buttonLayout_.setLayoutParams(LParams_button);
        // Only the five known type strings produce a cell; any other entry hits continue before
        // anything is added to the row.
        for (final String loginType : horLoginTypeArray) {
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams LParams_layout = new LinearLayout.LayoutParams(singleLayoutWidth,
                    singleLayoutHeight);
            layout.setLayoutParams(LParams_layout);
            layout.setGravity(Gravity.CENTER);
            ImageView imageView = new ImageView(context);
            // Set in every matched branch: 19x19 units for facebook, google and guest, 19x16 for
            // twitter and 19x13 for jianguo.
            LinearLayout.LayoutParams LParamsImage = null;
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams LParamstextView = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LParamstextView.setMargins(3, 0, 0, 0);
            textView.setTextColor(Color.parseColor("#CECECE"));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize((int) (3 * fontSize));
            textView.setLayoutParams(LParamstextView);
            OnClickListener onClickListener;
            if (loginType.equals("facebook")) {
                LParamsImage = new LinearLayout.LayoutParams((int) (19 * size),
                        (int) (19 * size));
                imageView.setBackgroundResource(ResourcesUtil.getMipmap("icon_facebook_2"));
                textView.setText(ResourcesUtil.getMessage("cyisdk_login_facebook_login"));
                onClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A false result from isNotFastClick drops the click; every listener in
                        // both the vertical and horizontal sets begins with this check.
                        if (!isNotFastClick()) {
                            return;
                        }
                        loginPresenter.fbLoginEvent(context);
                    }
                };
                layout.setOnClickListener(onClickListener);
            } else if (loginType.equals("google")) {
                LParamsImage = new LinearLayout.LayoutParams((int) (19 * size),
                        (int) (19 * size));
                imageView.setBackgroundResource(ResourcesUtil.getMipmap("icon_google_2"));
                textView.setText(ResourcesUtil.getMessage("cyisdk_login_google_login"));
                onClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isNotFastClick()) {
                            return;
                        }
                        loginPresenter.googleLoginEvent(context);
                    }
                };
                layout.setOnClickListener(onClickListener);
            } else if (loginType.equals("guest")) {
                LParamsImage = new LinearLayout.LayoutParams((int) (19 * size),
                        (int) (19 * size));
                imageView.setBackgroundResource(ResourcesUtil.getMipmap("icon_guest_2"));
                textView.setText(ResourcesUtil.getMessage("cyisdk_login_guest_login"));
                onClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isNotFastClick()) {
                            return;
                        }
                        // Guest opens GuestNoticeDialog with this dialog as its previous one and
                        // the presenter's callback, then dismisses this dialog.
                        new GuestNoticeDialog(context, self_dialog, loginPresenter.callback);
                        dismiss();
                    }
                };
                layout.setOnClickListener(onClickListener);
            } else if (loginType.equals("jianguo")) {
                LParamsImage = new LinearLayout.LayoutParams((int) (19 * size),
                        (int) (13 * size));
                imageView.setBackgroundResource(ResourcesUtil.getMipmap("icon_email_new_2"));
                textView.setText(ResourcesUtil.getMessage("cyisdk_login_email_login"));
                onClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isNotFastClick()) {
                            return;
                        }
                        // jianguo follows the guest pattern but opens EmailSwitchHistoryDialog
                        // before dismissing this dialog.
                        new EmailSwitchHistoryDialog(context, self_dialog, loginPresenter.callback);
                        dismiss();
                    }
                };
                layout.setOnClickListener(onClickListener);
            } else if (loginType.equals("twitter")) {
                LParamsImage = new LinearLayout.LayoutParams((int) (19 * size),
                        (int) (16 * size));
                imageView.setBackgroundResource(ResourcesUtil.getMipmap("icon_twitter_2"));
                textView.setText(ResourcesUtil.getMessage("cyisdk_login_twitter_login"));
                onClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isNotFastClick()) {
                            return;
                        }
                        loginPresenter.twitterLoginEvent(context);
                    }
                };
                layout.setOnClickListener(onClickListener);
            } else {
                continue;
            }
            // Reached only for a matched type, so LParamsImage has been assigned a value by this
            // point.
            imageView.setLayoutParams(LParamsImage);
            layout.addView(imageView);
            layout.addView(textView);
            buttonLayout_.addView(layout);
        }
        this.linearLayout.addView(buttonLayout_);
    }

    /**
     * Empty override: nothing is built when this hook is called for the login dialog.
     */
    @Override
    void initLinearLayout_DownInfo(Context mContext) {
    }

    /**
     * Adds one 210x40-unit button per vertical type to linearLayout, then builds the horizontal
     * row below them. The first button's top margin is marginTop and each later one uses
     * eachHeight: for three types 15 then 10 and 10, for two 35 then 15, for one 45 then 15; any
     * other count keeps the 35 and 15 defaults.
     */
    void initLoginTypesView(final Context context) {
        int marginTop = (int) (size * 35);
        int eachHeight = (int) (15 * size);
        int buttonMarginTop = 0;
        // 第一个按钮使用marginTop，其余使用eachHeight
        boolean isFirst = true;
        // 根据竖向登录方式的数量决定间距
        if (verLoginTyepArray.size() == 3) {
            marginTop = (int) (size * 15);
            eachHeight = (int) (10 * size);
        } else if (verLoginTyepArray.size() == 2) {
            marginTop = (int) (size * 35);
            eachHeight = (int) (15 * size);
        } else if (verLoginTyepArray.size() == 1) {
            marginTop = (int) (size * 45);
            eachHeight = (int) (15 * size);
        }
        for (final String loginType : verLoginTyepArray) {
            // isFirst is cleared by the first entry whatever its type, so only that entry gets
            // marginTop.
            if (isFirst) {
                buttonMarginTop = marginTop;
                isFirst = false;
            } else {
                buttonMarginTop = eachHeight;
            }
            LinearLayout.LayoutParams LParams_ = new LinearLayout.LayoutParams((int) (210 * size),
                    (int) (40 * size));
            LParams_.gravity = Gravity.CENTER;
            LParams_.setMargins(0, buttonMarginTop, 0, 0);
            Button button = new Button(context);
            button.setPadding((int) (18 * size), 0, 0, 0);
            button.setTextSize((int) (3.5 * fontSize));
            button.setLayoutParams(LParams_);
            linearLayout.addView(button);
            OnClickListener onClickListener;
            // Text color is white for facebook, guest and twitter and black for google and
            // jianguo.
            if (loginType.equals("facebook")) {
                button.setBackgroundResource(ResourcesUtil.getMipmap("icon_facebook"));
                button.setTextColor(Color.parseColor("#FFFFFF"));
                button.setText(ResourcesUtil.getMessage("cyisdk_login_use_facebook_login"));
                onClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isNotFastClick()) {
                            return;
                        }
                        loginPresenter.fbLoginEvent(context);
                    }
                };
            } else if (loginType.equals("google")) {
                button.setBackgroundResource(ResourcesUtil.getMipmap("icon_google"));
                button.setTextColor(Color.parseColor("#000000"));
                button.setText(ResourcesUtil.getMessage("cyisdk_login_use_google_login"));
                onClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isNotFastClick()) {
                            return;
                        }
                        loginPresenter.googleLoginEvent(context);
                    }
                };
            } else if (loginType.equals("guest")) {
                button.setBackgroundResource(ResourcesUtil.getMipmap("icon_guest"));
                button.setTextColor(Color.parseColor("#FFFFFF"));
                button.setText(ResourcesUtil.getMessage("cyisdk_login_use_guest_login"));
                onClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isNotFastClick()) {
                            return;
                        }
                        new GuestNoticeDialog(context, self_dialog, loginPresenter.callback);
                        dismiss();
                    }
                };
            } else if (loginType.equals("jianguo")) {
                button.setBackgroundResource(ResourcesUtil.getMipmap("icon_email"));
                button.setTextColor(Color.parseColor("#000000"));
                button.setText(ResourcesUtil.getMessage("cyisdk_login_use_email_login"));
                onClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isNotFastClick()) {
                            return;
                        }
                        new EmailSwitchHistoryDialog(context, self_dialog, loginPresenter.callback);
                        dismiss();
                    }
                };
            } else if (loginType.equals("twitter")) {
                button.setBackgroundResource(ResourcesUtil.getMipmap("icon_twitter"));
                button.setTextColor(Color.parseColor("#FFFFFF"));
                button.setText(ResourcesUtil.getMessage("cyisdk_login_use_twitter_login"));
                onClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isNotFastClick()) {
                            return;
                        }
                        loginPresenter.twitterLoginEvent(context);
                    }
                };
            } else {
                continue;
            }
            // Reached only for a matched type; unmatched types leave the loop through continue
            // before a listener is set.
            button.setOnClickListener(onClickListener);
        }
        // Called last so the divider and the horizontal row are appended after all vertical
        // buttons in linearLayout.
        initHorLoginTypesView(context);
    }

}
