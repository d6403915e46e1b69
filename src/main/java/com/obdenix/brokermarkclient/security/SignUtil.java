/*
 * Produces request signatures. createSign puts the parameters in key order through sortMap and
 * joins each key directly to its value, with no separators. It then appends the secret, hashes the
 * UTF-8 bytes with SHA-256 and returns the hex digest in upper case. For {b=2, a=1} and secret K,
 * the hashed text is a1b2K.
 */
package com.obdenix.brokermarkclient.security;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class SignUtil {
	
	private static SignUtil signUtil;
	protected static Logger logger = Logger.getLogger(SignUtil.class);

	public static SignUtil inStance(){
		if(signUtil==null){
			signUtil = new SignUtil();
		}
		return signUtil;
	}
	
	
	/**
	 * Each byte is masked to 0..255 and 0x100 is added, so it prints as three hex digits;
	 * substring(1) then drops the leading 1. Byte 0x0F becomes 10f and then 0f, so each byte gives
	 * two lowercase digits.
	 */
	static public String byteArrayToHexString(byte[] b) {
	    String result = "";
	    for (int i=0; i < b.length; i++) {
	      result +=
	              Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );
	    }
	    return result;
	  }

	// SHA-256 摘要，输出十六进制字符串
	public static String digestSHA256(String content) throws Exception {
		MessageDigest crypt = MessageDigest.getInstance("SHA-256");
		crypt.update(content.getBytes("UTF-8"));
		String sha1 = byteArrayToHexString(crypt.digest());
		return sha1;
	}
	
    /**
     * 按键排序拼接参数并追加密钥，返回大写的 SHA-256 签名
     * 
     * @param keystr 追加在末尾的密钥
     */
    public static String createSign(Map<String,String> map,String keystr ) throws Exception{
        TreeMap<String, String> tmap=sortMap(map);
      
        StringBuilder sbuilder = new StringBuilder();
        
        Iterator<String> keyset = tmap.keySet().iterator();
        while(keyset.hasNext()){
            String key = keyset.next();  
            sbuilder.append(key);
            // A null value is appended as the text null, so it still contributes to the signature.
            sbuilder.append(tmap.get(key));  
        }
        // The log line is written before the secret is appended, so it shows only the sorted
        // parameters.
        logger.info("排序后的签名："+sbuilder.toString());
        sbuilder.append(keystr);
        String digest = digestSHA256(sbuilder.toString());
        
        return digest.toUpperCase();
    }
    
    //排序map  
    public static TreeMap<String,String> sortMap(Map<String,String> map)  
    {  
        // TreeMap uses natural String order, so keys sort by character code and a null key throws.
        TreeMap<String,String> tmap = new TreeMap<String,String>();  
          
        for(Iterator<String> iter = map.keySet().iterator();iter.hasNext();)   
        {  
            String key = iter.next();  

            logger.info(key);  
            
            tmap.put(key, map.get(key));  
               
        }  

        return tmap;  
    }


}
