/*
 * Holds the signed-in account parsed from a JSON string: ids, session id, and whether an email or
 * Facebook account is bound. getAccountInfo reads fixed keys into the setters. The name setters
 * also set the matching bound flag whenever a usable name arrives.
 */
package com.ixraro.cyisdk.account.ui_manager.model;

import com.ixraro.cyisdk.core.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ISDK_AccountInfo {
	
	private String cyId; // 畅游id;
	private String cySid; // 本次登录的cySid
	private boolean isBindEmail; // 是否绑定邮箱
	private String emailName; // 邮箱名称
	private boolean isBindFb; // 是否绑定facebook
	private String fbName; // FB名称
	private String fbId;  //FB别名
	
	/**
	 * A parse failure is only printed. The object is still returned, holding whatever fields were
	 * set before the failing key; for example, a missing "cysid" leaves cyId set and every later
	 * field at its default.
	 */
	public static ISDK_AccountInfo getAccountInfo(String accountString){
		ISDK_AccountInfo isdk_AccountInfo = new ISDK_AccountInfo();
		
		try {
			JSONObject object = new JSONObject(accountString);
			isdk_AccountInfo.setCyId(object.getString("cyid"));
			isdk_AccountInfo.setCySid(object.getString("cysid"));
			// setEmailName below can turn this flag on but never off, so keep the flag set before
			// the name. A name, not a boolean, reads as false here and sets the flag below.
			isdk_AccountInfo.setBindEmail(object.optBoolean("email"));
			isdk_AccountInfo.setEmailName(object.getString("email"));
			isdk_AccountInfo.setBindFb(object.optBoolean("nick")); 
			isdk_AccountInfo.setFbName(object.getString("nick"));
			// fbId is read from the same "cyid" key as cyId, so it holds that value unless the
			// value is empty or "null".
			isdk_AccountInfo.setFbId(object.getString("cyid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return isdk_AccountInfo;
	}
	
	public String getCyId() {
		// Only this getter replaces null with "". The other getters can return null.
		return cyId==null?"":cyId;
	}
	public String getCySid() {
		return cySid;
	}
	public String getEmailName() {
		return emailName;
	}
	public String getFbId() {
		return fbId;
	}
	public String getFbName() {
		return fbName;
	}
	public boolean isBindEmail() {
		return isBindEmail;
	}
	public boolean isBindFb() {
		return isBindFb;
	}
	public void setBindEmail(boolean isBindEmail) {
		this.isBindEmail = isBindEmail;
	}
	public void setBindFb(boolean isBindFb) {
		this.isBindFb = isBindFb;
	}
	public void setCyId(String cyId) {
		this.cyId = cyId;
	}
	public void setCySid(String cySid) {
		this.cySid = cySid;		 
	}
	public void setEmailName(String emailName) {		
		// Empty input or the literal text "null" clears the name and leaves the flag as it was.
		if(StringUtils.isEmpty(emailName)||emailName.equals("null")){
			this.emailName=null;
		}else{
			this.emailName=emailName;
			this.isBindEmail=true;
		}
	}
	public void setFbId(String fbId) {
		
		// Same empty and "null" rule as the name setters, but no flag is touched.
		if(StringUtils.isEmpty(fbId)||fbId.equals("null")){
			this.fbId=null;
		}else{
			this.fbId=fbId;			
		}
	}
	public void setFbName(String fbName) {
		if(StringUtils.isEmpty(fbName)||fbName.equals("null")){
			this.fbName=null;
		}else{
			this.fbName=fbName;
			this.isBindFb=true;
		}
	}	
	@Override
	public String toString() {
		return "ISDK_AccountInfo [cyId=" + cyId + ", cySid=" + cySid
				+ ", isBindEmail=" + isBindEmail + ", emailName=" + emailName
				+ ", isBindFb=" + isBindFb + ", fbName=" + fbName + ", fbId="
				+ fbId + "]";
	}
}
