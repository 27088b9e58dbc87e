/*
 * Static helpers for a payment-terminal style protocol: DES and two-key triple-DES block
 * encryption in ECB mode without padding, an XOR-fold of data into 8 bytes, and MAC and PIN-block
 * builders on top of these. CalPosMac and calVocCRC fold the data first and then pass the folded
 * block to encrypt. DesPin builds an 8-byte PIN block and hands it to encrypt3 or encrypt
 * depending on key length. The cipher methods print the stack trace and return null on any failure
 * instead of throwing.
 */
package bt.fsk;

import java.math.BigInteger;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DESede {
	
	
	/**
	 * Copies buf[start, start+len) into a fresh array before digesting, so the caller's buffer is
	 * not touched; the result is the 20-byte SHA-1 digest, or null if the digest fails.
	 */
	public static byte[] SHA1(byte buf[],int start,int len) {
		byte [] xdata = new byte[len];
		byte [] sha1 = null;
		System.arraycopy(buf, start, xdata, 0, len);
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			sha1 = md.digest(xdata);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sha1;
	}
	
	public static void testrsa() {
		BigInteger m =new BigInteger("B0627DEE87864F9C18C13B9A1F025448BF13C58380C91F4CEBA9F9BCB214FF8414E9B59D6ABA10F941C7331768F47B2127907D857FA39AAF8CE02045DD01619D689EE731C551159BE7EB2D51A372FF56B556E5CB2FDE36E23073A44CA215D6C26CA68847B388E39520E0026E62294B557D6470440CA0AEFC9438C923AEC9B2098D6D3A1AF5E8B1DE36F4B53040109D89B77CAFAF70C26C601ABDF59EEC0FDC8A99089140CD2E817E335175B03B7AA33D",16);
		BigInteger e =new BigInteger("3",10);
		BigInteger a=new BigInteger("65012046010DF6718050311B695E48E07380FCBBFBE0E6922F37C8E2BB5A02B3C76707D786E1BE47E6BDF4DD9AF032BA0426519E88A10C6AD4240F513A47077E07B4F1BCD51DD6BB57E63692C989A7B195EACA662D0E8729596E623A0CE82C4A1AC54122A7C008604929E3527DCD9AA6192AB80B667B6E503824C222BEA8939AF192D05042E22777746638CD513EB382E72FE8124D52ECABD92FE153E989CE8C3D3862520DD013C19D4A796FCCE5FE48",16);
		
		// Raises a to the third power and reduces it by m, then prints the result in hex; nothing
		// is returned.
		BigInteger p3=a.pow(3);
		BigInteger r=p3.mod(m);
		System.out.println(r.toString(16));
	}
	/**
	 * 3DES算法加密数据
	 *  
	 * @param src
	 * @param keybyte
	 * @return
	 */
	public static byte[] encrypt3(byte[] src,byte[] keybyte)
	{
		// Expands the 16-byte key K1K2 to the 24-byte K1K2K1 layout that DESede needs; keybyte
		// must hold at least 16 bytes or arraycopy throws before the try block.
		byte[]des24key=new byte[24];
		System.arraycopy(keybyte, 0, des24key, 0, 16);
		System.arraycopy(keybyte, 0, des24key, 16, 8);
		SecretKeySpec deskey = new SecretKeySpec(des24key, "DESede");
		Cipher cipher = null;
		byte[] cipherByte = null;
		try {
			// With NOPADDING the input length must be a multiple of 8; any other length makes
			// doFinal throw, and the method returns null.
			cipher = Cipher.getInstance("DESede/ECB/NOPADDING");
			cipher.init(Cipher.ENCRYPT_MODE, deskey);
			// Without padding the output size equals the input length, for example 16 bytes in and
			// 16 bytes out.
			cipherByte =new byte[cipher.getOutputSize(src.length)];
			int ctLength = cipher.update(src, 0, src.length, cipherByte, 0);
			ctLength += cipher.doFinal(cipherByte, ctLength);
		} 
		catch (Exception e) 
		{
			cipherByte = null;
			e.printStackTrace();
		}
		return cipherByte;
	}
	/**
	 * 3DES算法解密数据
	 *
	 * @param src
	 * @param keybyte
	 * @return
	 */
	public static byte[] decrypt3(byte[] src,byte [] keybyte )
	{
		byte [] cipherByte = null;

		try
		{
			byte[] des24key = new byte[24];
			// Same K1K2K1 expansion as encrypt3, but done inside the try, so a short key yields
			// null instead of an exception.
			System.arraycopy(keybyte, 0, des24key, 0, 16);
			System.arraycopy(keybyte, 0, des24key, 16, 8);

			SecretKeySpec deskey = new SecretKeySpec(des24key, "DESede");

			Cipher cipher = Cipher.getInstance("DESede/ECB/NOPADDING");
			// 初始化密钥
			cipher.init(Cipher.DECRYPT_MODE, deskey);
			// 解密缓冲区中的数据
			cipherByte = new byte[cipher.getOutputSize(src.length)];

			int ctLength = cipher.update(src, 0, src.length, cipherByte, 0);
			ctLength += cipher.doFinal(cipherByte, ctLength);
		}
		catch (Exception e)
		{
			cipherByte = null;
			e.printStackTrace();
		}
		return cipherByte;
	}

	/**
	 * 单DES算法加密数据
	 * 
	 * @param src
	 * @param keybyet8
	 * @return
	 */
	public static byte[] encrypt(byte[] src	, byte[]keybyet8 )
	{
		byte [] cipherByte = null;
		
		byte[] des8key = new byte[8];
		// Only the first 8 key bytes are used; longer keys are silently truncated.
		System.arraycopy(keybyet8, 0, des8key, 0, 8);
		SecretKeySpec deskey = new SecretKeySpec(des8key, "DES");

		try
		{
			Cipher cipher = Cipher.getInstance("DES/ECB/NOPADDING");
			// 初始化密钥
			cipher.init(Cipher.ENCRYPT_MODE, deskey);
			// 加密缓冲区中的数据
			cipherByte =new byte[cipher.getOutputSize(src.length)];
			int ctLength = cipher.update(src, 0, src.length, cipherByte, 0);
			ctLength += cipher.doFinal(cipherByte, ctLength);
		}
		catch (Exception e)
		{
			cipherByte = null;
			e.printStackTrace();
		}
		return cipherByte;
	}
	/**
	 * DES算法解密数据
	 *
	 * @param bt
	 * @param keybyet8
	 * @return
	 */
	public static byte[] decrypt(byte[] bt ,byte [] keybyet8)
	{
		byte [] cipherByte = null;

		byte[] des8key = new byte[8];
		System.arraycopy(keybyet8, 0, des8key, 0, 8);
		SecretKeySpec deskey = new SecretKeySpec(des8key, "DES");

		try
		{
			Cipher cipher = Cipher.getInstance("DES/ECB/NOPADDING");
			// 初始化密钥
			cipher.init(Cipher.DECRYPT_MODE, deskey);
			// 解密缓冲区中的数据
			cipherByte = new byte[cipher.getOutputSize(bt.length)];

			int ctLength = cipher.update(bt, 0, bt.length, cipherByte, 0);
			ctLength += cipher.doFinal(cipherByte, ctLength);
		}
		catch (Exception e)
		{
			cipherByte = null;
			e.printStackTrace();
		}
		return cipherByte;
	}

	/**
	 * 计算VOC通信加密时需要的CRC
	 *  
	 * @param buf
	 * @param startpos
	 * @param buflen
	 * @return
	 */
	public static byte[] calVocCRC(byte[] buf, int startpos, int buflen) 
	{
		int xxlen=0;
		byte[] xor8 = new byte[8];
		// Rounds the length up to whole 8-byte blocks, e.g. buflen 13 gives xxlen 2 and a 16-byte
		// buffer whose last 3 bytes stay zero.
		if (buflen % 8 != 0)
			xxlen = (buflen / 8) + 1;
		else
			xxlen = (buflen / 8);

		byte[] xordata = new byte[xxlen * 8];

		System.arraycopy(buf, startpos, xordata, 0, buflen);

		for (int i = 0; i < xxlen; i++) 
		{
			// XORs every block column-wise into xor8; buflen 0 leaves xor8 all zeros.
			for (int j = 0; j < 8; j++)
				xor8[j] ^= xordata[i * 8 + j];
		}
		byte[] crc = null;
		try {
			// The folded block is DES-encrypted under HXPos.gVocDataMacKey; a failure gives null.
			crc = encrypt(xor8, HXPos.gVocDataMacKey);
		} catch (Exception e) {
		}
		return crc;
	}

	/**
	 * 将数据按8字节分组（不足补0）后全部异或
	 * 
	 * @param buf
	 * @param startpos
	 * @param buflen
	 * @return
	 */
	public static byte[] MacBufPad8(byte[] buf, int startpos, int buflen) 
	{
		// Same zero-padded XOR fold as calVocCRC, but the 8-byte fold is returned unencrypted.
		byte[] xor8 = new byte[8];
		int xxlen;
		if (buflen % 8 != 0)
			xxlen = (buflen / 8) + 1;
		else
			xxlen = (buflen / 8);

		byte[] xordata = new byte[xxlen * 8];

		System.arraycopy(buf, startpos, xordata, 0, buflen);

		for (int i = 0; i < xxlen; i++) 
		{
			for (int j = 0; j < 8; j++)
				xor8[j] ^= xordata[i * 8 + j];
		}
		return xor8;
	}
	
	public static byte[] CalPosMac(byte[] buf, int startpos, int buflen,byte[] MacKey)
	{
		byte[] xor8 = new byte[8];
		int xxlen;
		if (buflen % 8 != 0)
			xxlen = (buflen / 8) + 1;
		else
			xxlen = (buflen / 8);

		byte[] xordata = new byte[xxlen * 8];

		System.arraycopy(buf, startpos, xordata, 0, buflen);

		for (int i = 0; i < xxlen; i++) 
		{
			for (int j = 0; j < 8; j++)
				xor8[j] ^= xordata[i * 8 + j];
		}
		//MAC=des(des(hex(xor8)前8字节)^hex(xor8)后8字节)，结果取十六进制串前8个字符
		System.out.println("xor82="+Util.B2Hex(xor8));
		
		// The 8-byte fold becomes a 16-character string; the two halves below are its ASCII bytes,
		// not the raw fold.
		String xxxstr=Util.BinToHex(xor8, 0, xor8.length);
	    byte first8[]=new byte[8];
	    System.arraycopy(xxxstr.getBytes(), 0, first8, 0, 8);
	    first8=encrypt(first8, MacKey);
	    byte last8[]=new byte[8];
	    System.arraycopy(xxxstr.getBytes(), 8, last8, 0, 8);
	    
	    byte []newxor=new byte[8];
	    // XORs the encrypted first half with the plain ASCII second half, chaining them before the
	    // second DES pass.
	    for(int i=0;i<8;i++)
	    	newxor[i]=(byte) (first8[i]^last8[i]);
	    
	    byte []des8=encrypt(newxor,MacKey);

	    String result=Util.B2Hex(des8);
	    // Returns the first 8 ASCII characters of the hex form of the final DES block.
	    byte m[]=new byte[8];
		System.arraycopy(result.getBytes(), 0, m, 0, 8);

		return m;
	}
	
	public static byte[] DesPin(String pin_code,byte [] bcd_or_acc,byte [] pinkey) 
	{
		// Prefixes the two-digit PIN length and pads with F to 16 hex digits, e.g. "123456"
		// becomes "06123456FFFFFFFF", which is 8 bytes.
		pin_code=String.format("%02d%s",pin_code.length(),pin_code);
		int len2=pin_code.length();
		for(int i=0;i<16-len2;i++)
		{
			pin_code+="F";
		}
		
		byte pinByte[]=Util.HexToBin(pin_code);
		
		String cardHex=Util.B2Hex(bcd_or_acc);

		int flg=0;
		int cntFlg=0;
		String newPan="";
		// 从末尾跳过填充的F和校验位，取其前12位
		for(int i=cardHex.length()-1;i>=0;i--)
		{
			byte ch=(byte)cardHex.getBytes()[i];
			// Scanning from the end, trailing F characters are skipped and the first other
			// character is dropped; the next 12 characters are prepended. For
			// "6222021234567890123F", F and 3 are skipped and newPan becomes "123456789012".
			if(ch!='F' && flg==0)
			{
				flg=1;
			}
			else if(flg==1)
			{
				cntFlg++;
				if(cntFlg>=1)
				{
					newPan=String.format("%c%s",ch,newPan);
					
					if(cntFlg==12)
						break;
				}
			}
		}
		// Four zero digits plus the 12 account digits make 16 hex digits, which is 8 bytes; fewer
		// than 12 collected digits leave newPin too short for the XOR loop.
		String newPinString="0000"+newPan;
		byte newPin[] =Util.HexToBin(newPinString);

		byte cpin [] =new byte[8];
		for(int i=0;i<8;i++)
		{
			cpin[i]=(byte) (newPin[i] ^ pinByte[i]);
		}
		
		// A 16-byte key selects triple-DES; any other length uses single DES on its first 8 bytes.
		if(pinkey.length==16)
		{
			cpin = encrypt3(cpin, pinkey);
		}
		else
		{
			cpin=encrypt(cpin, pinkey);
		}
		return cpin;
	}
	
	

}
