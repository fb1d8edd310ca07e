/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS7 padding. The key is 16 hex
 * characters taken from the MD5 of the token plus a fixed suffix, so the same token must be passed
 * to both directions. Ciphertext travels as Base64 text, and decrypt returns UTF-8 text. Any
 * exception is printed and turned into a null return. A lazily created shared instance comes from
 * getInstance, and instances hold no state of their own.
 */
package edu.raldavio.hhstutalent.provider;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryption {

    private static AesEncryption sInstance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static AesEncryption getInstance() {
        if (sInstance == null) {
            sInstance = new AesEncryption();
        }
        return sInstance;
    }

    //固定字符串
    private static String value = ".youcai.diot";

    /**
     * 加密字符串，密钥由 token 派生，结果为 Base64
     */
    public String encrypt(String input, String token) {

        // The 16 hex characters become 16 key bytes, which gives an AES-128 key.
        String key = stringToMD5(token + value);

        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");// 创建密码器
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));// 初始化
            // Plaintext bytes come from the default charset, while decrypt rebuilds text from the
            // result as UTF-8.
            byte[] result = cipher.doFinal(input.getBytes());
            // Base64.DEFAULT wraps long output with line breaks, and decoding with DEFAULT in
            // decrypt accepts them.
            return Base64.encodeToString(result, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 解密字符串
     *
     * @return String
     */
    public String decrypt(String input, String token) {

        // The key is derived exactly as in encrypt; a different token gives a different key, and
        // the resulting failure returns null.
        String key = stringToMD5(token + value);
        byte[] decryptFrom = null; // 将Base64的加密字符串转换成字节数组
        try {
            decryptFrom = Base64.decode(input.getBytes(), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
            byte[] result = cipher.doFinal(decryptFrom);
            return new String(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * *MD5加码 取32位md5码的中间16位
     */
    public String stringToMD5(String inStr) {
        // Hex-encodes the 16-byte MD5 digest as 32 lowercase characters and keeps the middle 16. A
        // null inStr throws at getBytes, because that call is outside any handler for it.
        MessageDigest md5 = null;

        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        byte[] byteArray = null;
        try {
            byteArray = md5.digest(inStr.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder md5StrBuff = new StringBuilder(byteArray.length * 2);
        for (byte aByteArray : byteArray) {
            int intTmp = aByteArray & 0xff;
            // Pads single-digit values, so byte 0x0a gives "0a" and not "a". This keeps the string
            // at exactly 32 characters, so substring(8, 24) is always in range.
            if (intTmp < 0x10) {
                md5StrBuff.append("0");
            }
            md5StrBuff.append(Integer.toHexString(intTmp));
        }

        String key = md5StrBuff.toString();
        // Characters 8 through 23 encode digest bytes 4 to 11.
        return key.substring(8, 24);
    }

    /**
     * *MD5加码（附加固定字符串） 取32位md5码的中间16位
     */
    public String stringToMD5WithKey(String inStr) {
        MessageDigest md5 = null;

        // Appends the same suffix that encrypt and decrypt add, so stringToMD5WithKey(t) equals
        // the key they derive for token t. A null inStr becomes the text "null" here, so it does
        // not throw.
        inStr = inStr + value;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        byte[] byteArray = null;
        try {
            byteArray = md5.digest(inStr.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder md5StrBuff = new StringBuilder(byteArray.length * 2);
        for (byte aByteArray : byteArray) {
            int intTmp = aByteArray & 0xff;
            if (intTmp < 0x10) {
                md5StrBuff.append("0");
            }
            md5StrBuff.append(Integer.toHexString(intTmp));
        }

        String key = md5StrBuff.toString();
        return key.substring(8, 24);
    }
}
