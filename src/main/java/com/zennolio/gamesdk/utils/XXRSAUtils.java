/*
 * Encrypts UTF-8 text with RSA PKCS#1 v1.5 under the built-in X.509 public key and returns the
 * ciphertext as one Base64 string. encryptWithDefault decodes the key through getPublicKey and
 * hands the bytes to encrypt. encrypt splits the input into chunks that each fit one RSA block and
 * joins the encrypted blocks in order.
 */
package com.zennolio.gamesdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密，默认公钥内置在 SDK 中（私钥只在服务端）
 */
public class XXRSAUtils {

    private static final String RSA = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    // PKCS1 填充占用 11 字节
    private static final int PADDING_SIZE = 11;

    /**
     * 默认公钥 (X.509, Base64)
     */
    private static final String DEFAULT_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1rRmduYbbTprpHeVqkpjodpcBq1m0f/WHL+M7luxZkHEPrSr1P5JWgGwHxwV8Qq7+1zTDbIrBNzCv3oazl4ZzdxdJzp3ri/xE53nZLTGixeFbUqqrJ7M1O+s4yQd/AGDko2JZZCeZs2YyAaEEUXvqILnmzPzX+pkVJv7fQEXQODN9YrGzHiurEvk2j/BbQiCMWYUZAte2er2gT2GEMueZNf5bsQpA/xyI2fW79Vqj9z59qrrITa9tydbiGh7S7vYtt9NJJiNQtOhRoeN/+ZKzu6/AjSeSVqh6+1kSYEOOk043KzrNLLR881hgmN92VowM1fjQVpA6wgfbVi22FVVsQIDAQAB";

    /**
     * 用默认公钥加密，超出一块长度的数据分段加密后拼接，结果为 Base64 字符串
     */
    public static String encryptWithDefault(String data) throws Exception {
        return encrypt(data.getBytes("utf-8"), getPublicKey(DEFAULT_PUBLIC_KEY));
    }

    /**
     * The Base64 text is decoded to DER bytes and parsed as an X.509 SubjectPublicKeyInfo.
     */
    private static PublicKey getPublicKey(String key) throws Exception {
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        return KeyFactory.getInstance(RSA).generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    private static String encrypt(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Plaintext per block is the modulus size in bytes minus the padding overhead. With a
        // 2048-bit modulus that is 256 − 11 = 245, so 500 bytes are encrypted as 245, 245 and 10,
        // and each block yields 256 bytes, 768 in all.
        int blockSize = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8 - PADDING_SIZE;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each doFinal resets the cipher, so one instance encrypts every chunk. Empty input
        // produces no blocks.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            int len = Math.min(blockSize, data.length - offset);
            out.write(cipher.doFinal(data, offset, len));
        }
        // NO_WRAP keeps the Base64 output on one line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
