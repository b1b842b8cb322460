/*
 * Encrypts with the public key and decrypts with the private key. Each call reads its key from the
 * Secret configuration and Base64-decodes it. doFinal then runs the data in chunks, so input
 * longer than one RSA block still works. Encryption chunks are the modulus byte length minus 11;
 * decryption chunks are the full modulus length, because each encrypted chunk comes out at that
 * size.
 */
package cn.norvolor.framework.secret.util.rsa;

import cn.norvolor.framework.secret.util.SecretConfigUtil;
import cn.norvolor.framework.secret.util.base64.Base64Utils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加解密操作，密钥读取自Secret配置文件
 */
public class RSAUtil {

	/**
	 * 加密算法RSA
	 */
	public static final String KEY_ALGORITHM = "RSA";

	/**
	 * 填充方式
	 */
	public static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

	/**
	 * 公钥配置键（X.509，Base64编码）
	 */
	public static final String PUBLIC_KEY = "rsa.public.key";

	/**
	 * 私钥配置键（PKCS#8，Base64编码）
	 */
	public static final String PRIVATE_KEY = "rsa.private.key";

	/**
	 * 公钥加密
	 *
	 * @param data 待加密数据
	 * @return 加密后的数据
	 * @throws Exception
	 */
	public static byte[] encryptByPublicKey(byte[] data) throws Exception {
		Key key = KeyFactory.getInstance(KEY_ALGORITHM)
				.generatePublic(new X509EncodedKeySpec(Base64Utils.decode(SecretConfigUtil.getConfig(PUBLIC_KEY))));
		// PKCS1填充占11字节
		return doFinal(Cipher.ENCRYPT_MODE, key, data, ((RSAKey) key).getModulus().bitLength() / 8 - 11);
	}

	/**
	 * 私钥解密
	 *
	 * @param data 待解密数据
	 * @return 解密后的数据
	 * @throws Exception
	 */
	public static byte[] decryptByPrivateKey(byte[] data) throws Exception {
		Key key = KeyFactory.getInstance(KEY_ALGORITHM)
				.generatePrivate(new PKCS8EncodedKeySpec(Base64Utils.decode(SecretConfigUtil.getConfig(PRIVATE_KEY))));
		// The input must be whole modulus-size blocks, joined in the order that encryptByPublicKey
		// produced them.
		return doFinal(Cipher.DECRYPT_MODE, key, data, ((RSAKey) key).getModulus().bitLength() / 8);
	}

	/**
	 * 分段加解密，超过一个分段的数据依次处理
	 */
	private static byte[] doFinal(int mode, Key key, byte[] data, int blockSize) throws Exception {
		// A new Cipher is made for each call and initialized once; Cipher.doFinal resets it, so it
		// can be reused for the next chunk.
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(mode, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Empty data makes no cipher call and returns an empty array; the last chunk may be
		// shorter than blockSize.
		for (int offset = 0; offset < data.length; offset += blockSize) {
			out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
		}
		return out.toByteArray();
	}
}
