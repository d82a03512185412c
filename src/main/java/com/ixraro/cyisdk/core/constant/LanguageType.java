/*
 * Constant names travel as strings, so renaming one breaks any caller that still sends the old
 * name.
 */
package com.ixraro.cyisdk.core.constant;

/**
 * The languages of the customer-service pages. The game passes the constant's name
 * (BridgeBIPlugin.setCustomerServiceLanguage).
 */
public enum LanguageType {
	EN, ZH_CN, ZH_TW, JA, KO, TH, VI, ID, DE, FR, ES, PT, RU, IT, TR, AR
}
