/*
 * Shows a dialog listing the email accounts saved on this device, so the user can log in with one,
 * delete one, or switch to a fresh email login. The constructor first builds an
 * EmailSwitchPresenter whose accountInfos decides the path. An empty list never builds any view
 * and goes to EmailLoginDialog through switchWithoutAccount. A non-empty list makes initView
 * assemble the layout in code, with one MyEmailRec row per account, and each row passes taps and
 * confirmed deletions to the presenter. The public dealBindOrLoginNotice and dealClose post their
 * UI work through a handler created with the dialog.
 */
package com.ixraro.cyisdk.account.ui_manager.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.model.ISDK_AccountInfo;
import com.ixraro.cyisdk.account.ui_manager.presenter.EmailSwitchPresenter;
import com.ixraro.cyisdk.account.ui_manager.util.AnimationUtils;
import com.ixraro.cyisdk.account.ui_manager.util.NewAccountCallback;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;
import com.ixraro.cyisdk.mbi.manager.MBILogManager;

import java.util.List;

/**
 * Uses size, fontSize, dialog, callback, parent_dialog, self_dialog, dialogType and the notice
 * fields without declaring them here, so they come from BaseDialog.
 */
public class EmailSwitchHistoryDialog extends BaseDialog{
    /**
     * Root vertical column of the card. The title row, the history block and the switch-another
     * link are appended to it in that order, so it must exist before any init helper runs.
     */
    LinearLayout linearLayout;
    TextView textView_switchAnother;

    /**
     * Created without a Looper argument, so it posts to the thread that constructed the dialog;
     * dealBindOrLoginNotice and dealClose rely on this to touch views.
     */
    Handler handler = new Handler();



    private EmailSwitchPresenter emailSwitchPresenter ;
    public EmailSwitchHistoryDialog(Context context, BaseDialog baseDialog, ISDKCallback callback){
        // The base constructor receives null for the callback; the real callback is assigned on
        // the next line.
        super(context, null);
        this.callback=callback;
        // Built before any view work because its accountInfos list decides which branch below
        // runs.
        emailSwitchPresenter = new EmailSwitchPresenter(context,this,callback);
        this.parent_dialog = baseDialog;
        // Lets listeners and switchWithoutAccount dismiss this instance's window through one
        // reference.
        self_dialog = this;
        if(baseDialog!=null){
            // dialogType is logged before this constructor sets it, so the log shows whatever
            // value the base class left.
            LogUtil.d("Create EmailSwitchHistoryDialog baseDialgo: "+baseDialog.dialogType+" ,dialogType: "+this.dialogType);

        }else{
            LogUtil.d("Create EmailSwitchHistoryDialog dialogType: "+this.dialogType);

        }
        if(emailSwitchPresenter!=null){
            // Only a non-empty saved list shows the history view. With zero accounts, initView is
            // skipped and the user goes straight to email login.
            if(emailSwitchPresenter.accountInfos!=null&&emailSwitchPresenter.accountInfos.size()>0){
                this.dialogType = DialogTypeEnum.EMAIL_HISTORY;
                initView(context);
                // initView only builds the view tree; this line places it in the window of the
                // dialog held by the base class.
                dialog.getWindow().setContentView(relativeLayout_all);
            }else{
                switchWithoutAccount(context);
            }
        }else{
            switchWithoutAccount(context);
        }

    }

    private void initNotice(Context context){
        linearLayout_Notice = new LinearLayout(context);
        // Same 354-unit width as the card, with wrapped height and a 44-unit minimum, aligned to
        // the parent bottom so it overlays the card's lower edge.
        RelativeLayout.LayoutParams ll_layoutParams_linearLayout_Notice = new RelativeLayout.LayoutParams((int)(354*size),ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_layoutParams_linearLayout_Notice.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textView_BindOrLogin_Notice = new TextView(context);
        textView_BindOrLogin_Notice.setGravity(Gravity.CENTER);
        textView_BindOrLogin_Notice.setTextColor(Color.parseColor("#FFFFFF"));
        textView_BindOrLogin_Notice.setTextSize((int)(fontSize*5));
        textView_BindOrLogin_Notice.setMinHeight((int)(44*size));
        gradientDrawable_linearLayout_Notice = new GradientDrawable();
        // The eight radii come in pairs for top-left, top-right, bottom-right and bottom-left.
        // This keeps the top square and rounds only the bottom corners by 20 px, which fits the
        // strip's place at the card's bottom.
        gradientDrawable_linearLayout_Notice.setCornerRadii(new float[] { 0, 0, 0, 0, 20, 20, 20, 20 });
        gradientDrawable_linearLayout_Notice.setColor(Color.RED);
        // setBackground needs API 16. On older levels the strip gets no drawable, so the colours
        // set later in dealBindOrLoginNotice have no visible effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            linearLayout_Notice.setBackground(gradientDrawable_linearLayout_Notice);
        linearLayout_Notice.setLayoutParams(ll_layoutParams_linearLayout_Notice);
        linearLayout_Notice.addView(textView_BindOrLogin_Notice);
        linearLayout_Notice.setGravity(Gravity.CENTER);
        // Starts hidden; dealBindOrLoginNotice recolours it and animates it in.
        linearLayout_Notice.setVisibility(View.GONE);
    }

    private void initTitleBackClose(Context context){
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams linearLayout_Title_LayoutParams = new RelativeLayout.LayoutParams((int)(354*size),(int)(23*size));
        relativeLayout.setLayoutParams(linearLayout_Title_LayoutParams);
        imageButton_back = new ImageButton(context);
        RelativeLayout.LayoutParams imageButton_back_LayoutParams = new RelativeLayout.LayoutParams((int)(30*size),(int)(30*size));
        imageButton_back_LayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageButton_back.setBackgroundResource(ResourcesUtil.getMipmap("icon_back"));
        imageButton_back.setLayoutParams(imageButton_back_LayoutParams);
        imageButton_colse = new ImageButton(context);
        RelativeLayout.LayoutParams imageButton_close_LayoutParams = new RelativeLayout.LayoutParams((int)(30*size),(int)(30*size));
        imageButton_close_LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageButton_colse.setBackgroundResource(ResourcesUtil.getMipmap("close"));
        imageButton_colse.setLayoutParams(imageButton_close_LayoutParams);
        relativeLayout.addView(imageButton_back);
        // Requires linearLayout to have been created by initView first; this title row becomes the
        // column's first child.
        linearLayout.addView(relativeLayout);
    }

    @Override
    void initView(Context context) {
        relativeLayout_all = new RelativeLayout(context);
        // Every size is a design unit times size, truncated by the int cast. For example, with
        // size 1.5 the card is 531 by 315 pixels.
        RelativeLayout.LayoutParams relativeLayout_layoutParams = new RelativeLayout.LayoutParams((int)(354*size),(int)(210*size));
        relativeLayout_all.setLayoutParams(relativeLayout_layoutParams);
        relativeLayout_all.setGravity(Gravity.CENTER);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rl_layoutParams = new RelativeLayout.LayoutParams((int)(354*size),(int)(210*size));
        relativeLayout.setLayoutParams(rl_layoutParams);

        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearLayout_layoutParams = new LinearLayout.LayoutParams((int)(354*size),(int)(210*size));
        linearLayout.setLayoutParams(linearLayout_layoutParams);
        linearLayout.setBackgroundResource(ResourcesUtil.getMipmap("bg"));
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);


        // Order matters: these helpers append to linearLayout from top to bottom. initRec ends by
        // creating textView_switchAnother, which initEvent then wires, so calling initEvent
        // earlier would meet a null view.
        initTitleBackClose(context);
        initRec(context);
        initEvent(context);
        // Creates linearLayout_Notice, which must exist before it is added below.
        initNotice(context);

        relativeLayout.addView(linearLayout);
        // Added after the column, so the RelativeLayout draws the notice strip on top of the card
        // content.
        relativeLayout.addView(linearLayout_Notice);

        relativeLayout_all.addView(relativeLayout);
    }


    void initRec(Context context){
        LinearLayout linearLayout_History = new LinearLayout(context);
        LinearLayout.LayoutParams ll_layoutParams_linearLayout_History = new LinearLayout.LayoutParams((int)(313*size),(int)(141*size));
        linearLayout_History.setLayoutParams(ll_layoutParams_linearLayout_History);
        linearLayout_History.setOrientation(LinearLayout.HORIZONTAL);

        //初始化logo
        ImageView imageView_logo = new ImageView(context);
        LinearLayout.LayoutParams ll_params_logo = new LinearLayout.LayoutParams((int)(56*size),(int)(72*size));
        ll_params_logo.gravity = Gravity.CENTER_VERTICAL;
        imageView_logo.setLayoutParams(ll_params_logo);
        // Picks the logo from AccountManager's logoType. Cyou and GameBox have their own images,
        // while GameNuts and any unlisted type share icon_logo.
        if(AccountManager.getInstance().logoType.equals(AccountManager.LogoType.Cyou)){
            imageView_logo.setBackgroundResource(ResourcesUtil.getMipmap("icon_logo_cyou"));
        }else{
            if(AccountManager.getInstance().logoType.equals(AccountManager.LogoType.GameBox)){
                imageView_logo.setBackgroundResource(ResourcesUtil.getMipmap("icon_logo_gamebox"));
            }else{
                if(AccountManager.getInstance().logoType.equals(AccountManager.LogoType.GameNuts)){
                    imageView_logo.setBackgroundResource(ResourcesUtil.getMipmap("icon_logo"));
                }else{
                    if(AccountManager.getInstance().logoType.equals(AccountManager.LogoType.CXSSS)){
                        // Resource id 0 clears the background, so this logo type shows no image
                        // but still keeps the 56 by 72 slot.
                        imageView_logo.setBackgroundResource(0);
                    }else{
                        imageView_logo.setBackgroundResource(ResourcesUtil.getMipmap("icon_logo"));
                    }

                }

            }
        }

        linearLayout_History.addView(imageView_logo);

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams ll_layoutParams_linearLayout = new LinearLayout.LayoutParams((int)(234*size),(int)(141*size));
        ll_layoutParams_linearLayout.setMargins((int)(24*size),0,0,0);
        linearLayout.setLayoutParams(ll_layoutParams_linearLayout);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView textView_inTitle = new TextView(context);
        LinearLayout.LayoutParams ll_layoutParams_textView_inTitle= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textView_inTitle.setLayoutParams(ll_layoutParams_textView_inTitle);
        textView_inTitle.setText(ResourcesUtil.getString("cyisdk_email_list_choose_saved"));
        textView_inTitle.setTextColor(Color.parseColor("#FFFFFF"));
        textView_inTitle.setTextSize((int)(fontSize*4));

        LinearLayout ll_emailList = new LinearLayout(context);
        // The list area is 110 units tall. Each row takes 34 units plus a 10-unit top margin, so
        // about two and a half rows fit before the ScrollView scrolls.
        LinearLayout.LayoutParams ll_layoutParams_ll_EmailList = new LinearLayout.LayoutParams((int)(234*size),(int)(110*size));
        ll_emailList.setLayoutParams(ll_layoutParams_ll_EmailList);
        ll_emailList.setOrientation(LinearLayout.VERTICAL);
        ll_emailList.setGravity(Gravity.CENTER_HORIZONTAL);


        // When reached from the constructor, this test passes, because initView runs there only
        // for a non-empty list. The else branch matters only if initRec is reached another way.
        if(emailSwitchPresenter!=null&&emailSwitchPresenter.accountInfos!=null&&emailSwitchPresenter.accountInfos.size()>0){
            // Holds one row per saved account, in list order. The row views themselves stay in
            // ll_emailList after this array goes out of scope.
            MyEmailRec myEmailRec[] = new MyEmailRec[emailSwitchPresenter.accountInfos.size()];
            for(int i=0; i<emailSwitchPresenter.accountInfos.size(); i++){
                myEmailRec[i] = new MyEmailRec(context,emailSwitchPresenter.accountInfos.get(i).getEmailName());
                ll_emailList.addView(myEmailRec[i].linearLayout_EmailRec);
            }

        }else{
//          没有历史账号，跳转到邮箱登录对话框
            switchWithoutAccount(context);
        }

        ScrollView scrollView = new ScrollView(context);
        scrollView.setPadding(0,(int)(12*size),0,0);
        scrollView.addView(ll_emailList);

        linearLayout.addView(textView_inTitle);
        linearLayout.addView(scrollView);
        linearLayout_History.addView(linearLayout);
        this.linearLayout.addView(linearLayout_History);
        initTextViewAnother(context);
    }

    /**
     * Inner, non-static class, so each row can read the outer size, fontSize and
     * emailSwitchPresenter. One instance is created per saved email.
     */
    class MyEmailRec {
        LinearLayout linearLayout_EmailRec;
        TextView textView_EmailRec;
        GradientDrawable gradientDrawable_linearLayout_EmailRec;
        GradientDrawable gradientDrawable_textView_EmailRec;
        ImageButton imageButton_Del;


        void initEvent(final Context context){
            imageButton_Del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when isNotFastClick reports false, so a rejected tap does
                    // nothing, not even logging.
                    if(!BaseDialog.isNotFastClick())return;
                    MBILogManager.printPageButLog(context,"emai_login","delete",textView_EmailRec.getText().toString().trim(),"-1");
                    // Deletion waits for the WarningDialog. Its onError path is logged as cancel
                    // and does nothing else; only onSuccess, logged as sure, deletes.
                    new WarningDialog(context, ResourcesUtil.getMessage("cyisdk_alert_warning"), ResourcesUtil.getMessage("cyisdk_alert_delete_saved_email"), ResourcesUtil.getMessage("cyisdk_alert_okey"), ResourcesUtil.getMessage("cyisdk_alert_cancel"), new NewAccountCallback() {
                        @Override
                        public void onError(ISDKException exception) {
                            MBILogManager.printPageButLog(context,"history","cancel",textView_EmailRec.getText().toString().trim(),"-1");

                        }

                        @Override
                        public void onSuccess(int returnCode, String responseText) {

                            MBILogManager.printPageButLog(context,"history","sure",textView_EmailRec.getText().toString().trim(),"-1");
                            // The row is hidden rather than removed, so it stops taking layout
                            // space but stays a child of ll_emailList.
                            linearLayout_EmailRec.setVisibility(View.GONE);

                            // Counts the accounts left in the presenter. For example, with 2, one
                            // delete leaves 1. Deleting that last one calls switchWithoutAccount
                            // instead of reaching 0, which dismisses this dialog and opens email
                            // login.
                            if(emailSwitchPresenter.localAccountSize>1){
                                emailSwitchPresenter.localAccountSize = emailSwitchPresenter.localAccountSize-1;
                            }else{
//                            删除最后一个账号后跳转到邮箱登录窗口
                                switchWithoutAccount(context);
                            }

                            // Runs after the branch above, so the last account is still passed to
                            // the presenter for deletion even after the dialog has been dismissed.
                            emailSwitchPresenter.clickDelEmail(context,textView_EmailRec.getText().toString().trim());
                        }
                    });
                }
            });

            // Only the email text is tappable, not the whole row. Its trimmed text is the key the
            // presenter receives, the same key used for deletion.
            textView_EmailRec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!BaseDialog.isNotFastClick())return;
                    emailSwitchPresenter.clickEmailEvent(context,textView_EmailRec.getText().toString().trim());
                }
            });
        }
        public MyEmailRec(Context context,String email) {
            linearLayout_EmailRec = new LinearLayout(context);
            linearLayout_EmailRec.setOrientation(LinearLayout.HORIZONTAL);
            // Row is 234 by 34 units. The 177-unit text, the 18-unit margin and the 24-unit delete
            // button take 219 of those units.
            LinearLayout.LayoutParams ll_layoutParams_linearLayout_layoutParams = new LinearLayout.LayoutParams((int)(234*size),(int)(34*size));
            ll_layoutParams_linearLayout_layoutParams.gravity = Gravity.CENTER_VERTICAL;
            ll_layoutParams_linearLayout_layoutParams.topMargin = (int)(10*size);
            linearLayout_EmailRec.setLayoutParams(ll_layoutParams_linearLayout_layoutParams);
            gradientDrawable_linearLayout_EmailRec = new GradientDrawable();
            // The row drawable gets a radius but no colour, so the only fill comes from the text's
            // #FDFDFD drawable below.
            gradientDrawable_linearLayout_EmailRec.setCornerRadius(20);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                linearLayout_EmailRec.setBackground(gradientDrawable_linearLayout_EmailRec);


            textView_EmailRec = new TextView(context);
            LinearLayout.LayoutParams ll_layoutParams_textView_EmailRec = new LinearLayout.LayoutParams((int)(177*size),(int)(34*size));
            textView_EmailRec.setLayoutParams(ll_layoutParams_textView_EmailRec);
            textView_EmailRec.setTextColor(Color.parseColor("#757575"));
            textView_EmailRec.setTextSize((int)(fontSize*5));
            textView_EmailRec.setText(email);
            textView_EmailRec.setGravity(Gravity.CENTER_VERTICAL);
            textView_EmailRec.setPadding((int)(10*size),0,0,0);
            gradientDrawable_textView_EmailRec = new GradientDrawable();
            gradientDrawable_textView_EmailRec.setCornerRadius(20);
            gradientDrawable_textView_EmailRec.setColor(Color.parseColor("#FDFDFD"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                textView_EmailRec.setBackground(gradientDrawable_textView_EmailRec);

            linearLayout_EmailRec.addView(textView_EmailRec);
            imageButton_Del = new ImageButton(context);
            LinearLayout.LayoutParams ll_layoutParams_imageButton_Del = new LinearLayout.LayoutParams((int)(24*size),(int)(24*size));
            ll_layoutParams_imageButton_Del.gravity = Gravity.CENTER_VERTICAL;
            ll_layoutParams_imageButton_Del.leftMargin = (int)(18*size);
            imageButton_Del.setLayoutParams(ll_layoutParams_imageButton_Del);
            imageButton_Del.setBackgroundResource(ResourcesUtil.getMipmap("icon_delete"));

            linearLayout_EmailRec.addView(imageButton_Del);

            // Listeners are attached last because they capture textView_EmailRec and
            // imageButton_Del, which must already exist here.
            initEvent(context);
        }
    }

    void initTextViewAnother(Context context){
        LinearLayout linearLayout_switchAnother = new LinearLayout(context);
        LinearLayout.LayoutParams ll_layoutParams_switch = new LinearLayout.LayoutParams((int)(354*size),(int)(46*size));
        linearLayout_switchAnother.setLayoutParams(ll_layoutParams_switch);
        linearLayout_switchAnother.setGravity(Gravity.CENTER);

        // Stored in a field so initEvent, called later from initView, can attach its click
        // listener.
        textView_switchAnother = new TextView(context);
        textView_switchAnother.setText(ResourcesUtil.getString("cyisdk_email_list_use_another_email_login"));
        textView_switchAnother.setTextColor(Color.parseColor("#FFFFFF"));
        textView_switchAnother.setTextSize((int)(fontSize*4.6));
        // setFlags replaces the paint's whole flag set with the underline flag alone, rather than
        // adding underline to the existing flags.
        textView_switchAnother.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        linearLayout_switchAnother.addView(textView_switchAnother);
        // Appended last, so the link sits below the history block in the column.
        this.linearLayout.addView(linearLayout_switchAnother);
    }

    //不做实现
    @Override
    void initLinearLayout_DownInfo(Context context) {

    }

    @Override
    protected void initEvent(final Context context) {
        // Base event wiring runs first; then this adds the handler for the switch-another link.
        super.initEvent(context);
        textView_switchAnother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!BaseDialog.isNotFastClick())return;
                MBILogManager.printPageButLog(context,"emai_login","another_email","","-1");
                // The login dialog is created before this one is dismissed, with self_dialog as
                // its parent and the same callback.
                new EmailLoginDialog(context,self_dialog, DialogTypeEnum.EMAIL_LOGIN_DIALOG,callback);
                self_dialog.dialog.dismiss();
            }
        });
    }

    /**
     * Reached from the constructor before any view exists, from initRec when the list is empty,
     * and after confirming the last account's deletion. In every case it dismisses this dialog's
     * window first.
     */
    private void switchWithoutAccount(Context context){
//      跳转
        self_dialog.dialog.dismiss();
        // A parent that is already an EmailLoginDialog is not reopened. Otherwise, including a
        // null parent, a new login dialog opens with this dialog's parent and callback, so the
        // chain skips the empty history dialog.
        if(parent_dialog==null||!(parent_dialog instanceof EmailLoginDialog)){
            new EmailLoginDialog(context,parent_dialog,DialogTypeEnum.EMAIL_LOGIN_DIALOG,callback);
        }

    }

    /**
     * Adds nothing to the base teardown.
     */
    @Override
    void Destroy() {
        super.Destroy();
    }

    public void dealBindOrLoginNotice(Context context,boolean isGreen, final String notice){
        // The two branches differ only in the fill colour: green #3AAA4B when isGreen is true, red
        // #DE262B otherwise.
        if(isGreen){
            // The colour and text are applied inside the posted runnable, on the handler's thread,
            // not at call time. This lets callers on another thread update the strip.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    gradientDrawable_linearLayout_Notice.setColor(Color.parseColor("#3AAA4B"));
                    textView_BindOrLogin_Notice.setText(notice);
                    // Show with 1000 and hide with 5000 are both requested in the same run; how
                    // these values time the fade is decided by AnimationUtils.
                    AnimationUtils.showAndHiddenAnimation(linearLayout_Notice, AnimationUtils.AnimationState.STATE_SHOW,1000);
                    AnimationUtils.showAndHiddenAnimation(linearLayout_Notice, AnimationUtils.AnimationState.STATE_HIDDEN,5000);
                }
            });
        }else{
            handler.post(new Runnable() {
                @Override
                public void run() {
                    gradientDrawable_linearLayout_Notice.setColor(Color.parseColor("#DE262B"));
                    textView_BindOrLogin_Notice.setText(notice);
                    AnimationUtils.showAndHiddenAnimation(linearLayout_Notice, AnimationUtils.AnimationState.STATE_SHOW,1000);
                    AnimationUtils.showAndHiddenAnimation(linearLayout_Notice, AnimationUtils.AnimationState.STATE_HIDDEN,5000);
                }
            });
        }
    }

    public void dealClose(){
        // Posting the dismissal queues it on the handler's thread behind any notice runnables
        // already posted there, since a Handler runs its posts in order.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }
}
