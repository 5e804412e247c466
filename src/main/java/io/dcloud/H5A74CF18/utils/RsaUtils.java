/*
 * Encrypts and decrypts Base64 text with an RSA public key, splitting data into blocks the cipher
 * can take in one call. parsePublicKey turns a Base64 X.509 key string into an RSAPublicKey for
 * both directions. Encryption works on UTF-8 plaintext in chunks of up to 117 bytes and
 * concatenates the ciphertexts; decryption Base64-decodes the text and processes 128-byte chunks.
 * Any failure is printed, and the public String methods return null.
 */
package io.dcloud.H5A74CF18.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

public class RsaUtils {
	private static int reserved = 0;
	private static String transformation = "RSA/NONE/PKCS1Padding";


	/**
	 * 还原公钥，X509EncodedKeySpec 用于构建公钥的规范
	 */
	private static RSAPublicKey parsePublicKey(String publicKey) throws Exception {
		byte[] buffer = Base64.decode(publicKey, Base64.DEFAULT);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
		return (RSAPublicKey) keyFactory.generatePublic(keySpec);
	}

	/**
	 * 公钥加密
	 */
	public static String encryptByPublicKey(String plainText, String publicKey) {
		try {
			byte[] encrypt = encryptBlocks(plainText.getBytes("utf-8"), parsePublicKey(publicKey));
			// Base64.DEFAULT wraps lines, so the returned text contains newline characters.
			return new String(Base64.encode(encrypt, Base64.DEFAULT));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * RSA最大加密明文大小
	 */
	private static final int MAX_ENCRYPT_BLOCK = 117;

	/**
	 * RSA公钥加密
	 */
	public static byte[] encryptBlocks(byte[] src, RSAPublicKey pubKey) {
		byte[] result = null;
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);
			//每段明文不能超过117字节，分段加密、合并结果
			List<byte[]> blocks = new ArrayList<byte[]>();
			int resultLen = 0;
			// A 250-byte input is split into 117, 117 and 16 bytes, giving three 128-byte
			// ciphertexts (384 bytes) with a 1024-bit key. Empty input yields an empty array.
			for (int offset = 0; offset < src.length; offset += MAX_ENCRYPT_BLOCK) {
				int restBytesNum = src.length - offset;
				if (restBytesNum > MAX_ENCRYPT_BLOCK) {
					restBytesNum = MAX_ENCRYPT_BLOCK;
				}
				byte[] cache = cipher.doFinal(src, offset, restBytesNum);
				resultLen += cache.length;
				blocks.add(cache);
			}

			// The buffer is sized to the exact sum of block lengths, so array() holds only
			// ciphertext.
			ByteBuffer buf = ByteBuffer.allocate(resultLen);
			for (int i = 0; i < blocks.size(); i++) {
				buf.put(blocks.get(i));
			}
			result = buf.array();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 公钥解密
	 */
	public static String decryptByPublicKey(String encryptedText, String publicKey) {
		return decryptWithCharset(encryptedText, publicKey, "UTF-8");
	}

	/**
	 * RSA最大解密密文大小
	 */
	private static final int MAX_DECRYPT_BLOCK = 128;

	/**
	 * 公钥解密，按指定字符集返回
	 */
	public static String decryptWithCharset(String encryptedText, String publicKey, String charset) {
		try {
			RSAPublicKey rsaPublicKey = parsePublicKey(publicKey);
			Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, rsaPublicKey);

			// 分段解密
			byte[] encrypted = Base64.decode(encryptedText, Base64.DEFAULT);
			ByteArrayOutputStream out = new ByteArrayOutputStream(encrypted.length);

			int inputLen = encrypted.length;
			for (int offset = 0; offset < inputLen; offset += MAX_DECRYPT_BLOCK) {
				int restBytesNum = inputLen - offset;
				if (restBytesNum > MAX_DECRYPT_BLOCK) {
					restBytesNum = MAX_DECRYPT_BLOCK;
				}
				byte[] cache = cipher.doFinal(encrypted, offset, restBytesNum);
				out.write(cache, 0, cache.length);
			}

			// 结果返回
			return new String(out.toByteArray(), charset);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
