/*
 * Builds a request signature from a string map. The entries are sorted by key, each key is joined
 * directly with its value, the secret is appended, and the whole string is hashed with SHA-256
 * into uppercase hex. inStance lazily creates one shared object, although every other method is
 * static.
 */
package com.fenlerel.common.secruty;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

public class SignUtil {
	protected static Logger logger = Logger.getLogger(SignUtil.class.getName());
	private static SignUtil signUtil;
	
	public static SignUtil inStance()
	{
		if(signUtil==null)
			signUtil=new SignUtil();
		return signUtil;
	}

	public static String byteArrayToHexString(byte[] b) {
		String result = "";
		for (int i = 0; i < b.length; i++) {
			// Adding 0x100 always gives three hex digits, and substring(1) keeps the last two, so
			// byte 0x0A becomes "10a" and then "0a", keeping the leading zero.
			result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
		}
		return result;
	}
	

	public static String digestSHA256(String content) throws Exception {
		MessageDigest crypt = MessageDigest.getInstance("SHA-256");
		crypt.update(content.getBytes("UTF-8"));
		String sha1 = byteArrayToHexString(crypt.digest());
		return sha1;
	}

	/**
	 * For example, {b=2, a=1} with secret "k" hashes "a1b2k". A null value is appended as "null",
	 * and keys are joined with no separator.
	 */
	public static String createSign(Map<String,String> map,String keystr) throws Exception {
		TreeMap<String, String> tmap = sortMap(map);
		StringBuilder sbuilder=new StringBuilder();
		Iterator<String> keyset = tmap.keySet().iterator();
		while(keyset.hasNext()){
			String key = keyset.next();
			sbuilder.append(key);
			sbuilder.append(tmap.get(key));
		}
		// 日志中不输出密钥
		logger.info("排序后的签名："+sbuilder.toString());
		// The secret is appended only after the log line, so it never reaches the log.
		sbuilder.append(keystr);
		String digest = digestSHA256(sbuilder.toString());
		return digest.toUpperCase();
	}
	/**
	 * Natural String ordering is used, so a null key makes put throw NullPointerException.
	 */
	public static TreeMap<String, String> sortMap(Map<String,String> map){
		TreeMap<String, String> tmap=new TreeMap<String, String>();
		Iterator<String> iter = map.keySet().iterator();
		while(iter.hasNext()){
			String key = iter.next();
			logger.info(key);
			tmap.put(key, map.get(key));
		}
		return tmap;
	}
}
