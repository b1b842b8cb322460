/*
 * Computes MD5 digests of UTF-8 strings, returned as raw bytes, uppercase hex or Base64.
 */
package cn.norvolor.framework.secret.util;

import cn.norvolor.framework.secret.util.base64.Base64Utils;

import java.security.MessageDigest;

/**
 * MD5工具类
 */
public class Md5Util {
	
	/**
	 * MD5摘要(16字节)，以大写十六进制字符串返回
	 *
	 * @return 十六进制摘要
	 * @throws Exception
	 */
	public static String md5Encrypt16(String inputStr) throws Exception {

		// The 16 digest bytes become 32 hex characters.
		return ByteUtil.bytesToHexString(md5(inputStr));
	}
	
	public static byte[] md5(byte[] inputByteArray) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(inputByteArray);

		return md5.digest();
	}
	
	public static byte[] md5(String inputStr) throws Exception {
		// The fixed UTF-8 encoding gives the same digest on any platform default charset.
		return md5(inputStr.getBytes("UTF-8"));
	} 
	
	public static String md5Base64(String inputStr) throws Exception
	{
		return Base64Utils.encode(md5(inputStr));
	}
	
}
