/*
 * Encrypts the UTF-8 bytes of the text with AES in ECB mode with PKCS5 padding, keyed by the key's
 * UTF-8 bytes, and returns the ciphertext as lowercase hex through ByteEncoder.
 */
package com.cw.platform.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密：AES，密钥取自配置，结果为十六进制文本，可直接放进URL
 */
public class CryptoUtil {

    public static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 form must be 16, 24 or 32 bytes long, or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return String.valueOf(ByteEncoder.encode(cipher.doFinal(text.getBytes("UTF-8"))));
    }
}
