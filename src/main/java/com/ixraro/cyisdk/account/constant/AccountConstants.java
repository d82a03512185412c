package com.ixraro.cyisdk.account.constant;

/**
 * Bundle keys of the account the game hands in, e.g. to unbindAccount.
 */
public class AccountConstants {
    //畅游id
    public static final String ACCOUNT_UID = "uid";
    //第三方平台的id
    public static final String ACCOUNT_OID = "oid";
}
