package com.fenlerel.common.secruty;

import com.fenlerel.common.utils.Util;

import java.io.IOException;
import java.security.Key;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtil {
	protected static Logger logger = Logger
			.getLogger(DESUtil.class.getName());
	 
	private static final String default_secretKey="REPLACE_WITH_DEFAULT_SECRET_KEY_MIN_24_BYTES";
	private static final String default_iv="IV_PLACE";
	private static final String encoding = "utf-8";
	private static final long ivAddon = 14270962;

	/**
	 * 用户id乘以系数后取最后八位 作为iv
	 * */
	@Deprecated
	public static String getIvFromUserId(long userid){
		String uid = String.valueOf(userid*ivAddon);
		return uid.substring(uid.length()-8);
	}
	/**
	 * @deprecated 兼容接口 内置标准的secrectKey iv
	 * */
	@Deprecated
	public static String encrypt(String plainText) throws Exception {
		return encrypt(default_secretKey, default_iv, plainText);
	}
	
	/**
	 * @deprecated 兼容接口 内置标准的secrectKey iv
	 */
	@Deprecated
	public static String decrypt(String encryptText) throws Exception {
		return decrypt(default_secretKey, default_iv, encryptText);
	}
	
	/**
	 * 对称加密 输出base64字符串
	 * @param userid 用于生成iv 生成策略： userid乘以系数 取最后八位
	 * @param secretKey 生成key方式自定
	 * @param plainText 明文
	 * @return
	 * @throws Exception 
	 */
	@Deprecated
	public static String encrypt(String secretKey,int userid, String plainText) throws Exception {
		return encrypt(secretKey,getIvFromUserId(userid), plainText);
	}
	
	
	/**解析base64字符串
	 * @param userid 用于生成iv 生成策略： userid乘以系数 取最后八位
	 * @param secretKey 生成key方式自定
	 * @param encryptText base64格式密文
	 * @return
	 * @throws Exception 
	 */
	@Deprecated
	public static String decrypt(String secretKey,int userid, String encryptText) throws Exception {
		return decrypt(secretKey, getIvFromUserId(userid), encryptText);
	}
	/**
	 * 对称加密 输出base64字符串
	 * @param secretKey 生成key方式自定
	 * @param iv 初始化向量
	 * @param plainText 明文
	 * @return
	 * @throws Exception
	 */
    public static String encrypt(String secretKey,String iv, String plainText) throws Exception {
        return Base64.encode(encrypt(secretKey,iv,plainText.getBytes(encoding)));
    }
    /**
	 * 对称加密 
	 * @param secretKey 生成key方式自定
	 * @param iv 初始化向量
	 * @param bytes 明文数据
	 * @return
	 * @throws IOException
	 */
    public static byte[] encrypt(String secretKey,String iv, byte[] bytes) throws IOException {
        byte[] encryptData = null;

        try {
        	byte[] key = secretKey.getBytes();
        	System.out.println("密码长度:"+key.length);
        	// 创建一个密匙工厂，然后用它把DESedeKeySpec转换成 一个SecretKey对象
        	DESedeKeySpec spec = new DESedeKeySpec(key);
        	SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        	Key deskey = keyfactory.generateSecret(spec);
        
        	// 加密处理
        	Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");//设置加密方式
        	System.out.println("使用iv:"+iv+"\t"+"长度:"+iv.getBytes().length);
        	//IV: Initialization Vector 
        	IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        	cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
        	encryptData = cipher.doFinal(bytes);

            logger.info("encrypt iv:" + iv );

        }
        catch (Exception e) {
            e.printStackTrace();
            logger.warning("加密失败：" + e.getMessage());
            throw new IOException(e);
        }

        return encryptData;
    }
    /**
	 * 对称解密 
	 * @param secretKey 生成key方式自定
	 * @param iv 初始化向量
	 * @param encryptText base64格式密文
	 * @return
	 * @throws Exception
	 */
    public static String decrypt(String secretKey,String iv, String encryptText) throws Exception {

    	
        return new String(decrypt(secretKey,iv, Base64.decode(encryptText)), encoding);

    }
    /**
	 * 对称解密 
	 * @param secretKey 生成key方式自定
	 * @param iv 初始化向量
	 * @param bytes 密文数据
	 * @return
	 * @throws IOException
	 */
    public static byte[] decrypt(String secretKey,String iv, byte[] bytes) throws IOException {
        byte[] decryptData = null;
        try {
        	DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
    		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
    		Key deskey = keyfactory.generateSecret(spec);
    		// 解密处理
    		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");//设置加密方式
    		IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
    		cipher.init(Cipher.DECRYPT_MODE, deskey,ips);
    		// 正式执行解密操作
            decryptData = cipher.doFinal(bytes);
        }
        catch (Exception e) {
            logger.warning("解密失败：" + e.getMessage());
            throw new IOException(e);
        }

        return decryptData;
    }
    /**
	* 对称加解密测试
	* 
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		
		long userid = Long.parseLong(args[0]);

		String iv = getIvFromUserId(userid);
		System.out.println("9223372036854775807"+"\tuserid允许最大:"+9223372036854775807l/14270962l);
		
		String secretKey = Util.instance().getRandomCode(32);
		System.out.println("加密:"+args[1]);
		String encrypt =  new DESUtil().encrypt(secretKey,iv, args[1]);

		
		System.out.println("加密后："+encrypt);
		
		System.out.println("解密后："+ new DESUtil().decrypt(secretKey,iv, encrypt));
		
		
	}
	  
}
