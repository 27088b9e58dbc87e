/*
 * Gives a PassGuardEdit field its cipher key, generating one when none is passed, and reads the
 * field's password level.
 */
package com.zallarel.hualaishi.utils;

import java.security.SecureRandom;

import cn.passguard.PassGuardEdit;

/**
 * 密码控件工具：设置加密密钥，检查密码是否字母数字组合
 */
public class PassGuardEditUtils {

	private static final String KEY_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final int KEY_LENGTH = 32;
	private static final SecureRandom random = new SecureRandom();

	/**
	 * 初始化密码控件：用 key 加密(为 null 时生成随机密钥)
	 *
	 * @return 使用的密钥
	 */
	public static String initPwd(PassGuardEdit edit, String key) {
		if (key == null) {
			StringBuilder sb = new StringBuilder(KEY_LENGTH);
			// A null key becomes 32 characters drawn uniformly from the 62 letters and digits with
			// SecureRandom. The caller must keep the returned key, since it is the one the field
			// now uses.
			for (int i = 0; i < KEY_LENGTH; i++) {
				sb.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
			}
			key = sb.toString();
		}
		edit.setCipherKey(key);
		return key;
	}

	/** 密码是否同时含有数字和字母 */
	public static boolean isDigitAndLetter(PassGuardEdit edit) {
		int[] level = edit.getPassLevel();
		// True only when the first two entries of the level array are both zero.
		return level[0] == 0 && level[1] == 0;
	}
}
