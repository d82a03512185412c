/*
 * Presenter behind the email sign-up and reset-password dialog. It requests verification codes,
 * registers or binds an email, and sets a new password, all through ISDKThird. Results are shown
 * on the dialog and logged through MBILogManager. Only registration reports success to the
 * caller's callback; the password reset reports only to the dialog.
 */
package com.ixraro.cyisdk.account.ui_manager.presenter;

import android.content.Context;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.model.ISDKThird;
import com.ixraro.cyisdk.account.ui_manager.model.ISDK_AccountInfo;
import com.ixraro.cyisdk.account.ui_manager.progress.LoadingDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.BaseDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.EmailRegOrSetPasswordDialog;
import com.ixraro.cyisdk.account.ui_manager.util.NewAccountCallback;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;
import com.ixraro.cyisdk.mbi.manager.MBILogManager;

public class EmailRegOrSetPassWordPresenter {
	BaseDialog baseDialog;
	ISDK_AccountInfo isdk_accountInfo;
	public ISDKCallback callback;
	public EmailRegOrSetPassWordPresenter(Context context,BaseDialog baseDialog,ISDKCallback<String> cb) {
    	this.baseDialog=baseDialog;	
    	this.isdk_accountInfo=AccountManager.isdk_accountInfo;
    	this.callback=cb;
	}
	
	/**
	 * email注册页面获取验证码
	 */
	public void emaiGetVerifyCode(final Context context,final String emailName,final int sendType){
		System.out.println("邮箱注册时获取验证码");
		// sendType 3 logs the sign-up page and 4 logs reset password. Any other value logs nothing
		// but still sends the request.
		if(sendType==3){
			MBILogManager.printPageButLog(context, "sign_up_membership", "get_verification", emailName,"-1");
		}else if(sendType==4){
			MBILogManager.printPageButLog(context, "reset_password", "get_verification", emailName,"-1");
		}
		ISDKThird.getVerifyCode(context, emailName, sendType, new NewAccountCallback() {
			
			@Override
			public void onSuccess(int code,String message) {
				// Code 0 shows the generic success prompt. Any other code is looked up as a
				// resource key, e.g. code 105 reads "cyisdk_server_code_105". Both cases pass true
				// as the notice flag.
				if(code==0){
					//获取凭证成功提示
					if(baseDialog instanceof EmailRegOrSetPasswordDialog){
						((EmailRegOrSetPasswordDialog)baseDialog).dealBindOrLoginNotice(true,ResourcesUtil.getMessage("cyisdk_prompt_get_verify_code_success"));
					}		
				}else{
					//显示错误码对应的字符串信息
					((EmailRegOrSetPasswordDialog)baseDialog).dealBindOrLoginNotice(true,ResourcesUtil.getMessage("cyisdk_server_code_"+code));
				}
			}
			
			@Override
			public void onError(ISDKException error) {
				if(baseDialog instanceof EmailRegOrSetPasswordDialog){
					// Code 201 moves to the login dialog and hands it this presenter's callback,
					// so a login made there still reaches the original caller.
					if(null!=error&&201==error.getErrCode()){
						//跳转登录页面
						((EmailRegOrSetPasswordDialog)baseDialog).dealGoToLoginDialog(context, emailName, false,error.getMessage()+"("+error.getErrCode()+")",callback);
					}else{
						//绑定或登录错误通知显示
					    ((EmailRegOrSetPasswordDialog)baseDialog).dealBindOrLoginNotice(false,error.getMessage()+"("+error.getErrCode()+").");
					}
				}
			}
		});
	}
	
	public void emailRegLogin(final Context context, final boolean isLogin, final String emailName, String code, String passWord){
		LoadingDialog.show(context,null);
		MBILogManager.printPageButLog(context, "sign_up_membership", "register", emailName,"-1");
		// isLogin true registers and logs in; false binds the email to the current account.
		ISDKThird.EmailReg(context, isLogin, emailName, code, passWord, new ISDKCallback<String>() {			
			@Override
			public void onSuccess(String sucStr) {
				callback.onSuccess(sucStr);
				//按钮事件需要关闭
				if(baseDialog instanceof EmailRegOrSetPasswordDialog){
					((EmailRegOrSetPasswordDialog) baseDialog).dealClose();
				}
				// Both paths log sign-up success; only the bind path adds the bind log and the
				// "bind_email" success entry.
				if(isLogin){
					MBILogManager.printPageButLog(context,"sign_up_membership","success", emailName,"-1");
					
				}else{
					MBILogManager.printPageButLog(context, "sign_up_membership", "success", emailName,"-1");
					MBILogManager.printBindLog(context,"email",AccountManager.isdk_accountInfo.getCyId() ,"1",emailName,emailName,emailName,"-1","-1");
					MBILogManager.printPageButLog(context, "bind_email", "success", emailName, "-1");
				}
				LoadingDialog.dismiss();
			}
			
			@Override
			public void onError(ISDKException error) {
				//绑定或登录错误通知显示
				if(baseDialog instanceof EmailRegOrSetPasswordDialog){
					((EmailRegOrSetPasswordDialog) baseDialog).dealBindOrLoginNotice(false,error.getMessage()+"-"+error.getErrCode());
				}
				// Unlike the other flows, the fail log carries the error code as its last value
				// instead of "-1".
				MBILogManager.printPageButLog(context, "sign_up_membership", "fail", emailName,error.getErrCode()+"");
				LoadingDialog.dismiss();
			}
		});
	}
	
	/**
	 * 设置密码
	 * @param context
	 * @param isLogin 是否登录
	 * @param emailName 邮箱
	 * @param code 验证码
	 * @param passWord 密码
	 * */
	public void emailSetPassWord(final Context context, final boolean isLogin, final String emailName, String code, String passWord){
		LoadingDialog.show(context,null);
		MBILogManager.printPageButLog(context, "reset_password", "reset_password", emailName,"-1");
		ISDKThird.EmailSetPassWord(context, emailName, code, passWord, isLogin, new ISDKCallback<String>() {		
			@Override
			public void onSuccess(String sucStr) {
				//按钮事件需要关闭
				if(baseDialog instanceof EmailRegOrSetPasswordDialog){
					((EmailRegOrSetPasswordDialog) baseDialog).dealBindOrLoginNotice(true,sucStr);
				}
				MBILogManager.printPageButLog(context, "reset_password", "success", emailName,"-1");
				LoadingDialog.dismiss();
			}
			
			@Override
			public void onError(ISDKException error) {
				if(baseDialog instanceof EmailRegOrSetPasswordDialog){
					// Code 101 and other codes differ only in the format, "msg(101)" against
					// "msg-code".
					if(null!=error&&101==error.getErrCode()){
						//绑定或登录错误通知显示
						((EmailRegOrSetPasswordDialog) baseDialog).dealBindOrLoginNotice(false,error.getMessage()+"("+error.getErrCode()+")");						
					}else{
						//绑定或登录错误通知显示
						((EmailRegOrSetPasswordDialog) baseDialog).dealBindOrLoginNotice(false,error.getMessage()+"-"+error.getErrCode());
					}
				}
				MBILogManager.printPageButLog(context, "reset_password", "fail", emailName,"-1");
				LoadingDialog.dismiss();				
			}
		});	
	}
}
