/*
 * Converts byte arrays to uppercase two-digit hex and back, returning null for null or empty
 * input.
 */
package cn.norvolor.framework.secret.util;

public class ByteUtil {

	/**
	 * 字节数组转十六进制字符串
	 * @param b 字节数组
	 * @return 十六进制字符串
	 */
	public static String bytesToHexString(byte[] b) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (b == null || b.length <= 0) {
			return null;
		}
		for (int i = 0; i < b.length; i++) {

			// Masking turns a signed byte into 0–255, so -1 becomes 255 ("ff") and not a negative
			// value.
			int v = b[i] & 0xFF;

			String hv = Integer.toHexString(v);

			// Pads a single digit, for example 10 gives "a" and then "0a", so each byte takes two
			// characters.
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString().toUpperCase();
	}

	/**
	 * 十六进制字符串转字节数组
	 * @param hexString 十六进制字符串
	 * @return 字节数组
	 */
	public static byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		// Uppercasing lets lowercase digits match the lookup table.
		hexString = hexString.toUpperCase();
		// An odd trailing character is dropped.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// For example, "4F" gives 4<<4 | 15 = 0x4F = 79.
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	/**
	 * 一个char转byte
	 * @param c char元素
	 * @return byte元素
	 */
	private static byte charToByte(char c) {
		// A digit's table index is its value, and a character not in the table yields -1.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}


	public static void main(String[] args) throws Exception {

		String str = "运动";
		String hexStr = ByteUtil.bytesToHexString(str.getBytes("UTF-8"));
		System.out.println(hexStr);
		byte[] resultByte = ByteUtil.hexStringToBytes(hexStr);
		System.out.println(new String(resultByte,"UTF-8"));
	}
}
