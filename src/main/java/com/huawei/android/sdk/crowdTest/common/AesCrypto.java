/*
 * Encrypts a byte array with AES in CBC mode with PKCS5 padding, using a key that buildKey
 * assembles from two string constants. encrypt returns null when buildKey returns null. Otherwise
 * it puts 16 random bytes in front of the plaintext, encrypts that under a freshly generated
 * random 16-byte IV, and returns only the ciphertext.
 */
package com.huawei.android.sdk.crowdTest.common;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
	/**
	 * Returns null when the first part is null or empty, or when it is exactly 16 characters long;
	 * otherwise it returns the two parts joined.
	 */
	private static String buildKey() {
        final String PRIVATEKEY_1 = "XXXXXXX";
        String PRIVATEKEY_2 = "XXXXXXXXX";
        if(PRIVATEKEY_1 == null || "".equals(PRIVATEKEY_1)){
        	return null;
        }
        String aesKey = PRIVATEKEY_1 + PRIVATEKEY_2;
        if(PRIVATEKEY_1.length() != 16){
        	return aesKey;
        }
        return null;
    }
    public static byte[] encrypt(byte[] clear) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        String aesKey = buildKey();
        if (null == aesKey) {
            return null;
        }
        // random leading block so the output does not depend on the IV
        byte[] iv_b = new byte[16];
        SecureRandom randGen = new SecureRandom();
        randGen.nextBytes(iv_b);
        // clear must be non-null, because its length plus 16 sets the size of the combined buffer.
        byte[] iv1 = new byte[clear.length + 16];
        System.arraycopy(iv_b, 0, iv1, 0, 16);
        System.arraycopy(clear, 0, iv1, 16, clear.length);

        // The UTF-8 bytes of the key become the AES key, so there must be 16, 24 or 32 of them or
        // cipher.init throws InvalidKeyException.
        byte[] raw = aesKey.getBytes("UTF-8");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecureRandom rand = new SecureRandom();
        byte[] key = new byte[16];
        rand.nextBytes(key);
        IvParameterSpec iv = new IvParameterSpec(key);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        // The output is clear plus 16 bytes, padded up to a multiple of 16: a 10-byte input
        // becomes 26 bytes and pads to 32.
        byte[] encrypted = cipher.doFinal(iv1);
        return encrypted;
    }
}
