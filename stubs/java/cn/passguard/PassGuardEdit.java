// Stand-in for the PassGuard secure password field (not served by any registry): an EditText
// whose text is handed out only AES-encrypted with the key it is given (setCipherKey).
// Ciphertext: AES/ECB/PKCS5Padding, key = the key string's UTF-8 bytes (16/24/32 of them),
// plaintext = the typed text in UTF-8, output Base64 (no line breaks). ECB keeps it
// deterministic: the same text under the same key gives the same ciphertext.
package cn.passguard;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.EditText;

public class PassGuardEdit extends EditText {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private String cipherKey;

	public PassGuardEdit(Context context) {
		super(context);
		setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	public PassGuardEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	public void setCipherKey(String key) {
		cipherKey = key;
	}

	/** 密码密文；未输入时返回空串 */
	public String getAESCiphertext() {
		String text = getText().toString();
		if (text.length() == 0)
			return "";
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cipherKey.getBytes(UTF8), "AES"));
			return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException("AES encryption failed", e);
		}
	}

	/** 密码长度(明文字符数) */
	public int getLength() {
		return getText().length();
	}

	/**
	 * 密码强度：[0] 为 1 表示不含数字，[1] 为 1 表示不含字母；都为 0 才是字母数字组合。
	 */
	public int[] getPassLevel() {
		boolean digit = false;
		boolean letter = false;
		CharSequence text = getText();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= '0' && c <= '9')
				digit = true;
			else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
				letter = true;
		}
		return new int[] { digit ? 0 : 1, letter ? 0 : 1 };
	}
}
