/*
 * Holds unrelated helpers behind a lazily created shared instance: soft keyboard control, random
 * digit and letter strings, gzip compression for files and byte arrays, a bit-flag test, cookie
 * value lookup and dp-to-pixel conversion. No method keeps state between calls, so the shared
 * instance only serves as the receiver for the instance methods.
 */
package com.fenlerel.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Util {
	private static Util util;
	public static Util instance() {
		if (util == null) {
			util = new Util();
		}
		return util;
	}
	public void hideSoftInputFromWindow(Context context,EditText editText){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //隐藏键盘  
		
	}
	public void showSoftInput(Context context,EditText editText){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}
	
	/**
	 * Only queries isActive(); it neither hides nor shows the keyboard.
	 */
	public boolean hideOrShowSoftInput(Context context){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isActive();
	}
	
	/**
	 * Uses java.util.Random digits 0 to 9, so the result may start with 0, and a length of 0 gives
	 * an empty string.
	 */
	public String getRandomNumber(int length){
		Random generator = new Random();
		StringBuffer sb = new StringBuffer();
	    for(int i = 0; i < length; i++){
	      int k = generator.nextInt(10);
	      sb.append(k);
	    }
	    return sb.toString();
	}
	
	public String getRandomCode(int length){
	    Random generator = new SecureRandom();
	    char[] cs = new char[length];
	    for(int i = 0; i < cs.length; i++){
	      // First picks one of three classes evenly, then a character within it. Digits are '1' to
	      // '9' and never '0', so each digit has chance 1/27 while each letter has chance 1/78.
	      int k = generator.nextInt(3), cc;
	      if(k == 0)
	        cc = generator.nextInt(9) + '1';
	      else if(k == 1)
	        cc = generator.nextInt(26) + 'A';
	      else
	        cc = generator.nextInt(26) + 'a';
	      cs[i] = (char)cc;
	    }
	    return new String(cs);
	}

	public void gunzip(File src,File to) throws IOException{
		// The resources close in reverse order even on error, and data is copied in 256-byte
		// chunks until read returns -1.
		try (FileInputStream fis = new FileInputStream(src);
				GZIPInputStream zis = new GZIPInputStream(fis);
				FileOutputStream bos = new FileOutputStream(to)) {
			byte[] buf = new byte[256];
			int l;
			while((l=zis.read(buf)) != -1){
				bos.write(buf,0,l);
			}
		}
	}

	public byte[] gunzip(byte[] buff) throws IOException{
		// The constructor reads the header at once and throws ZipException if the input is not in
		// GZIP format.
		GZIPInputStream zis = new GZIPInputStream(new ByteArrayInputStream(buff));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[256];
		int l;
		while((l=zis.read(buf)) != -1){
			bos.write(buf,0,l);
		}
		bos.close();
		zis.close();
		return bos.toByteArray();
	}

	public byte[] gzip(byte[] buff) throws IOException{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		GZIPOutputStream  zos = new GZIPOutputStream(os);
		zos.write(buff);
		// Closing the gzip stream writes its trailer, so it must happen before toByteArray or the
		// output would be incomplete.
		zos.close();
		os.close();
		return os.toByteArray();
	}

	public void gzip(File src,File to) throws IOException{
		try (FileInputStream is = new FileInputStream(src);
				FileOutputStream os = new FileOutputStream(to);
				GZIPOutputStream  zos = new GZIPOutputStream(os)) {
			byte[] buf = new byte[256];
			int l;
			while((l=is.read(buf)) != -1){
				zos.write(buf,0,l);
			}
		}
	}

	public boolean checkFlag(byte b,byte check_flag){
		// True only if every bit set in check_flag is also set in b, so b=0b0110 with flag 0b0100
		// is true. A flag of 0 is always true.
		return (b & check_flag) == check_flag;
	}
	/**
	 * 从cookie中获取key对应的值
	 */
	public String getCookieValue(String cookies,String cookiename){
		 // The name is quoted so regex metacharacters match literally. It must start the string or
		 // follow a space, and the value runs to the next ";" or the end: "a=1; sid=xyz" with
		 // "sid" gives "xyz".
		 Pattern pt =Pattern.compile("(^| )"+Pattern.quote(cookiename)+"=([^;]*)(;|$)");  
		 Matcher matcher = pt.matcher(cookies);
		 if(matcher.find()){
			 System.out.println(matcher.groupCount());
			 for(int i=0;i<=matcher.groupCount();i++){
				 System.out.println("group"+i+"\t"+matcher.group(i));
			 }
			 // The pattern has three groups, so this check passes whenever find succeeds; null
			 // means the cookie was not found.
			 if(matcher.groupCount()==3)
				 return matcher.group(2); 
		 }
		
		return null;
	}
	/**
	 * dp转换成px
	 */
	public static int dpToPx(Resources res, int dp) {
	    // The cast truncates, so 3 dp at density 1.5 gives 4.5, which becomes 4.
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	}

	/**
	 * dip 转为 px
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
	}
}
