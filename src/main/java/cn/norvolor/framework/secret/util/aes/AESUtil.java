package cn.norvolor.framework.secret.util.aes;

import java.security.Key;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * AES 加密操作
 */
public class AESUtil {

	/**
	 * 加密算法AES
	 */
	public static final String KEY_ALGORITHM = "AES";

	/**
	 * 填充方式
	 */
	public static final String CIPHER_ALGORITHM = "AES/ECB/PKCS7Padding";

	/**
	 * 转换秘钥
	 *
	 * @param key  二进制秘钥
	 * @return 秘钥
	 * @throws Exception
	 */
	public static Key toKey(byte[] key) throws Exception {

		return new SecretKeySpec(key, KEY_ALGORITHM);
	}

	/**
	 * 加密数据
	 *
	 * @param data 待加密数据
	 * @param key  密钥
	 * @return 加密后的数据
	 * @throws Exception
	 */
	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		// 还原秘钥
		Key k = toKey(key);

		Security.addProvider(new BouncyCastleProvider());
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM, "BC"); // 创建密码器

		cipher.init(Cipher.ENCRYPT_MODE, k); // 初始化

		return cipher.doFinal(data);
	}

	/**
	 * 解密数据
	 *
	 * @param data 待解密数据
	 * @param key  密钥
	 * @return byte[] 解密后的数据
	 * @throws Exception
	 */
	public static byte[] decrypt(byte[] data, byte[] key) throws Exception {

		// 还原密钥
		Key k = toKey(key);

		Security.addProvider(new BouncyCastleProvider());
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM, "BC"); // 创建密码器

		cipher.init(Cipher.DECRYPT_MODE, k);

		return cipher.doFinal(data);
	}


	public static void main(String[] args) throws Exception {

		String str = "test";
		System.out.println("原文：" + str);
		try {
			long t_start = System.currentTimeMillis();
			// 对原文进行加密、解密
			for (int i = 0; i < 1000; i++) {
				byte[] b = AESUtil.encrypt(str.getBytes(), "1234567812345678".getBytes("UTF-8"));
				AESUtil.decrypt(b, "1234567812345678".getBytes("UTF-8"));
			}
			System.out.println("AES 加密解密：" + (System.currentTimeMillis() -t_start));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
