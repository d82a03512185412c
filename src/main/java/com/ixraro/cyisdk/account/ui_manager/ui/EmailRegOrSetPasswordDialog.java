/*
 * Builds and runs an email dialog, laid out in code, that either registers an account or sets a
 * password, chosen by dialogType. The constructor sets dialogType and calls initView, which
 * creates the root layouts and lets initTitleBackClose, initRec and initNotice add the back bar,
 * input rows and notice banner. initView then calls initEvent to attach listeners, so the views
 * must exist before the listeners. Submitting checks email, code, password and agreement locally,
 * then passes the trimmed values to EmailRegOrSetPassWordPresenter, which is given this dialog;
 * the public deal* methods post banner, close and back-to-login changes through the shared
 * handler.
 */
package com.ixraro.cyisdk.account.ui_manager.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.cyisdk.account.R;
import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.presenter.EmailRegOrSetPassWordPresenter;
import com.ixraro.cyisdk.account.ui_manager.ui.baseView.RichTextView;
import com.ixraro.cyisdk.account.ui_manager.util.AnimationUtils;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 邮箱注册或者是找回密码dialog
 */
public class EmailRegOrSetPasswordDialog extends BaseDialog {
	
	/**
	 * A Handler built with no looper argument binds to the looper of the thread that constructs
	 * the dialog; every deal* method posts through it, so callers on any thread get their view
	 * changes run on that looper.
	 */
	Handler handler = new Handler();
    private EditText editText_verifyCode;
    private EditText editText_email;
    private ImageButton imageButton_EmailRight;
    private Button button_verifyCode;
    private EditText editText_passwordSet;
    private Button button_regiestOrBind;
    private ImageButton imageButton_ok;
    /**
     * True from the moment a code request is issued until TimeCount.onFinish; the email watcher
     * reads it so that typing a valid email during the countdown does not re-enable the code
     * button.
     */
    private boolean isCounting;
    private EmailRegOrSetPassWordPresenter emailRegOrSetPassWordPresenter;
	/**
	 * Vertical content column created in initView; initTitleBackClose and initRec add their rows
	 * to it, so they must run after it is assigned.
	 */
	LinearLayout linearLayout;
	/**
	 * Agreement flag: initRec sets it from userAgreementTipHidden, imageButton_ok toggles it, and
	 * submit rejects only the two registration types while it is false.
	 */
	private boolean xieyi_isOk;
	
	/**
	 * No-op override; every row this dialog shows is built in initRec.
	 */
	@Override
	void initLinearLayout_DownInfo(Context context) {
		
	}

    /**
     * Builds the horizontal body row: logo on the left, then a column with the email, code and
     * password rows and the submit button, then a separate agreement row. It reads dialogType, so
     * dialogType must already be set.
     */
    void initRec(final Context context) {
        LinearLayout linearLayout_ed = new LinearLayout(context);
        // Every dimension is a design unit multiplied by size and truncated to int; with size 2.0
        // this row is 608 by 366 pixels.
        linearLayout_ed.setLayoutParams(new LinearLayout.LayoutParams((int) (304 * size), (int) (183 * size)));
        linearLayout_ed.setOrientation(LinearLayout.HORIZONTAL);

        ImageView imageView_left_logo = new ImageView(context);
        LinearLayout.LayoutParams layoutParams_imageView_left_logo = new LinearLayout.LayoutParams((int) (56 * size), (int) (72 * size));
        layoutParams_imageView_left_logo.gravity = Gravity.CENTER_VERTICAL;
        imageView_left_logo.setLayoutParams(layoutParams_imageView_left_logo);
		int id;
		// Logo follows AccountManager's logoType: CXSSS gets resource 0, which clears the
		// background, and GameNuts shares icon_logo with any unlisted type.
		if (AccountManager.getInstance().logoType.equals(AccountManager.LogoType.Cyou)){
			id = ResourcesUtil.getMipmap("icon_logo_cyou");
			imageView_left_logo.setBackgroundResource(id);
		}
		else if (AccountManager.getInstance().logoType.equals(AccountManager.LogoType.GameBox)){
			id = ResourcesUtil.getMipmap("icon_logo_gamebox");
			imageView_left_logo.setBackgroundResource(id);
		}
		else if (AccountManager.getInstance().logoType.equals(AccountManager.LogoType.GameNuts)){
			//无脑坚果
			id = ResourcesUtil.getMipmap("icon_logo");
			imageView_left_logo.setBackgroundResource(id);
		}
		else if (AccountManager.getInstance().logoType.equals(AccountManager.LogoType.CXSSS)){
			imageView_left_logo.setBackgroundResource(0);
		}
		else{
			id = ResourcesUtil.getMipmap("icon_logo");
			imageView_left_logo.setBackgroundResource(id);
		}
        linearLayout_ed.addView(imageView_left_logo);

        LinearLayout linearLayout_ed_email_vc_pw = new LinearLayout(context);
        // 18 margin plus this 230-wide column beside the 56-wide logo adds up to 304, the width of
        // the outer row.
        LinearLayout.LayoutParams layoutParams_ed_view = new LinearLayout.LayoutParams((int) (230 * size), (int) (183 * size));
        layoutParams_ed_view.setMargins((int) (18 * size), 0, 0, 0);
        linearLayout_ed_email_vc_pw.setLayoutParams(layoutParams_ed_view);
        linearLayout_ed_email_vc_pw.setOrientation(LinearLayout.VERTICAL);


        //下面就是三个item
        //email
        LinearLayout linearLayout_email_iteam = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams_linearLayout_email_iteam = new LinearLayout.LayoutParams((int) (230 * size), (int) (40 * size));
        linearLayout_email_iteam.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout_email_iteam.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout_email_iteam.setLayoutParams(layoutParams_linearLayout_email_iteam);
        linearLayout_email_iteam.setBackgroundColor(Color.WHITE);
        editText_email = new EditText(context);
        // 15 margin plus the 185-wide field leaves room in the 230-wide row for the 20-wide check
        // mark that follows.
        LinearLayout.LayoutParams layout_editText_email = new LinearLayout.LayoutParams((int) (185 * size), ViewGroup.LayoutParams.WRAP_CONTENT);
        layout_editText_email.setMargins((int) (15 * size), 0, 0, 0);
        editText_email.setLayoutParams(layout_editText_email);
        editText_email.setHint(ResourcesUtil.getMessage("cyisdk_register_email_placeholder"));
        editText_email.setTextSize((int) (fontSize * 4.6));
        editText_email.setSingleLine();
        editText_email.setTextColor(Color.parseColor("#000000"));
        editText_email.setHintTextColor(Color.LTGRAY);
        editText_email.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText_email.setBackgroundColor(Color.parseColor("#FFFFFF"));
        linearLayout_email_iteam.addView(editText_email);
        imageButton_EmailRight = new ImageButton(context);
        LinearLayout.LayoutParams layoutParams_imageButton_EmailRight = new LinearLayout.LayoutParams((int) (20 * size), (int) (15 * size));
        layoutParams_imageButton_EmailRight.gravity = Gravity.CENTER_VERTICAL;
        imageButton_EmailRight.setLayoutParams(layoutParams_imageButton_EmailRight);
        imageButton_EmailRight.setBackgroundResource(ResourcesUtil.getMipmap("icon_right"));
        // The check mark starts hidden; the email TextWatcher shows it only when the text passes
        // checkEmail.
        imageButton_EmailRight.setVisibility(View.GONE);
        linearLayout_email_iteam.addView(imageButton_EmailRight);
        linearLayout_ed_email_vc_pw.addView(linearLayout_email_iteam);


        //验证码
        LinearLayout linearLayout_vc_iteam = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams_linearLayout_vc_iteam = new LinearLayout.LayoutParams((int) (230 * size), (int) (40 * size));
        layoutParams_linearLayout_vc_iteam.setMargins(0, (int) (10 * size), 0, 0);
        linearLayout_vc_iteam.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout_vc_iteam.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout_vc_iteam.setLayoutParams(layoutParams_linearLayout_vc_iteam);

        LinearLayout linearLayout_vc = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams_vc = new LinearLayout.LayoutParams((int) (146 * size), (int) (40 * size));
        linearLayout_vc.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout_vc.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout_vc.setLayoutParams(layoutParams_vc);
        linearLayout_vc.setBackgroundColor(Color.WHITE);
        editText_verifyCode = new EditText(context);
        LinearLayout.LayoutParams layout_editText_vc = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout_editText_vc.setMargins((int) (15 * size), 0, 0, 0);
        editText_verifyCode.setLayoutParams(layout_editText_vc);
        editText_verifyCode.setHint(ResourcesUtil.getMessage("cyisdk_register_verify_code_placeholder"));
        editText_verifyCode.setTextSize((int) (fontSize * 4.6));
        editText_verifyCode.setSingleLine();
        editText_verifyCode.setHintTextColor(Color.LTGRAY);
        editText_verifyCode.setTextColor(Color.parseColor("#000000"));
        editText_verifyCode.setBackgroundColor(Color.parseColor("#FFFFFF"));
        linearLayout_vc.addView(editText_verifyCode);
        linearLayout_vc_iteam.addView(linearLayout_vc);

        button_verifyCode = new Button(context);
        LinearLayout.LayoutParams layoutParams_button_VC = new LinearLayout.LayoutParams((int) (80 * size), (int) (30 * size));
        layoutParams_button_VC.setMargins((int) (7 * size), 0, 0, 0);
        button_verifyCode.setLayoutParams(layoutParams_button_VC);
        button_verifyCode.setTextSize((int) (fontSize * 3.0));
        button_verifyCode.setTextColor(Color.parseColor("#FFFFFF"));
        button_verifyCode.setPadding(0, 0, 0, 0);
        // Initial label only; TimeCount replaces it with the remaining seconds and then with the
        // get-again text.
        button_verifyCode.setText(ResourcesUtil.getMessage("cyisdk_register_get_verify_code"));
        button_verifyCode.setBackgroundResource(ResourcesUtil.getMipmap("but_qrcode"));

        linearLayout_vc_iteam.addView(button_verifyCode);
        linearLayout_ed_email_vc_pw.addView(linearLayout_vc_iteam);

        LinearLayout linearLayout_pw_iteam = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams_linearLayout_pw_iteam = new LinearLayout.LayoutParams((int) (230 * size), (int) (40 * size));
        layoutParams_linearLayout_pw_iteam.gravity = Gravity.CENTER_VERTICAL;
        layoutParams_linearLayout_pw_iteam.setMargins(0, (int) (10 * size), 0, 0);
        linearLayout_pw_iteam.setLayoutParams(layoutParams_linearLayout_pw_iteam);
        linearLayout_pw_iteam.setBackgroundColor(Color.WHITE);
        editText_passwordSet = new EditText(context);
        LinearLayout.LayoutParams layout_editText_passwordSet = new LinearLayout.LayoutParams((int) (230 * size), ViewGroup.LayoutParams.WRAP_CONTENT);
        layout_editText_passwordSet.setMargins((int) (15 * size), 0, 0, 0);
        editText_passwordSet.setLayoutParams(layout_editText_passwordSet);
        editText_passwordSet.setHint(ResourcesUtil.getMessage("cyisdk_register_password_placeholder"));
        editText_passwordSet.setTextColor(Color.parseColor("#757575"));
        editText_passwordSet.setHintTextColor(Color.LTGRAY);
        editText_passwordSet.setTextSize((int) (fontSize * 4.6));
        editText_passwordSet.setSingleLine();
        editText_passwordSet.setBackgroundColor(Color.parseColor("#FFFFFF"));
        linearLayout_pw_iteam.addView(editText_passwordSet);
        linearLayout_ed_email_vc_pw.addView(linearLayout_pw_iteam);

        button_regiestOrBind = new Button(context);
        LinearLayout.LayoutParams layoutParams_button_regiestOrBind = new LinearLayout.LayoutParams((int) (235 * size), (int) (30 * size));
        layoutParams_button_regiestOrBind.setMargins(0, (int) (13 * size), 0, 0);
        button_regiestOrBind.setLayoutParams(layoutParams_button_regiestOrBind);
        button_regiestOrBind.setBackgroundResource(ResourcesUtil.getMipmap("but_logon"));
        // Both set-password types label the button as change password; every other dialogType
        // falls to the register label.
        if (dialogType == DialogTypeEnum.EMAIL_SETPASSWORD_DIALOG || dialogType == DialogTypeEnum.EMAIL_SETPASSWORD_BIND) {
            button_regiestOrBind.setText(ResourcesUtil.getMessage("cyisdk_password_change_password"));
        } else {
            button_regiestOrBind.setText(ResourcesUtil.getMessage("cyisdk_register_register"));
        }
        button_regiestOrBind.setTextSize((int) (fontSize * 5.0));
        button_regiestOrBind.setPadding(0, 0, 0, 0);
        linearLayout_ed_email_vc_pw.addView(button_regiestOrBind);

        linearLayout_ed.addView(linearLayout_ed_email_vc_pw);

        LinearLayout linearLayout_check = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams_linearLayout_check = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The side margins here are 3 raw pixels, not multiplied by size like the other
        // dimensions.
        layoutParams_linearLayout_check.setMargins(3, (int) (6 * size), 3, 0);
        linearLayout_check.setLayoutParams(layoutParams_linearLayout_check);
        linearLayout_check.setOrientation(LinearLayout.HORIZONTAL);
        imageButton_ok = new ImageButton(context);
        // The checkbox always starts with the unchosen icon; only clicks in initEvent swap the
        // icon.
        imageButton_ok.setBackgroundResource(ResourcesUtil.getMipmap("icon_unchoose"));
        LinearLayout.LayoutParams layoutParams_check = new LinearLayout.LayoutParams((int) (9 * size), (int) (9 * size));
        layoutParams_check.setMargins((int) (3 * size), (int) (3 * size), (int) (3 * size), 0);
        imageButton_ok.setLayoutParams(layoutParams_check);
        linearLayout_check.addView(imageButton_ok);

        LinearLayout.LayoutParams richTextView_check = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RichTextView richTextView = new RichTextView(context);
        richTextView.setLayoutParams(richTextView_check);
        richTextView.setPadding(0, 0, 0, 0);
        richTextView.setGravity(Gravity.CENTER);
        richTextView.setTextSize((int) (fontSize * 3.3));
        richTextView.setTextColor(Color.parseColor("#FFFFFF"));
        richTextView.setText(ResourcesUtil.getString("cyisdk_register_privacy_policy_tip"));
        // Two clickable spans are passed in order, terms of service then privacy policy; the
        // listener below opens "tos" for position 0 and "pp" for position 1, matching that order.
        richTextView.setRichText(ResourcesUtil.getString("cyisdk_register_privacy_policy_tip"),
                RichTextView.RichText.newInstance().setResValue(ResourcesUtil.getString("cyisdk_register_terms_of_service")).setColor(R.color.colorPrivacy).setBold(true), //添加标注文字点击事件
                RichTextView.RichText.newInstance().setResValue(ResourcesUtil.getString("cyisdk_register_privacy_policy")).setColor(R.color.colorPrivacy).setBold(true));
        richTextView.setOnRichTextClickListener(new RichTextView.OnRichTextClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each link returns early when isNotFastClick is false; the CXSSS logo type passes
                // false as XieyiDialog's fourth argument, all others pass true.
                if (position == 0) {
                	if (!isNotFastClick()) return;
					if (AccountManager.getInstance().logoType.equals(AccountManager.LogoType.CXSSS)){
						new XieyiDialog(context, "tos", null, false, null);
					}
					else {
						new XieyiDialog(context, "tos", null, true, null);
					}
                } else if (position == 1) {
					if (!isNotFastClick()) return;
					if (AccountManager.getInstance().logoType.equals(AccountManager.LogoType.CXSSS)){
						new XieyiDialog(context, "pp", null, false, null);
					}
					else {
						new XieyiDialog(context, "pp", null, true, null);
					}
				}
            }
            
            @Override
            public void onNoItemClick(View view) {
            	
            }
        });
        linearLayout_check.addView(richTextView);
        
        // The body row is always attached, but the agreement row only for types other than the two
        // set-password ones; for those types the visibility set below has no effect and submit
        // never checks xieyi_isOk.
        linearLayout.addView(linearLayout_ed);
        if (!(dialogType == DialogTypeEnum.EMAIL_SETPASSWORD_DIALOG || dialogType == DialogTypeEnum.EMAIL_SETPASSWORD_BIND)) {
        	linearLayout.addView(linearLayout_check);
        }
        
        //判断是否隐藏了用户协议提示，隐藏时视为已同意
        if (AccountManager.getInstance().userAgreementTipHidden){
        	linearLayout_check.setVisibility(View.GONE);
        	xieyi_isOk = true;
        }
        else{
        	linearLayout_check.setVisibility(View.VISIBLE);
        	xieyi_isOk = false;
        }
    }
    
    /**
     * Countdown that keeps the code button locked. The seconds shown are millisUntilFinished
     * divided by 1000 with truncation, so 4500 ms left shows "4s".
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button unusable for the whole countdown.
            button_verifyCode.setEnabled(false);
            button_verifyCode.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // Re-enables only when the current email is valid; otherwise the label changes but the
            // button stays disabled until the email watcher enables it.
            if (checkEmail(editText_email.getText().toString().trim())) {
                button_verifyCode.setEnabled(true);
            }

            button_verifyCode.setText(ResourcesUtil.getString("cyisdk_register_get_verify_code_again"));
            // Clearing the flag here is what lets the email watcher enable the button again.
            isCounting = false;

        }
    }
    
    /**
     * Attaches listeners to views created in initRec, so it must run after initRec; initView calls
     * it last.
     */
    @Override
    protected void initEvent(final Context context) {
        super.initEvent(context);

        imageButton_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (!BaseDialog.isNotFastClick()) return;
                // Flag and icon change together, so the icon follows xieyi_isOk after each
                // accepted click.
                if (xieyi_isOk){
					xieyi_isOk = false;
					imageButton_ok.setBackgroundResource(ResourcesUtil.getMipmap("icon_unchoose"));
				}
				else{
					xieyi_isOk = true;
					imageButton_ok.setBackgroundResource(ResourcesUtil.getMipmap("icon_choose"));
				}
            }
        });

        button_regiestOrBind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Checks run in order: email format, code length, password length, then agreement
            	// for registration types. The first failure shows its message through
            	// dealBindOrLoginNotice(false, ...) and nothing is sent; a password "abc" passes
            	// the first two checks and shows message 245.
            	if (!BaseDialog.isNotFastClick()) return;
                String show_content = null;

                if (!checkEmail(editText_email.getText().toString().trim())) {
                	show_content = ResourcesUtil.getMessage("cyisdk_server_code_242");
                    dealBindOrLoginNotice(false, show_content);
                } 
                else if (editText_verifyCode.getText().toString().trim().length() > 6 || editText_verifyCode.getText().toString().trim().length() < 6) {
                	show_content = ResourcesUtil.getMessage("cyisdk_server_code_403");
                    dealBindOrLoginNotice(false, show_content);
                } 
                else if (editText_passwordSet.getText().toString().trim().length() < 6 || editText_passwordSet.getText().toString().trim().length() > 18) {
                	show_content = ResourcesUtil.getMessage("cyisdk_server_code_245");
                    dealBindOrLoginNotice(false, show_content);
                } 
                else if ((dialogType == DialogTypeEnum.EMAIL_REG_DIALOG || dialogType == DialogTypeEnum.EMAIL_REG_BIND) && !xieyi_isOk) {
                	show_content = ResourcesUtil.getMessage("cyisdk_register_privacy_policy_failed");
                    dealBindOrLoginNotice(false, show_content);
                }
                else {
                	//绑定，或者是注册
	                if(dialogType == DialogTypeEnum.EMAIL_REG_DIALOG || dialogType == DialogTypeEnum.EMAIL_REG_BIND){
	                	emailRegOrSetPassWordPresenter.emailRegLogin(context, dialogType == DialogTypeEnum.EMAIL_REG_DIALOG,
                                editText_email.getText().toString().trim(),
                                editText_verifyCode.getText().toString().trim(), editText_passwordSet.getText().toString().trim());
	                }
	                
	                //找回密码
	                if (dialogType == DialogTypeEnum.EMAIL_SETPASSWORD_DIALOG) {
	                    // EMAIL_SETPASSWORD_DIALOG passes true and EMAIL_SETPASSWORD_BIND below
	                    // passes false. dialogType holds one value, so at most one of the three
	                    // calls runs, and a type outside these four sends nothing.
	                    emailRegOrSetPassWordPresenter.emailSetPassWord(context, true,
	                            editText_email.getText().toString().trim(), editText_verifyCode.getText().toString().trim(),
	                            editText_passwordSet.getText().toString().trim());
	                }
	                //修改密码
	                if (dialogType == DialogTypeEnum.EMAIL_SETPASSWORD_BIND) {
	                    emailRegOrSetPassWordPresenter.emailSetPassWord(context, false,
	                            editText_email.getText().toString().trim(), editText_verifyCode.getText().toString().trim(),
	                            editText_passwordSet.getText().toString().trim());
	                }
                }

            }

        });

        //请求发得事验证码
        button_verifyCode.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	if (!BaseDialog.isNotFastClick()) return;
                // A click counts only when the trimmed email has at least 5 characters and passes
                // checkEmail; otherwise it does nothing and shows no message.
                if(editText_email.getText().toString().trim().length() >=5 && checkEmail(editText_email.getText().toString().trim())) {
                    // Any dialogType that is neither a registration nor a set-password type keeps
                    // 0.
                    int type = 0;//3表示注册 4表示设置密码
                    if (dialogType == DialogTypeEnum.EMAIL_REG_DIALOG || dialogType == DialogTypeEnum.EMAIL_REG_BIND) {
                        type = 3;
                    } 
                    if (dialogType == DialogTypeEnum.EMAIL_SETPASSWORD_DIALOG || dialogType == DialogTypeEnum.EMAIL_SETPASSWORD_BIND) {
                        type = 4;
                    }
                    // instanceof is false only when the field is null, so no request or countdown
                    // starts without a presenter.
                    if (emailRegOrSetPassWordPresenter instanceof EmailRegOrSetPassWordPresenter) {
                        emailRegOrSetPassWordPresenter.emaiGetVerifyCode(context, editText_email.getText().toString().trim(), type);

                        // The countdown starts as soon as the request call returns, without
                        // waiting for any result from the presenter: 60000 ms total with a tick
                        // each 1000 ms.
                        new TimeCount(60000, 1000).start();
                        isCounting = true;
					}
                }
            }
        });

        editText_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 5) {
                    Log.e("TAG",  "editText_BindEmail_Email afterTextChanged:" + checkEmail(editable.toString()));
                    // A valid email shows the check mark and, when no countdown runs, restores and
                    // enables the code button. An invalid one hides the mark and resets the
                    // background but leaves the enabled state unchanged.
                    if (checkEmail(editable.toString().trim())) {
                        imageButton_EmailRight.setVisibility(View.VISIBLE);
                        if (!isCounting) {
                            button_verifyCode.setBackgroundResource(ResourcesUtil.getMipmap("but_qrcode"));
                            button_verifyCode.setEnabled(true);
                        }

                        if (editText_verifyCode.getText().toString().trim().length() > 0) {

                        }

                    } else {
                        imageButton_EmailRight.setVisibility(View.GONE);
                        button_verifyCode.setBackgroundResource(ResourcesUtil.getMipmap("but_qrcode"));
                    }
                }
            }
        });

        editText_verifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (checkEmail(editText_email.getText().toString().trim()) && editable.toString().trim().length() > 0) {

                }
            }
        });

    }
    
	/**
	 * Top bar 361 by 30 units with the back button on the left and the close button at the right.
	 * It assigns imageButton_back and imageButton_colse, which are not declared in this class and
	 * so come from BaseDialog.
	 */
	private void initTitleBackClose(Context context) {
        RelativeLayout relativeLayout_close = new RelativeLayout(context);
        relativeLayout_close.setLayoutParams(new RelativeLayout.LayoutParams((int) (361 * size), (int) (30 * size)));

        imageButton_back = new ImageButton(context);
        RelativeLayout.LayoutParams layoutParams_imageView = new RelativeLayout.LayoutParams((int) (30 * size), (int) (30 * size));
        layoutParams_imageView.addRule(RelativeLayout.ALIGN_LEFT);
        int id;
        id = ResourcesUtil.getMipmap("icon_back");
        imageButton_back.setBackgroundResource(id);
        imageButton_back.setLayoutParams(layoutParams_imageView);

        imageButton_colse = new ImageButton(context);
        RelativeLayout.LayoutParams layoutParams_close = new RelativeLayout.LayoutParams((int) (30 * size), (int) (30 * size));
        layoutParams_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        id = ResourcesUtil.getMipmap("close");
        imageButton_colse.setBackgroundResource(id);
        imageButton_colse.setLayoutParams(layoutParams_close);

        // Only the back button is visible in this dialog.
        imageButton_colse.setVisibility(View.GONE);

        relativeLayout_close.addView(imageButton_back);
        relativeLayout_close.addView(imageButton_colse);
		linearLayout.addView(relativeLayout_close);
	}
    
    /**
     * Builds the message banner, which starts GONE; dealBindOrLoginNotice later recolors its
     * drawable, sets its text and animates it.
     */
    private void initNotice(Context context) {
        linearLayout_Notice = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams_linearLayout_Notice = new RelativeLayout.LayoutParams((int) (361 * size), ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_BOTTOM takes effect because initView adds the banner to a RelativeLayout,
        // where it sits over the bottom of the content column.
        layoutParams_linearLayout_Notice.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textView_BindOrLogin_Notice = new TextView(context);
        textView_BindOrLogin_Notice.setGravity(Gravity.CENTER);
        textView_BindOrLogin_Notice.setTextColor(Color.parseColor("#FFFFFF"));
        textView_BindOrLogin_Notice.setTextSize((int) (fontSize * 5));
        textView_BindOrLogin_Notice.setMinHeight((int) (44 * size));
        gradientDrawable_linearLayout_Notice = new GradientDrawable();// 创建drawable
        // GradientDrawable reads the eight radii as x,y pairs for top-left, top-right,
        // bottom-right and bottom-left, so the top corners are square and the bottom ones are
        // rounded by 20.
        gradientDrawable_linearLayout_Notice.setCornerRadii(new float[]{0, 0, 0, 0, 20, 20, 20, 20});
        gradientDrawable_linearLayout_Notice.setColor(Color.RED);
        // setBackground needs API 16; below that the banner gets no colored background, though its
        // text is still set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout_Notice.setBackground(gradientDrawable_linearLayout_Notice);
        }
        linearLayout_Notice.setLayoutParams(layoutParams_linearLayout_Notice);
        linearLayout_Notice.addView(textView_BindOrLogin_Notice);
        linearLayout_Notice.setGravity(Gravity.CENTER);
        linearLayout_Notice.setVisibility(View.GONE);
    }
	
	/**
	 * Order matters: linearLayout must exist before the three builders add to it, and initEvent
	 * comes last because it needs the buttons they create.
	 */
	@Override
    void initView(final Context context) {
		relativeLayout_all = new RelativeLayout(context);
        relativeLayout_all.setLayoutParams(new RelativeLayout.LayoutParams((int) (361 * size), (int) (248 * size)));
        relativeLayout_all.setGravity(Gravity.CENTER);
		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (361 * size), (int) (248 * size)));
		linearLayout.setBackgroundResource(ResourcesUtil.getMipmap("bg_5"));
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		initTitleBackClose(context);
		initRec(context);
		initNotice(context);
		
		RelativeLayout relativeLayout_all_relative = new RelativeLayout(context);
		relativeLayout_all_relative.setLayoutParams(new RelativeLayout.LayoutParams((int) (361 * size), (int) (248 * size)));
		relativeLayout_all_relative.addView(linearLayout);
        // Added after the column so the banner draws on top of it.
        relativeLayout_all_relative.addView(linearLayout_Notice);
        relativeLayout_all.addView(relativeLayout_all_relative);
        initEvent(context);
	}
	
	/**
     * 邮箱注册或者是找回密码dialog
     * @param context
     * @param parent_dialog
     * @param dialogType
     * @param callback
     */
    public EmailRegOrSetPasswordDialog(Context context, BaseDialog parent_dialog, final DialogTypeEnum dialogType, ISDKCallback<String> callback) {
    	// The dialog's own content is set here from relativeLayout_all, so initView must run first.
    	// The null passed to super is the parent, which BaseDialog does not read.
    	super(context, null);
        this.callback = callback;
        emailRegOrSetPassWordPresenter = new EmailRegOrSetPassWordPresenter(context, this, callback);
        this.parent_dialog = parent_dialog;
        self_dialog = this;
		// Set before initView because initRec and initEvent both read dialogType.
		this.dialogType = dialogType;
		initView(context);
		dialog.getWindow().setContentView(relativeLayout_all);
		// When a parent dialog is given, the log line also names the parent's dialogType.
		LogUtil.d(parent_dialog == null ?
				("Create EmailRegOrSetPasswordDialog dialogType:" + dialogType)
				: "Create EmailRegOrSetPasswordDialog baseDialgo:" + parent_dialog.dialogType + " ,dialogType:" + dialogType);
    }
	
	/**
	 * 邮箱注册或者绑定dialog
	 * @param context
	 * @param parent_dialog
	 * @param dialogType
	 * @param email    发送登录时候输入的邮箱信息
	 * @param isOk     是否成功
	 * @param notice   提示消息
	 * @param callback
	 */
	public EmailRegOrSetPasswordDialog(Context context, BaseDialog parent_dialog, final DialogTypeEnum dialogType, String email, boolean isOk, String notice, ISDKCallback<String> callback) {
		// Same setup as the first constructor, without the log line, followed by prefill and an
		// immediate notice.
		super(context, null);
        this.callback = callback;
        emailRegOrSetPassWordPresenter = new EmailRegOrSetPassWordPresenter(context, this, callback);
        this.parent_dialog = parent_dialog;
        self_dialog = this;
		this.dialogType = dialogType;
		initView(context);
		dialog.getWindow().setContentView(relativeLayout_all);
		// The email TextWatcher is already attached, so a valid prefilled email longer than 5
		// characters shows the check mark and enables the code button right away.
		editText_email.setText(email);
		dealBindOrLoginNotice(isOk, notice);
	}
	
	@Override
    void Destroy() {
		
		super.Destroy();
    }

	/**
	 * Success and failure differ only in banner color, green #3AAA4B or red #DE262B. The color is
	 * set on the drawable that initNotice installed as the banner background, so it shows on the
	 * next draw. The show call gets 1000 and the hide call 5000, both through AnimationUtils.
	 */
	public void dealBindOrLoginNotice(final boolean isOK, final String notice) {
        if (isOK){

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
        }
        else{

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
	 * 关闭 dialog
	 */
	public void dealClose() {
        // Only this dialog is dismissed; unlike dealGoToLoginDialog, the parent dialog is not
        // shown again.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
	}

    //邮箱检测
    public static boolean checkEmail(String email) {
        // Null or empty input returns false before any regex work, and any exception while
        // matching also yields false.
        boolean flag = false;
        try {
            if (email == null || email.equals("")) {
                return false;//如果输入为空，直接返回
            }
            String check = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;

        }
        return flag;
    }
    /**
     * Returns to the parent when it is an EmailLoginDialog: it fills that dialog's email, shows
     * the notice on its banner, replaces its callback with the one given and shows it. This dialog
     * is dismissed in every case, including a null parent.
     */
    public void dealGoToLoginDialog( final Context context,final String email,final boolean isOK, final String notice, final ISDKCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseDialog baseDialog = self_dialog.parent_dialog;
                if (baseDialog instanceof  EmailLoginDialog){
                    //修改
                    ((EmailLoginDialog) self_dialog.parent_dialog).editText_email.setText(email);
                    ((EmailLoginDialog) self_dialog.parent_dialog).dealBindOrLoginNotice(isOK, notice);
                    self_dialog.parent_dialog.callback = callback;
                    //显示
                    self_dialog.parent_dialog.dialog.show();
                }
                self_dialog.dialog.dismiss();
            }
        });
    }
}
