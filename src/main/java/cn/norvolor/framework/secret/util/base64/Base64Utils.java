/*
 * Converts between bytes and Base64 text, using the alphabet and padding character held in Shared.
 */
package cn.norvolor.framework.secret.util.base64;

/**
 * Base64编码工具类，字符表见{@link Shared}
 */
public class Base64Utils 
{
	/**
	 * 编码
	 * 
	 * @param data 二进制数据
	 * @return Base64字符串
	 */
	public static String encode(byte[] data)
	{
		// Every 3 input bytes become 4 characters, rounded up: for example, 4 bytes reserve (4 +
		// 2) / 3 * 4 = 8.
		StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			// Packs up to three bytes into a 24-bit value, with missing bytes left as 0. Their
			// output slots become padding, so 1 byte gives 2 characters and 2 pads.
			int b = (data[i] & 0xFF) << 16;
			if (i + 1 < data.length) {
				b |= (data[i + 1] & 0xFF) << 8;
			}
			if (i + 2 < data.length) {
				b |= data[i + 2] & 0xFF;
			}
			sb.append(Shared.chars.charAt((b >> 18) & 0x3F));
			sb.append(Shared.chars.charAt((b >> 12) & 0x3F));
			sb.append(i + 1 < data.length ? Shared.chars.charAt((b >> 6) & 0x3F) : Shared.pad);
			sb.append(i + 2 < data.length ? Shared.chars.charAt(b & 0x3F) : Shared.pad);
		}
		return sb.toString();
	}
	
	/**
	 * 解码，忽略字符表以外的字符（如换行）
	 * 
	 * @param str Base64字符串
	 * @return 二进制数据
	 */
	public static byte[] decode(String str)
	{
		// Each character carries 6 bits, so the byte count can be no more than length * 3 / 4.
		byte[] buffer = new byte[str.length() * 3 / 4];
		int len = 0;
		int bits = 0;
		int count = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Decoding stops at the first padding character, even if more text follows.
			if (c == Shared.pad) {
				break;
			}
			int v = Shared.chars.indexOf(c);
			if (v < 0) {
				continue;
			}
			// Bits pile up in an int; each time 8 or more are pending, the top 8 are written as a
			// byte. Older bits shift out of the int, which does no harm because only the lowest
			// count + 8 bits are read.
			bits = (bits << 6) | v;
			count += 6;
			if (count >= 8) {
				count -= 8;
				buffer[len++] = (byte) (bits >> count);
			}
		}
		// Trims the buffer to the bytes actually produced.
		byte[] result = new byte[len];
		System.arraycopy(buffer, 0, result, 0, len);
		return result;
	}
}
