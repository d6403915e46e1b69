package lib.openssl;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Stand-in for the native OpenSSL RSA wrapper lib.openssl.raswrapper, done with java.security.
 * Keys are PEM files: the public key "-----BEGIN PUBLIC KEY-----" (X.509), the private key
 * "-----BEGIN PRIVATE KEY-----" (PKCS#8). Cipher texts are RSA/ECB/PKCS1Padding, Base64 without
 * line breaks. Unless setrsapemfilepath names them, the server's key is read from
 * serverPublicKey.pem in the folder of the last generated key pair.
 */
public class raswrapper {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private boolean debug;
    private String serverPubKeyFile;
    private String pubKeyFile;
    private String privKeyFile;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setrsapemfilepath(String serverPubKeyfile, String pubFilename, String privfilePem) {
        this.serverPubKeyFile = serverPubKeyfile;
        this.pubKeyFile = pubFilename;
        this.privKeyFile = privfilePem;
    }

    /** Writes a new key pair as PEM files; 1 on success, 0 on failure. */
    public int generateRSAKeyPairFileWithKeySize(int keySize, String privateFilename, String publicKeyFilename) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(keySize);
            KeyPair pair = generator.generateKeyPair();
            writePem(publicKeyFilename, "PUBLIC KEY", pair.getPublic().getEncoded());
            writePem(privateFilename, "PRIVATE KEY", pair.getPrivate().getEncoded());
            pubKeyFile = publicKeyFilename;
            privKeyFile = privateFilename;
            serverPubKeyFile = new File(new File(publicKeyFilename).getParentFile(), "serverPublicKey.pem").getPath();
            return 1;
        } catch (Exception e) {
            if (debug) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    public String encryptByPublicKey(String plainText) throws Exception {
        return encrypt(plainText, publicKey(pubKeyFile));
    }

    public String encryptByServerPublicKey(String plainText) throws Exception {
        return encrypt(plainText, publicKey(serverPubKeyFile));
    }

    public String decryptByPrivateKey(String cipherText) throws Exception {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        Key key = factory.generatePrivate(new PKCS8EncodedKeySpec(readPem(privKeyFile)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), "UTF-8");
    }

    private static Key publicKey(String file) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(readPem(file)));
    }

    private static String encrypt(String plainText, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    private static void writePem(String file, String type, byte[] der) throws IOException {
        File f = new File(file);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        String pem = "-----BEGIN " + type + "-----\n" + Base64.encodeToString(der, Base64.DEFAULT)
                + "-----END " + type + "-----\n";
        OutputStream out = new FileOutputStream(f);
        try {
            out.write(pem.getBytes("US-ASCII"));
        } finally {
            out.close();
        }
    }

    private static byte[] readPem(String file) throws IOException {
        InputStream in = new FileInputStream(file);
        StringBuilder text = new StringBuilder();
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                text.append(new String(buf, 0, n, "US-ASCII"));
            }
        } finally {
            in.close();
        }
        String body = text.toString().replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return Base64.decode(body, Base64.DEFAULT);
    }
}
