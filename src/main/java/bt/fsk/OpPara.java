/*
 * Builds the byte parameter blocks for MAC calculation, free user input, amount input, password
 * input and card swipe. Each static builder checks its arguments and returns null when a timeout
 * is zero or a length is out of range. Otherwise it writes the fields in a fixed order, with a
 * one-byte length before each variable-length part. An instance pairs a type byte with one such
 * block.
 */
package bt.fsk;

import java.io.UnsupportedEncodingException;

public class OpPara {
	/**
	 * Keeps the caller's array reference, so later changes to that array show through here.
	 */
	public OpPara(byte Type, byte[] Param) {
		mType = Type;
		mParam = Param;
	}

	byte mType;
	byte[] mParam;

	/**
	 * 计算MAC
	 * 
	 * @param KeyIndex
	 *            密钥索引0-255
	 * @param paddata
	 *            8字节输入数据-- 注意!!! 只有8字节或者不用 如果不用这里传null
	 */
	public static byte[] NewCalMac(byte KeyIndex, byte[] paddata) {
		// Result is the key index, a length byte, then the data. Null input gives the 2-byte block
		// {KeyIndex, 0}, 8 bytes give 10 bytes, and any other length returns null.
		byte[] res = new byte[(paddata == null ? 0 : paddata.length) + 2];

		int pos = 0;
		if (paddata != null && paddata.length != 8) {
			return null;
		} else {
			res[pos++] = KeyIndex;
			res[pos++] = (byte) (paddata == null ? 0 : paddata.length);

			if (paddata != null) {
				System.arraycopy(paddata, 0, res, pos, paddata.length);
				pos += paddata.length;
			}
		}
		return res;
	}

	// 创建用户自定义输入参数
	// timeout -- 超时时间，以S为单位
	// mim 输入最小长度
	// max 输入最大长度
	// useConfirm 输入完毕是否使用确认键（如何为false,输完长度自动结束）
	// disableCancel true -- 不允许按取消键,false 允许
	// InputHint 提示信息， 最大8个汉字
	public static byte[] NewUserInputParam(byte Timeout, byte mim, byte max,
			boolean UseConfirm, boolean disableCancel, String InputHint) {
		byte[] res = null;
		if (Timeout == 0) {
			return null;
		} else {
			byte[] gdbytexx = new byte[0];
			try {
				if (InputHint != null)
					gdbytexx = InputHint.getBytes("gb2312");
			} catch (UnsupportedEncodingException e) {
				return null;
			} 
			// GB2312 uses two bytes per Chinese character, so 16 bytes is the 8-character limit;
			// the message is left in HXPos.errMsg.
			if (gdbytexx.length > 16) {
				HXPos.errMsg = "提示信息超过一行8个汉字";
				return null;
			}

			// Five fixed bytes plus a hint-length byte, which is written as 0 when there is no
			// hint.
			int len = InputHint == null ? 6 : 6 + gdbytexx.length;
			res = new byte[len];
			int pos = 0;
			res[pos++] = Timeout;
			res[pos++] = mim;
			res[pos++] = max;
			res[pos++] = (byte) (UseConfirm ? 1 : 0);
			res[pos++] = (byte) (disableCancel ? 1 : 0);
			if (InputHint != null) {
				res[pos++] = (byte) gdbytexx.length;
				System.arraycopy(gdbytexx, 0, res, pos, gdbytexx.length);
			} else
				res[pos++] = 0;
		}
		return res;
	}

	// 获取输入金额的参数
	// TimeOutS -- 超时时间，以S为单位
	// What -- 币种
	public static byte[] NewInputMeonyParam(byte TimeOutS, byte What) {
		byte[] res = null;
		// A zero timeout is rejected; otherwise the block is just the timeout, then the currency
		// byte.
		if (TimeOutS == 0) {
			System.out.println("超时时间不能为0");
			return null;
		} else {
			res = new byte[] { TimeOutS, What };
		}
		return res;
	}

	// 获取输入密码的参数
	// TimeOutS 为短超时时间，单位为S.
	// KeyIndex--PPK密钥索引
	// locol -- 3或8字节
	// needPan -- 是否需要输入PAN
	// money -- 金额,最多12字节
	// pan -- 卡号
	public static byte[] NewInputPassParam(byte TimeOutS, byte KeyIndex,
			byte[] locol, byte needPan, byte[] money, byte[] pan) {
		byte[] res;
		if (TimeOutS == 0) {
			System.out.println("超时时间不能为0");
			return null;
		} else {
			int lens = locol == null ? 0 : locol.length;
			// locol must be absent or exactly 3 or 8 bytes, and money at most 12 bytes, so each
			// length fits its one-byte field.
			if (locol != null && locol.length != 3 && locol.length != 8)
				return null;

			int pad_len = money == null ? 0 : money.length;
			if (money != null && pad_len > 12)
				return null;

			// 13 counts timeout, key index, locol length, needPan, money length and 8 pan bytes;
			// for example, 8-byte locol and 6-byte money give 27 bytes. With pan null, the last 8
			// bytes stay zero.
			res = new byte[13 + lens + pad_len];
			int pos = 0;
			res[pos++] = TimeOutS;
			res[pos++] = KeyIndex;
			res[pos++] = (byte) lens;
			if (locol != null)
				System.arraycopy(locol, 0, res, pos, lens);
			pos += lens;

			res[pos++] = needPan;
			res[pos++] = (byte) pad_len;
			if (money != null) {
				System.arraycopy(money, 0, res, pos, pad_len);
				pos += pad_len;
			}

			// A pan that is not exactly 8 bytes makes the whole call return null.
			if (pan != null) {
				if (pan.length != 8) {
					return null;
				}
				System.arraycopy(pan, 0, res, pos, 8);
			}
		}
		return res;
	}

	// 获取刷卡解密的参数
	//TimeOutSec -- 超时时间
	//KeyIndex -- PPK密钥索引
	//Probability -- 随机数
	//needCardMingWen -- 是否需要卡号
	//needValidDate -- 是否需要有效期
	//needCardInputConfirm --函数返回后确认键是否还需确认
	//money -- 金额
	//desMode -- 加密模式
	public static byte[] NewSwipeCardOpParam(byte TimeOutSec, byte KeyIndex,
			byte[] Probability, boolean needCardMingWen, boolean needValidDate,
			boolean needCardInputConfirm, byte[] money, byte desMode) {
		byte[] res ;
		if (TimeOutSec == 0) {
			System.out.println("超时时间不能为0");
			return null;
		} else {
			int lens = Probability == null ? 0 : Probability.length;
			// Same 3-or-8 rule as locol in NewInputPassParam; money carries its own length byte,
			// which is 0 when money is null.
			if (Probability != null && lens != 3 && lens != 8) {
				System.out.println("随机数长度只能为3或者8");
				return null;
			}

			int moneyLen = money == null ? 1 : 1 + money.length;
			res = new byte[6 + lens + moneyLen + 1];

			int pos = 0;
			res[pos++] = TimeOutSec;
			res[pos++] = KeyIndex;
			res[pos++] = (byte) lens;
			if (lens > 0) {
				System.arraycopy(Probability, 0, res, pos, Probability.length);
				pos += Probability.length;
			}
			res[pos++] = (byte) (needCardMingWen ? 1 : 0);
			res[pos++] = (byte) (needValidDate ? 1 : 0);
			res[pos++] = (byte) (needCardInputConfirm ? 1 : 0);
			if (money != null) {
				res[pos++] = (byte) money.length;
				System.arraycopy(money, 0, res, pos, money.length);
				pos += money.length;
			} else
				res[pos++] = 0;

			res[pos++] = desMode;
		}
		return res;
	}
}
