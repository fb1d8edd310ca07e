/*
 * Checks AesEncryption against the JDK: its key is 16 hex characters from the middle of an MD5
 * digest, and text encrypted with a token decrypts with the same token but not with another.
 */
package edu.raldavio.hhstutalent.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesEncryptionTest {

    @Test
    public void keyIsTheMiddleSixteenCharsOfTheMd5() throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest("token".getBytes(StandardCharsets.UTF_8));
        // %032x pads with zeros, so the hex string always has 32 characters even when the digest
        // begins with zero bytes; chars 8 to 23 give a 16-byte AES key.
        String hex = String.format("%032x", new BigInteger(1, digest));
        assertEquals(hex.substring(8, 24), AesEncryption.getInstance().stringToMD5("token"));
    }

    @Test
    public void encryptThenDecryptGivesTheInputBack() throws Exception {
        AesEncryption aes = AesEncryption.getInstance();
        String enc = aes.encrypt("密码 password", "PHPSESSID=abc");
        assertEquals("密码 password", aes.decrypt(enc, "PHPSESSID=abc"));
        // the key is md5(token + ".youcai.diot") middle 16 chars, used as AES/ECB with PKCS#7 padding
        String key = aes.stringToMD5("PHPSESSID=abc.youcai.diot");
        // The JDK's SunJCE cipher decrypts the output independently of the class, and the MIME
        // decoder accepts Base64 that contains line breaks.
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding", "SunJCE");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
        assertEquals("密码 password", new String(c.doFinal(java.util.Base64.getMimeDecoder().decode(enc)), StandardCharsets.UTF_8));
        // Another token gives another key, so decryption yields something other than the input.
        assertNotEquals("密码 password", aes.decrypt(enc, "other"));
    }
}
