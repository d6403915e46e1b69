/*
 * Wraps one native RSA wrapper object, held in a static field and built when the class loads,
 * right after two native libraries are loaded. Every static method goes through that shared
 * wrapper. setrsapemfilepath passes it the server public, own public and private key PEM file
 * paths, and generate asks it to write a new key pair to files. The encrypt and decrypt calls hand
 * strings straight to native code and return its result. saveServerPublicKey and writeFile store
 * PEM text in a file.
 */
package com.fenlerel.common.secruty;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import lib.openssl.raswrapper;

public class OpenSSLRSAUtil {
	static final String TAG = "OpenSSLRSAUtil";
	public OpenSSLRSAUtil instance;
	public static final String DEFAULT_STRING_CHARSET = "UTF-8";
	
	/**
	 * Set once in the static block, with native debug output switched off there.
	 */
	private static raswrapper wrapper=null;
	static{	
		// Both libraries must load before the wrapper is built; if either fails, class
		// initialization fails and no method here can be used.
		System.loadLibrary("siniteksdk");
		System.loadLibrary("crypto");
		wrapper =  new raswrapper();
		wrapper.setDebug(false);
	}  
	public static  void setrsapemfilepath(String serverPubKeyfile,String pubFilename , String privfilePem){
		wrapper.setrsapemfilepath(serverPubKeyfile,pubFilename,privfilePem) ;
	}
	public static boolean generate(String publicKeyFilename , String privateFilename){
		// The key size is fixed at 1024 bits, and the native call takes the private file before
		// the public one, the reverse of this method's parameter order.
		int rtn = wrapper.generateRSAKeyPairFileWithKeySize(1024, privateFilename, publicKeyFilename);
		if(rtn ==1){
			System.out.println("generateRSAKeyPairFileWithKeySize Success");
		}else {
			System.out.println("generateRSAKeyPairFileWithKeySize failure");
		}
		
		// Native code signals success only with 1; any other return value becomes false.
		return (rtn==1)?true:false;
	}
	
	public static String decryptByPrivateKey(String encryptedText)throws Exception {
		// All spaces are stripped before decryption, so "ab cd" is passed on as "abcd".
		String cipher = encryptedText.replace(" ", "");
		String decryptText = wrapper.decryptByPrivateKey(cipher);
		System.out.println(" decryptByPrivateKey done");
		return decryptText;
	}
	
	public static String encryptByPublicKey(String plainText)throws Exception {
		String encryptText = wrapper.encryptByPublicKey(plainText);
		System.out.println(" decryptByPrivateKey :"+encryptText);
		return encryptText;
	}
	
	public static String encryptByServerPublicKey(String plainText)throws Exception {
		String encryptText = wrapper.encryptByServerPublicKey(plainText);
		System.out.println(" encryptByServerPublicKey :"+encryptText);
		return encryptText;
	}
	public  static boolean saveServerPublicKey(String serverPubFile,String pemFileStr)
	{		
		// Argument order is swapped for writeFile, which takes the content first and the file name
		// second.
		return writeFile(pemFileStr, serverPubFile);
	}
	public static final String SERVER_PUBLIC_KEY_PEMFILE = "serverPublicKey.pem";
	public static final String PRIVATE_KEY_PEMFILE = "privateKey.pem";
	public static final String PUBLIC_KEY_PEMFILE = "publicKey.pem";
	private static final String CERTS_PATH = "crash/";

	public  static boolean writeFile(String content, String fileName) {
		try {
			File f = new File(fileName);
			// createNewFile returns false for an existing file, but FileWriter then overwrites it
			// instead of appending.
			f.createNewFile();
			BufferedWriter output = new BufferedWriter(new FileWriter(f));
			try {
				output.write(content);
			} finally {
				output.close();
			}
			// True only once both the write and the close have succeeded; any IOException is
			// printed and turned into false.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

}
