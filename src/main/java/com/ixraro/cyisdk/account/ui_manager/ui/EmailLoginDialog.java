/*
 * Builds, entirely in code, a login dialog with email and password fields scaled by the inherited
 * size and fontSize factors; the dialog type selects plain login, binding or switching behaviour.
 * The constructor stores the callback, parent and type and creates the presenter, then initView
 * builds the views and wires the listeners before the content is set on the window. Click
 * listeners check input locally and then either hand off to the presenter or open registration,
 * password-reset or guest dialogs with this dialog as their parent. The public deal* methods post
 * their UI work through a main-looper handler, so code on any thread can show a notice, close the
 * dialog or move on to registration.
 */
package com.ixraro.cyisdk.account.ui_manager.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.presenter.EmailLoginPresenter;
import com.ixraro.cyisdk.account.ui_manager.util.AnimationUtils;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class EmailLoginDialog extends BaseDialog {
    /**
     * Vertical content column created in initView; initTitleBackClose and initRec append the title
     * bar and the form to it in that order, so both need it to exist first.
     */
    LinearLayout linearLayout;
    private LinearLayout linearLayout_fbGoogleLogin;
    /**
     * Public, unlike the password field, so code outside this class can read or set the email text
     * directly.
     */
    public EditText editText_email;
    private EditText editText_password;
    private ImageButton imageButton_EmailRight;
    private ImageButton imageButton_passWordShow;
    private Button button_reg;
    private Button button_login;
    private TextView textView_forgetPassWord;
    /**
     * Created in the constructor before initView, so every listener wired in initEvent finds it
     * set when a click arrives.
     */
    private EmailLoginPresenter emailLoginPresenter;
    /**
     * Bound to the main looper, so a Runnable posted by a deal* method always runs on the UI
     * thread, whatever thread made the call.
     */
    Handler handler= new Handler(Looper.getMainLooper());

    /**
     * Tracks whether the password is shown in plain text; it starts false, which matches the
     * masked transformation and the icon_eye_close image set in initRec.
     */
    private boolean passWord_show =false;
    /**
     * parent_dialog is kept and later passed on as the parent of dialogs opened from here, while
     * callback goes both to the base field and to the presenter.
     */
    public EmailLoginDialog (final Context context, BaseDialog parent_dialog
            , DialogTypeEnum dialogType
            , ISDKCallback<String> callback
    ) {
        super(context, null);
        this.callback = callback;
        emailLoginPresenter = new EmailLoginPresenter(context,this,callback);
        this.parent_dialog = parent_dialog;
        self_dialog = this;
        // dialogType must be assigned before initView, because initView, initFbOrGoogleLogin and
        // the listeners all branch on it; left unset, every comparison against an enum value would
        // fail.
        this.dialogType = dialogType;
        initView(context);
        // relativeLayout_all only exists after initView has run, so this call has to come after
        // it.
        dialog.getWindow().setContentView(relativeLayout_all);
        if(parent_dialog!=null) {
            LogUtil.d("Create EmailLoginDialog baseDialgo: "+parent_dialog.dialogType+" ,dialogType: "+dialogType);
        }else{
            LogUtil.d("Create EmailLoginDialog dialogType: "+dialogType);
        }
    }
    /**
     * Returns true only when the whole string matches the pattern below; null or empty input is
     * rejected before the regex runs.
     */
    public static boolean checkEmail(String email){
        if(email==null ||email.equals("")){
            return false;
        }
        String check = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
        return Pattern.matches(check, email);
    }
    /**
     * Builds the bottom row of third-party and guest login entries, taking the entry names from
     * the inherited vertical and horizontal type arrays.
     */
    private void initFbOrGoogleLogin(final Context context){

        // The row is created before the type check, so in bind and switch modes it still exists
        // (just empty) and initView can add it in every mode.
        linearLayout_fbGoogleLogin = new LinearLayout(context);
        RelativeLayout.LayoutParams relativeLayout_fbGoogleLogin_params = new RelativeLayout.LayoutParams((int)(361*size), (int)(44*size));
        relativeLayout_fbGoogleLogin_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearLayout_fbGoogleLogin.setLayoutParams(relativeLayout_fbGoogleLogin_params);
        linearLayout_fbGoogleLogin.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

        final LinearLayout linearLayout_2 = new LinearLayout(context);
        linearLayout_2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearLayout_params2 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, (int)(19*size));

        linearLayout_2.setLayoutParams(linearLayout_params2);
        // Bind and switch dialogs show no third-party login entries
        if(dialogType!=DialogTypeEnum.EMAIL_BIND && dialogType!=DialogTypeEnum.EMAIL_SWITCH) {
            // Order of insertion decides the order the entries appear, left to right.
            ArrayList<String> loginTyes = new ArrayList<>();
            //竖屏时的配置 先加
            for (String type : verLoginTyepArray){
                // Stops once three entries are collected. For example, with a vertical list
                // [facebook, jianguo, google, guest] and a horizontal list [twitter], the result
                // is facebook, google, guest; the horizontal loop then breaks at once.
                if(loginTyes.size()>2){
                    break;
                }
                // Entries equal to "jianguo" are never placed in this row.
                if(type.equals("jianguo")){
                    continue;
                }
                // A type listed in both arrays, or twice in one, is added only once.
                if(!loginTyes.contains(type)) {
                    loginTyes.add(type);
                }
            }
            //横屏再加
            for (String type : horLoginTypeArray){
                // The horizontal list only fills the slots the vertical list left open, under the
                // same three-entry cap.
                if(loginTyes.size()>2){
                    break;
                }
                if(type.equals("jianguo")){
                    continue;
                }
                if(!loginTyes.contains(type)) {
                    loginTyes.add(type);
                }
            }

            LogUtil.d("EmailLoginDialog loginTyes - "+loginTyes);
            // Splits a 354-unit width evenly across the entries. With size 1.0, two entries get
            // 177 px each and three get 118 px; one entry still gets half the width.
            int loginWidth = (int)((354*size)/2);
            if(loginTyes.size()>=3){
                loginWidth =(int)((354*size)/3);
            }
            // The four handled names, facebook, google, twitter and guest, each get an icon, a
            // label and a click handler; the cell, icon and label are then added in that order.
            for(final String type: loginTyes){
                final LinearLayout linearLayout_login = new LinearLayout(context);
                LinearLayout.LayoutParams linearLayout_lp_login = new LinearLayout.LayoutParams( loginWidth, (int)(19*size));
                linearLayout_login.setLayoutParams(linearLayout_lp_login);
                linearLayout_login.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

                ImageView imageView_login = new ImageView(context);
                LinearLayout.LayoutParams imageView_login_lp = null;
                TextView textView_login = new TextView(context);
                LinearLayout.LayoutParams textView_login_lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // This margin is a raw 3 px and is not multiplied by size, unlike the other
                // dimensions here.
                textView_login_lp.setMargins(3, 0 ,0,0);
                textView_login.setTextColor(Color.parseColor("#9B9B9B"));
                textView_login.setGravity(Gravity.CENTER_VERTICAL);
                textView_login.setTextSize((int)(fontSize*3));
                textView_login.setLayoutParams(textView_login_lp);

                // The icon is 19×19 scaled units; the click goes to the presenter only when
                // isNotFastClick passes, which suppresses rapid repeat taps.
                if(type.equals("facebook")){

                    imageView_login_lp= new LinearLayout.LayoutParams((int)(19*size), (int)(19*size));
                    imageView_login.setBackgroundResource(ResourcesUtil.getMipmap("icon_facebook_2"));

                    textView_login.setText(ResourcesUtil.getMessage("cyisdk_login_facebook_login"));

                    linearLayout_login.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isNotFastClick()) {
                                emailLoginPresenter.fbLoginEvent(context);
                            }
                        }
                    });
                }else if(type.equals("google")){
                    imageView_login_lp= new LinearLayout.LayoutParams((int)(19*size), (int)(19*size));
                    imageView_login.setBackgroundResource(ResourcesUtil.getMipmap("icon_google_2"));
                    textView_login.setText(ResourcesUtil.getMessage("cyisdk_login_google_login"));

                    linearLayout_login.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isNotFastClick()) {
                                emailLoginPresenter.googleLoginEvent(context);
                            }
                        }
                    });
                }else if(type.equals("twitter")) {
                    // The Twitter icon is 19×16 scaled units, shorter than the square icons of the
                    // other entries.
                    imageView_login_lp= new LinearLayout.LayoutParams((int)(19*size), (int)(16*size));
                    imageView_login.setBackgroundResource(ResourcesUtil.getMipmap("icon_twitter_2"));
                    textView_login.setText(ResourcesUtil.getMessage("cyisdk_login_twitter_login"));

                    linearLayout_login.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isNotFastClick()) {
                                emailLoginPresenter.twitterLoginEvent(context);
                            }
                        }
                    });
                }else if(type.equals("guest")){
                    imageView_login_lp= new LinearLayout.LayoutParams((int)(19*size), (int)(19*size));
                    imageView_login.setBackgroundResource(ResourcesUtil.getMipmap("icon_guest_2"));
                    textView_login.setText(ResourcesUtil.getMessage("cyisdk_login_guest_login"));
                    linearLayout_login.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Guest login is not handled by the presenter: it opens
                            // GuestNoticeDialog with this dialog as parent and the presenter's
                            // callback, then dismisses this dialog.
                            if (!isNotFastClick()) {
                                return;
                            }
                            new GuestNoticeDialog(context,self_dialog,emailLoginPresenter.callback);
                            EmailLoginDialog.this.dismiss();

                        }
                    });
                }
                // imageView_login_lp is assigned only inside the four type branches above.
                imageView_login.setLayoutParams(imageView_login_lp);
                linearLayout_login.addView(imageView_login);
                linearLayout_login.addView(textView_login);
                linearLayout_2.addView(linearLayout_login);
            }

            linearLayout_fbGoogleLogin.addView(linearLayout_2);



        }
    }

    /**
     * Builds the notice banner that dealBindOrLoginNotice fills in; the layout is aligned to the
     * parent bottom like the third-party row, so it covers that row when visible.
     */
    private void initNotice(final Context context){
        linearLayout_Notice = new LinearLayout(context);
        RelativeLayout.LayoutParams linearLayout_Notice_params = new RelativeLayout.LayoutParams((int)(361*size), LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout_Notice_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textView_BindOrLogin_Notice = new TextView(context);
        textView_BindOrLogin_Notice.setGravity(Gravity.CENTER);
        textView_BindOrLogin_Notice.setTextColor(Color.parseColor("#FFFFFF"));
        textView_BindOrLogin_Notice.setTextSize((int)(fontSize*5));
        // A minimum height of 44 scaled units matches the third-party row height, so the banner
        // covers that row fully.
        textView_BindOrLogin_Notice.setMinHeight((int) (44 * size));
        gradientDrawable_linearLayout_Notice=new GradientDrawable();//创建drawable
        // GradientDrawable takes radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left, so the top corners stay square and the bottom corners are rounded by 20 px.
        float[] corners = {0f,0f,0f,0f,20f,20f,20f,20f};
        gradientDrawable_linearLayout_Notice.setCornerRadii(corners);
        gradientDrawable_linearLayout_Notice.setColor(Color.RED);
        // View.setBackground exists only from API 16; on older devices the banner gets no drawable
        // background.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout_Notice.setBackground(gradientDrawable_linearLayout_Notice);
        }
        linearLayout_Notice.setLayoutParams(linearLayout_Notice_params);
        linearLayout_Notice.addView(textView_BindOrLogin_Notice);
        linearLayout_Notice.setGravity(Gravity.CENTER);
        // Hidden until dealBindOrLoginNotice animates it in.
        linearLayout_Notice.setVisibility(View.GONE);
    }
    /**
     * Adds a 30-unit-high title bar holding only the inherited back button; it goes in first, so
     * it sits at the top of the vertical column.
     */
    private void initTitleBackClose(final Context context){

        //整个标题栏
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeLayout_params = new RelativeLayout.LayoutParams((int)(361*size), (int)(30*size));
        relativeLayout.setLayoutParams(relativeLayout_params);

        imageButton_back = new ImageButton(context);
        RelativeLayout.LayoutParams imageView_params_back = new RelativeLayout.LayoutParams((int)(30*size), (int)(30*size));
        imageView_params_back.addRule(RelativeLayout.ALIGN_LEFT);
        imageButton_back.setBackgroundResource(ResourcesUtil.getMipmap("icon_back"));
        imageButton_back.setLayoutParams(imageView_params_back);


        relativeLayout.addView(imageButton_back);
        linearLayout.addView(relativeLayout);
    }

    @Override
    void Destroy(){
        super.Destroy();
    }

    /**
     * Sets the banner colour to green when isOK is true and to red otherwise, sets the text, and
     * runs the show and then the hide animation. The whole update is posted to the main thread, so
     * the presenter or the validation in initEvent may call it from any thread.
     */
    public void dealBindOrLoginNotice(boolean isOK,final String notice) {

            if(isOK){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This drawable instance is the banner's background, so changing its
                        // colour recolours the banner without replacing the background.
                        gradientDrawable_linearLayout_Notice.setColor(Color.parseColor("#3AAA4B"));
                        textView_BindOrLogin_Notice.setText(notice);
                        // Passes 1000 to the show call and 5*1000 to the hide call; how these
                        // values are applied is up to AnimationUtils.
                        AnimationUtils.showAndHiddenAnimation(linearLayout_Notice, AnimationUtils.AnimationState.STATE_SHOW, 1000);
                        AnimationUtils.showAndHiddenAnimation(linearLayout_Notice, AnimationUtils.AnimationState.STATE_HIDDEN, 5*1000);
                    }
                });
            }else{
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        gradientDrawable_linearLayout_Notice.setColor(Color.parseColor("#DE262B"));
                        textView_BindOrLogin_Notice.setText(notice);
                        AnimationUtils.showAndHiddenAnimation(linearLayout_Notice, AnimationUtils.AnimationState.STATE_SHOW, 1000);
                        AnimationUtils.showAndHiddenAnimation(linearLayout_Notice, AnimationUtils.AnimationState.STATE_HIDDEN, 5*1000);
                    }
                });
            }

    }

    /**
     * Dismisses the underlying dialog field directly, while the deal*Login methods below call this
     * object's dismiss().
     */
    public void dealClose() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Each of these login-finish hooks just closes this dialog on the main thread.
     */
    public void dealEmailLogin() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    public void dealFBLogin() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * Opens the registration dialog pre-filled with the email and an initial notice state, then
     * hides this one. Only the plain login and bind types open a dialog; any other type just hides
     * this one.
     */
    public void dealGoToRegDialog(final Context context, final String email, final boolean isOK, final String notice) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(dialogType==DialogTypeEnum.EMAIL_LOGIN_DIALOG){
                    new EmailRegOrSetPasswordDialog(context,self_dialog,DialogTypeEnum.EMAIL_REG_DIALOG,email,isOK,notice,emailLoginPresenter.callback);
                }else if(dialogType==DialogTypeEnum.EMAIL_BIND){
                    new EmailRegOrSetPasswordDialog(context,self_dialog,DialogTypeEnum.EMAIL_REG_BIND,email,isOK,notice,emailLoginPresenter.callback);
                }

                // hide() rather than dismiss() keeps this dialog alive, since it was just passed
                // as the parent of the new dialog.
                self_dialog.dialog.hide();

            }
        });
    }

    public void dealGoogleLogin() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    public void dealTwitterLogin() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * Wires every form control created in initRec, so it must run after initRec; the call to super
     * keeps the base class wiring.
     */
    @Override
    protected void initEvent(final Context context){
        super.initEvent(context);
        button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler returns early on a fast repeat click, before any validation
                // or navigation.
                if (!isNotFastClick()) {
                    return;
                }
                // The email is checked before the password, so an invalid email shows only the
                // email error, even when the password is also invalid.
                if(!checkEmail(editText_email.getText().toString().trim())){
                    dealBindOrLoginNotice(false, ResourcesUtil.getMessage("cyisdk_server_code_242"));
                }else if((editText_password.getText().toString().trim().length()<6)||(editText_password.getText().toString().trim().length()>18)){
                    dealBindOrLoginNotice(false, ResourcesUtil.getMessage("cyisdk_server_code_245"));
                }else{
                    if(emailLoginPresenter instanceof  EmailLoginPresenter){
                            // The boolean tells the presenter whether this is the plain login
                            // dialog; for bind and switch types it is false. Both values are sent
                            // trimmed.
                            emailLoginPresenter.emailLoginEvent(context, dialogType == DialogTypeEnum.EMAIL_LOGIN_DIALOG,editText_email.getText().toString().trim(),editText_password.getText().toString().trim());
                    }
                }
            }
        });


        button_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNotFastClick()) {
                    return;
                }
                LogUtil.d("dialogType: "+dialogType.name());
                // Registration uses the REG type matching the current mode: the plain login dialog
                // leads to EMAIL_REG_DIALOG, and bind leads to EMAIL_REG_BIND.
                if(dialogType==DialogTypeEnum.EMAIL_LOGIN_DIALOG){
                    new EmailRegOrSetPasswordDialog(context,self_dialog,DialogTypeEnum.EMAIL_REG_DIALOG,emailLoginPresenter.callback);
                }else if(dialogType==DialogTypeEnum.EMAIL_BIND){
                    new EmailRegOrSetPasswordDialog(context,self_dialog,DialogTypeEnum.EMAIL_REG_BIND,emailLoginPresenter.callback);
                }

                // Unlike the forgot-password path, this dismisses rather than hides the current
                // dialog.
                self_dialog.dialog.dismiss();
            }
        });

        textView_forgetPassWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNotFastClick()) {
                    return;
                }
                if(dialogType==DialogTypeEnum.EMAIL_LOGIN_DIALOG) {
                    new EmailRegOrSetPasswordDialog(context,self_dialog,DialogTypeEnum.EMAIL_SETPASSWORD_DIALOG,emailLoginPresenter.callback);
                }else if(dialogType==DialogTypeEnum.EMAIL_BIND){
                    new EmailRegOrSetPasswordDialog(context,self_dialog,DialogTypeEnum.EMAIL_SETPASSWORD_BIND,emailLoginPresenter.callback);
                }

                // Hidden, not dismissed, so this dialog can still be shown again as the parent of
                // the password-reset dialog.
                self_dialog.dialog.hide();
            }
        });


        // Shows the green check next to the email field when the typed text is a valid address.
        editText_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("TAG","editText_BindEmail_Email afterTextChanged: "+s);

                if(s!=null && s.length()>5){
                    Log.e("TAG","editText_BindEmail_Email afterTextChanged: "+EmailLoginDialog.checkEmail(s.toString()));
                    if(EmailLoginDialog.checkEmail(s.toString().trim()) && editText_password.getText().toString().trim().length()>=0)
                    {
                        imageButton_EmailRight.setVisibility(View.VISIBLE);
                    }else{
                        imageButton_EmailRight.setVisibility(View.GONE);
                    }
                }
            }
        });

        editText_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("TAG","beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("TAG","onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("TAG","afterTextChanged");
                // The eye button is visible only while the password field has at least one
                // character, spaces included.
                if(editText_password.getText().length()>0){
                    imageButton_passWordShow.setVisibility(View.VISIBLE);
                }else{
                    imageButton_passWordShow.setVisibility(View.GONE);
                }
            }
        });


        // Flips between masked and plain-text display and swaps the eye icon to match, keeping
        // passWord_show in step.
        imageButton_passWordShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A password made only of spaces trims to empty, so the button is visible but the
                // click changes nothing.
                if (editText_password.getText().toString().trim().length() > 0) {
                    if (passWord_show) {
                        imageButton_passWordShow.setBackgroundResource(ResourcesUtil.getMipmap("icon_eye_close"));
                        // A new PasswordTransformationMethod instance is created on each switch to
                        // masked mode, while plain mode uses the shared
                        // HideReturnsTransformationMethod singleton.
                        editText_password.setTransformationMethod(new PasswordTransformationMethod());
                        passWord_show = false;
                    } else {
                        imageButton_passWordShow.setBackgroundResource(ResourcesUtil.getMipmap("icon_eye_open"));
                        editText_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        passWord_show = true;
                    }
                }
            }
        });
    }

    /**
     * Builds the main block: a logo on the left and a 230-unit column holding the email row, the
     * password row, the login and register buttons, and the forgot-password link. It creates every
     * control that initEvent later wires.
     */
    void  initRec(final Context context){
        LinearLayout linearLayout_MainRec = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayout_MainRec_params = new LinearLayout.LayoutParams((int)(304*size), (int)(165*size));
        linearLayout_MainRec.setLayoutParams(linearLayout_MainRec_params);
        linearLayout_MainRec.setOrientation(LinearLayout.HORIZONTAL);

        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams linearLayout_imageView_params = new LinearLayout.LayoutParams((int)(56*size), (int)(72*size));
        linearLayout_imageView_params.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(linearLayout_imageView_params);


        // Picks the logo by the account manager's logo type; unknown types fall back to icon_logo,
        // the same image as GameNuts.
        if(AccountManager.getInstance().logoType.equals(AccountManager.LogoType.Cyou)) {
            imageView.setBackgroundResource(ResourcesUtil.getMipmap("icon_logo_cyou"));
        }else if(AccountManager.getInstance().logoType.equals(AccountManager.LogoType.GameBox)){
            imageView.setBackgroundResource(ResourcesUtil.getMipmap("icon_logo_gamebox"));

        }else if(AccountManager.getInstance().logoType.equals(AccountManager.LogoType.GameNuts)){
            imageView.setBackgroundResource(ResourcesUtil.getMipmap("icon_logo"));
        }
        else if(AccountManager.getInstance().logoType.equals(AccountManager.LogoType.CXSSS)){
            // Passing 0 clears the background, so no logo is drawn, but the 56×72 space is still
            // kept.
            imageView.setBackgroundResource(0);
        }else{
            imageView.setBackgroundResource(ResourcesUtil.getMipmap("icon_logo"));
        }

        linearLayout_MainRec.addView(imageView);


        // The 18-unit left margin and the 56-unit logo plus the 230-unit column make 304 units,
        // the width of linearLayout_MainRec.
        final LinearLayout linearLayout_Column = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayout_Column_params = new LinearLayout.LayoutParams( (int)(230*size), (int)(165*size));
        linearLayout_Column_params.setMargins((int)(18*size),0,0,0);
        linearLayout_Column.setLayoutParams(linearLayout_Column_params);
        linearLayout_Column.setOrientation(LinearLayout.VERTICAL);

        //email
        final LinearLayout linearLayout_email = new LinearLayout(context);
        // The row holds a 7 margin, a 24 icon, a 15 margin, the 154 edit text and the 20 check
        // mark, 220 of its 230 units.
        LinearLayout.LayoutParams linearLayout_email_tmp = new LinearLayout.LayoutParams( (int)(230*size), (int)(40*size));

        linearLayout_email.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout_email.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout_email.setLayoutParams(linearLayout_email_tmp);

        linearLayout_email.setBackgroundColor(Color.parseColor("#FFFFFF"));
        linearLayout_Column.addView(linearLayout_email);

        ImageView imageView_email = new ImageView(context);
        LinearLayout.LayoutParams imageView_email_params = new LinearLayout.LayoutParams((int)(24*size), (int)(24*size));
        imageView_email_params.setMargins((int)(7*size),0,0,0);
        imageView_email.setLayoutParams(imageView_email_params);

        imageView_email.setBackgroundResource(ResourcesUtil.getMipmap("icon_email_2"));
        linearLayout_email.addView(imageView_email);

        //email_edit_text
        {

            // 230*154/230f simplifies to 154, so the field is 154×size wide.
            LinearLayout.LayoutParams editText_email_params = new LinearLayout.LayoutParams( (int)(230*154/230f*size), LinearLayout.LayoutParams.WRAP_CONTENT);
            editText_email_params.setMargins((int)(15*size),0,0,0);
            editText_email = new EditText(context);
            editText_email.setLayoutParams(editText_email_params);


            editText_email.setTextSize((int) (fontSize * 4.6));
            editText_email.setHint(ResourcesUtil.getMessage("cyisdk_login_email_placeholder"));
            editText_email.setSingleLine();

                // IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening its full-screen edit
                // view, which matters in landscape.
                if (editText_email.isHardwareAccelerated()) {
                    editText_email.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                }
                editText_email.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

            editText_email.setBackgroundColor(Color.parseColor("#FFFFFF"));
            editText_email.setTextColor(Color.parseColor("#000000"));
            editText_email.setHintTextColor(Color.parseColor("#CCCCCC"));
            linearLayout_email.addView(editText_email);



        }
        {
            imageButton_EmailRight = new ImageButton(context);
            LinearLayout.LayoutParams imageButton_EmailRight_params = new LinearLayout.LayoutParams( (int)(20*size), (int)(15*size));
            imageButton_EmailRight.setLayoutParams(imageButton_EmailRight_params);
            // The gravity is set after setLayoutParams, but on the same params object, so it is
            // still applied at layout time.
            imageButton_EmailRight_params.gravity = Gravity.CENTER_VERTICAL;
            imageButton_EmailRight.setBackgroundResource(ResourcesUtil.getMipmap("icon_right"));

            // Hidden until the email watcher in initEvent finds a valid address.
            imageButton_EmailRight.setVisibility(View.GONE);

            linearLayout_email.addView(imageButton_EmailRight);
        }


        //password
        final LinearLayout linearLayout_password = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayout_password_tmp = new LinearLayout.LayoutParams( (int)(230*size), (int)(40*size));
        linearLayout_password_tmp.setMargins(0,(int)(10*size),0,0);
        linearLayout_password.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout_password.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout_password.setLayoutParams(linearLayout_password_tmp);
        linearLayout_password.setBackgroundColor(Color.parseColor("#FFFFFF"));
        linearLayout_Column.addView(linearLayout_password);


        ImageView imageView_password = new ImageView(context);
        LinearLayout.LayoutParams imageView_password_params = new LinearLayout.LayoutParams((int)(24*size), (int)(24*size));
        imageView_password_params.setMargins((int)(7*size),0,0,0);
        imageView_password.setLayoutParams(imageView_password_params);

        imageView_password.setBackgroundResource(ResourcesUtil.getMipmap("icon_password"));
        linearLayout_password.addView(imageView_password);

        //输入密码
        {

            // Together with the 7 margin, the 24 icon, the 15 margin and the 43-unit eye button,
            // this 141-unit field fills the row's 230 units exactly.
            LinearLayout.LayoutParams editText_password_params = new LinearLayout.LayoutParams( (int)(141*size), LinearLayout.LayoutParams.WRAP_CONTENT);
            editText_password_params.setMargins((int)(15*size),0,0,0);
            editText_password = new EditText(context);
            editText_password.setLayoutParams(editText_password_params);
            editText_password.setHint(ResourcesUtil.getMessage("cyisdk_login_password_placeholder"));


            editText_password.setTextSize((int) (fontSize * 4.6));
            editText_password.setSingleLine();
            if (editText_password.isHardwareAccelerated()) {
                editText_password.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            }

            editText_password.setBackgroundColor(Color.parseColor("#FFFFFF"));

            editText_password.setTypeface(Typeface.DEFAULT);// 设置字体

            // Starts masked, matching passWord_show being false and the icon_eye_close image
            // below.
            editText_password.setTransformationMethod(new PasswordTransformationMethod());// 设置成密文显示


            editText_password.setTextColor(Color.parseColor("#000000"));
            editText_password.setHintTextColor(Color.parseColor("#CCCCCC"));
            linearLayout_password.addView(editText_password);



        }

        {
            imageButton_passWordShow = new ImageButton(context);
            LinearLayout.LayoutParams imageButton_passWordShow_params = new LinearLayout.LayoutParams( (int)(43*size), (int)(40*size));
            imageButton_passWordShow.setLayoutParams(imageButton_passWordShow_params);
            linearLayout_imageView_params.gravity = Gravity.CENTER_VERTICAL;


            imageButton_passWordShow.setBackgroundResource(ResourcesUtil.getMipmap("icon_eye_close"));

            // Hidden until the password watcher sees at least one character.
            imageButton_passWordShow.setVisibility(View.GONE);


            linearLayout_password.addView(imageButton_passWordShow);
        }

        // Login and register buttons
        final RelativeLayout relativeLayout = new RelativeLayout(context);
        // The two 110-unit buttons sit at the left and right edges of a 235-unit bar, leaving a
        // 15-unit gap between them.
        RelativeLayout.LayoutParams relativeLayout_params = new RelativeLayout.LayoutParams((int)(235*size), (int)(30*size));
        relativeLayout_params.setMargins(0,(int)(23*size), 0,0);
        relativeLayout.setLayoutParams(relativeLayout_params);

        button_login = new Button(context);
        RelativeLayout.LayoutParams button_login_params = new RelativeLayout.LayoutParams((int)(110*size), (int)(30*size));
        button_login_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        button_login.setLayoutParams(button_login_params);
        button_login.setTextSize((int)(fontSize*4));
        button_login.setText(ResourcesUtil.getMessage("cyisdk_login_login"));
        button_login.setTextColor(Color.parseColor("#FFFFFF"));
            button_login.setBackgroundResource(ResourcesUtil.getMipmap("but_login"));
        button_login.setPadding(0 ,0,0,0);

        relativeLayout.addView(button_login);


        button_reg = new Button(context);
        RelativeLayout.LayoutParams button_reg_params = new RelativeLayout.LayoutParams((int)(110*size), (int)(30*size));
        button_reg_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT );

        button_reg.setLayoutParams(button_reg_params);

        button_reg.setTextSize((int)(fontSize*4));
        button_reg.setText(ResourcesUtil.getMessage("cyisdk_login_register"));
        button_reg.setTextColor(Color.parseColor("#FFFFFF"));
            button_reg.setBackgroundResource(ResourcesUtil.getMipmap("but_logon"));
        button_reg.setPadding(0 ,0,0,0);
        relativeLayout.addView(button_reg);

        linearLayout_Column.addView(relativeLayout);

        textView_forgetPassWord = new TextView(context);
        textView_forgetPassWord.setTextColor(Color.parseColor("#FFFFFF"));
        textView_forgetPassWord.setText(ResourcesUtil.getMessage("cyisdk_login_forget_password"));
        textView_forgetPassWord.setTextSize((int)(fontSize*4));
        // The link text is drawn underlined.
        textView_forgetPassWord.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        LinearLayout.LayoutParams textView_forgetPassWord_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView_forgetPassWord_params.setMargins(0 ,(int)(8*size),0,0);
        textView_forgetPassWord.setLayoutParams(textView_forgetPassWord_params);
        linearLayout_Column.addView(textView_forgetPassWord);
        linearLayout_MainRec.addView(linearLayout_Column);

        linearLayout.addView(linearLayout_MainRec);

    }

    /**
     * Overrides the base hook with an empty body and no super call, so calling it on this dialog
     * builds nothing.
     */
    @Override
    void initLinearLayout_DownInfo(final Context context) {
    }


    /**
     * Builds the 361×248 scaled layout; the call order below is what lets later steps use views
     * from earlier ones.
     */
    @Override
    void initView(final  Context context ){
        relativeLayout_all =  new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeLayout_all_params = new RelativeLayout.LayoutParams((int)(361* size), (int)(248*size));

        relativeLayout_all.setLayoutParams(relativeLayout_all_params);
        relativeLayout_all.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);


        linearLayout = new LinearLayout(context);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearLayout_params = new LinearLayout.LayoutParams( (int)(361* size), (int)(248* size));
        // Bind and switch modes use the bg_5 background, and every other type uses bg_2.
        if(dialogType==DialogTypeEnum.EMAIL_BIND || dialogType==DialogTypeEnum.EMAIL_SWITCH){
            linearLayout.setBackgroundResource(ResourcesUtil.getMipmap("bg_5"));
        }else {
            linearLayout.setBackgroundResource(ResourcesUtil.getMipmap("bg_2"));
        }
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setLayoutParams(linearLayout_params);




        // initRec must run before initEvent, which attaches listeners to button_login, button_reg,
        // textView_forgetPassWord, both edit texts and the password eye button. All of these are
        // created in initRec, so calling initEvent earlier throws a NullPointerException.
        initTitleBackClose(context);
        initRec(context);

        initFbOrGoogleLogin(context);

        initNotice(context);
        initEvent(context);

        // Children of this layout stack in the order they are added: the content column first,
        // then the bottom-aligned third-party row over it, then the notice banner on top. The
        // banner therefore covers the row when shown.
        RelativeLayout relativeLayout_linearLayout_all = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeLayout_linearLayout_all_params = new RelativeLayout.LayoutParams((int)(361 * size), (int)(248* size));
        relativeLayout_linearLayout_all.setLayoutParams(relativeLayout_linearLayout_all_params);

        relativeLayout_linearLayout_all.addView(linearLayout);
        relativeLayout_linearLayout_all.addView(linearLayout_fbGoogleLogin);
        relativeLayout_linearLayout_all.addView(linearLayout_Notice);

        relativeLayout_all.addView(relativeLayout_linearLayout_all);


    }


}
