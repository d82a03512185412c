/*
 * Builds MD5-based request signatures as lowercase hex. createGatewaySign hashes the app key, app
 * secret and a time string and keeps a 16-character slice. createNewAccountSign first orders the
 * parameters with sortMapByKey, then joins them as a query string ending in SIGN_KEY and returns
 * the full 32-character digest.
 */
package com.ixraro.cyisdk.core.utils;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 *   用于生成接口签名
 */
public class SignUtil {

    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
	/**
	 * Plain String.compareTo order, by UTF-16 code unit, so uppercase keys sort before lowercase
	 * ones: "Zone" comes before "appId".
	 */
	static class MapKeyComparator implements Comparator<String>{
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }
	}

	//获取网关签名：MD5(appKey + appSecret + s) 的第8到24位
	public static String createGatewaySign(Context context, String orderTime) throws Exception {
		String beforeMD5 = AppInfoUtil.getAppKey() + AppInfoUtil.getAppSecret() + orderTime;
		StringBuffer hexStr = new StringBuffer();
		MessageDigest md5 = MessageDigest.getInstance("MD5");

		md5.update(beforeMD5.getBytes("UTF-8"));
		byte[] resultBt = md5.digest();
		int val = 0, n1 = 0, n2 = 0;
		for(int i = 0; i < resultBt.length; i++) {
			val = resultBt[i] & 0xff;
			n1 = val >>> 4;
			n2 = val & 0xF;

			// Turns each nibble into a hex digit: 0-9 plus 48 gives '0'-'9', and 10-15 plus 87
			// gives 'a'-'f', so the byte 0xA3 appends "a3".
			hexStr.append((char)(n1 + (n1 < 10 ? 48 : 87)));
			hexStr.append((char)(n2 + (n2 < 10 ? 48 : 87)));
		}

		// Cuts the 32-character hex digest to indexes 8 through 23, its middle 16 characters.
		return hexStr.toString().substring(8, 24);
	}
    //新账号加密验证
    public static String createNewAccountSign(Context context, Map<String, String> params) throws Exception {
        Map<String, String> sortParams = sortMapByKey(params);
        // Null or empty params give a null signature rather than a hash of SIGN_KEY alone.
        if(sortParams == null){
            return null;
        }

        LogUtil.d("beforMD5-param:" + sortParams.toString());
        Iterator it = sortParams.entrySet().iterator();
        // For {b=2, a=1} the loop builds "a=1&b=2" with SIGN_KEY appended directly after the last
        // value.
        StringBuilder queryStringBuilder = new StringBuilder();

        // 拼接 key=value&...，最后一项之后附加签名密钥
        while (it.hasNext()){
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            String value =(String) entry.getValue();
            queryStringBuilder.append(key);
            queryStringBuilder.append('=');
            queryStringBuilder.append(value);

            if (it.hasNext()) {
                queryStringBuilder.append('&');
            } else {
                queryStringBuilder.append(SIGN_KEY);
                break;
            }

        }
	    String beforMD5 = queryStringBuilder.toString().trim();

		StringBuffer hexStr = new StringBuffer();
		MessageDigest md5 = MessageDigest.getInstance("MD5");

		md5.update(beforMD5.getBytes("UTF-8"));
		byte[] resultBt = md5.digest();
		int val = 0, n1 = 0, n2 = 0;
		for(int i = 0; i < resultBt.length; i++) {
			val = resultBt[i] & 0xff;
			n1 = val >>> 4;
			n2 = val & 0xF;

			hexStr.append((char)(n1 + (n1 < 10 ? 48 : 87)));
			hexStr.append((char)(n2 + (n2 < 10 ? 48 : 87)));
		}

        LogUtil.d("afterMD5-param:" + hexStr.toString());
        return hexStr.toString();
    }

    public static String stringToMD5(String inString) throws Exception{
        java.security.MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest(inString.getBytes("UTF-8"));
        StringBuilder builder = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            int i = b & 0xFF;
            // Integer.toHexString drops leading zeros, so values below 16 get a padding zero: 0x0A
            // becomes "0a", which keeps the output at 32 characters.
            if (i < 0x10){
                builder.append("0");
            }
            builder.append(Integer.toHexString(i));
        }
        return builder.toString();
    }

    /**
     * 按照key的名字的字典顺序排序，不会修改原Map；map为空时返回null
     */

    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

		// Copies into a new TreeMap, so the caller's map is untouched and iteration follows key
		// order.
		Map <String, String> sortMap = new TreeMap<String, String>(
				new MapKeyComparator());

        sortMap.putAll(map);

        return sortMap;
    }
}
