/*
 * Holds one DESede session key per EncryptManager instance and shares it across encryption,
 * decryption and both signature paths. The key is created lazily. The cipher and signing methods
 * reach it through ensureKey, which calls the synchronized initEncrypt, so callers need no
 * explicit setup. A failure in key generation surfaces as IllegalStateException.
 */
package com.zallarel.hualaishi.utils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * 钱包报文加密与签名。
 * <ul>
 * <li>initEncrypt()：第一次调用时生成 3DES（DESede，24 字节）会话密钥，之后整个进程沿用同一把，
 * 这样几个同时发出的请求，它们的应答都能用这把密钥解开。</li>
 * <li>mobKey：会话密钥的 Base64（NO_WRAP），随请求发给服务器，服务器用它解请求、加应答、算签名。</li>
 * <li>getEncryptDES / getDecryptDES：DESede/ECB/PKCS5Padding，UTF-8 明文，密文用 Base64（NO_WRAP）。</li>
 * <li>签名：按给定的字段名顺序拼 name=value，用 &amp; 连接（null 记作空串，跳过 "sign" 本身），
 * 末尾再接 "&amp;key=" + mobKey，取 MD5（32 位小写 hex）。应答验签用同样的算法比对 map 里的 "sign"。</li>
 * </ul>
 */
public class EncryptManager {

	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	private SecretKey sessionKey;
	private String mobKey;

	/**
	 * 准备会话密钥（已有则沿用）。
	 */
	public synchronized void initEncrypt() throws Exception {
		if (sessionKey == null) {
			KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
			// A 168-bit DESede key encodes to 24 bytes because each byte also carries a parity
			// bit.
			generator.init(168);
			SecretKey generated = generator.generateKey();
			// The key is rewrapped from its raw bytes as a SecretKeySpec, and mobKey is set in the
			// same synchronized block, so the two never get out of step.
			sessionKey = new SecretKeySpec(generated.getEncoded(), ALGORITHM);
			mobKey = Base64.encodeToString(sessionKey.getEncoded(), Base64.NO_WRAP);
		}
	}

	/** 发给服务器的会话密钥 */
	public String getMobKey() {
		ensureKey();
		return mobKey;
	}

	/** 加密，null 原样返回 */
	public String getEncryptDES(String plain) {
		if (plain == null) {
			return null;
		}
		ensureKey();
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, sessionKey);
			byte[] out = cipher.doFinal(plain.getBytes("UTF-8"));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 解密，null 原样返回 */
	public String getDecryptDES(String cipherText) {
		if (cipherText == null) {
			return null;
		}
		ensureKey();
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, sessionKey);
			// Decoding with DEFAULT also accepts Base64 that contains line breaks. Ciphertext made
			// under a different key fails on padding and comes out as IllegalStateException.
			byte[] out = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
			return new String(out, "UTF-8");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 请求签名 */
	public String getReqSign(String[] names, Map<String, String> values) {
		return sign(names, values);
	}

	/** 应答验签：values 里要带 "sign" */
	public boolean verifyResSign(String[] names, Map<String, String> values) {
		String sign = values.get("sign");
		// The comparison ignores case, so an upper-case hex signature still matches. A missing
		// sign is a failure.
		return sign != null && sign.equalsIgnoreCase(sign(names, values));
	}

	private String sign(String[] names, Map<String, String> values) {
		ensureKey();
		StringBuilder sb = new StringBuilder();
		// The order of names decides the string. Example: names {a, sign, b} with a=1 and no value
		// for b gives a=1&b=&key= followed by mobKey.
		for (String name : names) {
			if ("sign".equals(name)) {
				continue;
			}
			String value = values.get(name);
			sb.append(name).append('=').append(value == null ? "" : value).append('&');
		}
		sb.append("key=").append(mobKey);
		return MD5.GetMD5Code(sb.toString());
	}

	private void ensureKey() {
		try {
			initEncrypt();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
