/*
 * Encrypts and decrypts strings with DES and hashes strings with MD5. Each getEncString overload
 * turns text into UTF-8 bytes, encrypts them with the getEncCode overload of the same parameter
 * shape and passes the result to REBase64Util.encode. Each getDesString overload reverses this: it
 * decodes with REBase64Util.decode, decrypts with the matching getDesCode overload and reads the
 * bytes as UTF-8. Text comes back only through the overload with the same shape and the same key
 * and IV used to encrypt it. No state is kept between calls, and checked exceptions are rethrown
 * as RuntimeException.
 */
package com.rendalio.framework.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class RESecretUtility {

	public RESecretUtility() {

	}

	/**
	 * Decrypts with DES in CBC mode with PKCS5 padding. Key and iv are UTF-8 encoded. DESKeySpec
	 * uses the first 8 key bytes and rejects fewer than 8, and CBC needs an IV of exactly 8 bytes.
	 * Any such failure, or a wrong key, reaches the caller as a RuntimeException.
	 */
	private static byte[] getDesCode(String key, String iv, byte[] text) {
		try {
			DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
			SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(
					keySpec);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec inspParameterSpec = new IvParameterSpec(
					iv.getBytes("UTF-8"));
			cipher.init(Cipher.DECRYPT_MODE, secretKey, inspParameterSpec);
			byte ciphertext[] = cipher.doFinal(text);
			return ciphertext;
		} catch (Exception e) {
			throw new RuntimeException("Cause: " + e);
		}
	}

	/**
	 * The key comes from a KeyGenerator seeded with the key string's bytes in the platform default
	 * charset. This undoes getEncCode(String, byte[]) only when the seeded generator yields the
	 * same key both times. The cipher uses the provider's default DES mode and padding, with no
	 * IV.
	 */
	private static byte[] getDesCode(String key, byte[] text) {
		try {
			KeyGenerator kgen = KeyGenerator.getInstance("DES");
			kgen.init(new SecureRandom(key.getBytes()));
			SecretKey secretKey = kgen.generateKey();
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			byte ciphertext[] = cipher.doFinal(text);
			return ciphertext;
		} catch (Exception e) {
			throw new RuntimeException("Cause: " + e);
		}
	}

	/**
	 * Works like the String overload, but the key and IV bytes are used exactly as given, with no
	 * charset conversion.
	 */
	private static byte[] getDesCode(byte[] key, byte[] iv, byte[] text) {
		try {
			DESKeySpec keySpec = new DESKeySpec(key);
			SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(
					keySpec);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec ips = new IvParameterSpec(iv);
			cipher.init(Cipher.DECRYPT_MODE, secretKey, ips);
			byte ciphertext[] = cipher.doFinal(text);
			return ciphertext;
		} catch (Exception e) {
			throw new RuntimeException("Cause: " + e);
		}
	}

	public static String getDesString(String key, String iv, String text) {
		try {
			byte[] result = getDesCode(key, iv, REBase64Util.decode(text));
			return new String(result, "UTF8");
		} catch (Exception e) {
			throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
		}
	}

	public static String getDesString(String key, String text) {
		try {
			byte[] result = getDesCode(key, REBase64Util.decode(text));
			return new String(result, "UTF8");
		} catch (Exception e) {
			throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
		}
	}

	public static String getDesString(byte[] key, byte[] iv, String text) {
		try {
			byte[] result = getDesCode(key, iv, REBase64Util.decode(text));
			return new String(result, "UTF8");
		} catch (Exception e) {
			throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
		}
	}

	/**
	 * Encrypts under the same key and IV rules as the matching decrypt overload. Padding always
	 * adds 1 to 8 bytes, so 5 bytes of text give 8 bytes and 8 bytes give 16.
	 */
	private static byte[] getEncCode(String key, String iv, byte[] text) {
		try {
			DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
			SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(
					keySpec);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec inspParameterSpec = new IvParameterSpec(
					iv.getBytes("UTF-8"));
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, inspParameterSpec);
			byte ciphertext[] = cipher.doFinal(text);
			return ciphertext;
		} catch (Exception e) {
			throw new RuntimeException("Cause: " + e);
		}
	}

	private static byte[] getEncCode(String key, byte[] text) {
		try {
			KeyGenerator kgen = KeyGenerator.getInstance("DES");
			kgen.init(new SecureRandom(key.getBytes()));
			SecretKey secretKey = kgen.generateKey();
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			byte ciphertext[] = cipher.doFinal(text);
			return ciphertext;
		} catch (Exception e) {
			throw new RuntimeException("Cause: " + e);
		}
	}

	private static byte[] getEncCode(byte[] key, byte[] iv, byte[] text) {
		try {
			DESKeySpec keySpec = new DESKeySpec(key);
			SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(
					keySpec);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec ips = new IvParameterSpec(iv);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, ips);
			byte ciphertext[] = cipher.doFinal(text);
			return ciphertext;
		} catch (Exception e) {
			throw new RuntimeException("Cause: " + e);
		}
	}

	/**
	 * Passing this output unchanged to getDesString with the same key and iv gives the original
	 * text back.
	 */
	public static String getEncString(String key, String iv, String text) {
		try {
			return (REBase64Util.encode(getEncCode(key, iv, text.getBytes("UTF8"))));
		} catch (Exception e) {
			throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
		}
	}

	public static String getEncString(String key, String text) {
		try {
			return (REBase64Util.encode(getEncCode(key, text.getBytes("UTF8"))));
		} catch (Exception e) {
			throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
		}
	}

	public static String getEncString(byte[] key, byte[] iv, String text) {
		try {
			return (REBase64Util.encode(getEncCode(key, iv, text.getBytes("UTF8"))));
		} catch (Exception e) {
			throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
		}
	}

	/**
	 * Returns the MD5 digest of the UTF-8 bytes of str as lowercase hex, so the 16-byte digest
	 * gives 32 characters.
	 */
	public static String getMD5Str(String str) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// Masking with 0xFF turns the signed byte into a value from 0 to 255. A single hex
			// digit gets a leading zero so that every byte takes two characters: byte 0x0A becomes
			// "0a" and byte -1 becomes "ff".
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}
		return md5StrBuff.toString();
	}
}
