/*
 * Builds a hybrid-encrypted JSON envelope and offers standalone RSA helpers. encryptData makes a
 * random 16-character AES key and wraps it with the RSA public key. It AES-encrypts the data
 * together with an expiry timestamp, signs both encoded parts with an MD5 hex digest and
 * serializes the filled SecretEntity with fastjson. encryptRSAData and decryptRSAData undo each
 * other for one matching key pair.
 */
package cn.norvolor.framework.secret;

import cn.norvolor.framework.secret.entity.SecretEntity;
import cn.norvolor.framework.secret.entity.SignedInfo;
import cn.norvolor.framework.secret.util.Md5Util;
import cn.norvolor.framework.secret.util.aes.AESUtil;
import cn.norvolor.framework.secret.util.base64.Base64Utils;
import cn.norvolor.framework.secret.util.rsa.RSAUtil;

import com.alibaba.fastjson.JSON;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * Secret Util
 **/
public class SecretUtil {
    
    /**
     * 产生随机密钥串
     *
     * @param keyLen 密钥的长度
     * @return RandomKey
     */
    private static String randomKey(int keyLen){
        // Base64 gives four characters per three bytes, so (keyLen*3+3)/4 bytes is always enough.
        // For keyLen 16: (48+3)/4 = 12 bytes, which encode to exactly 16 characters with no
        // padding.
        Random random = new SecureRandom();
        byte[] bytes = new byte[(keyLen * 3 + 3) / 4];
        random.nextBytes(bytes);
        return Base64Utils.encode(bytes).substring(0, keyLen);
    }
    
    /**
     * Encrypt data
     *
     * @param data data
     * @param delayTime delay time
     * @return encrypted data
     * @throws Exception Exception
     */
    public static String encryptData(String data, int delayTime) throws Exception {
        // 实例化Json结构
        SecretEntity se = new SecretEntity();
        
        // 加密方式（对称/非对称）
        se.setEncoderMethod("AES");
        se.setAsyCryptMethod("RSA");
        SignedInfo si = new SignedInfo();
        si.setDigestMethod("MD5");
        se.setSignedInfo(si);
        
        // Base64 characters are ASCII, so the 16 characters become 16 UTF-8 bytes, a 128-bit AES
        // key.
        String pKey = randomKey(16); // 生成的16位随机数作为对称加密的KEY
        String pk = Base64Utils.encode(RSAUtil
            .encryptByPublicKey(pKey.getBytes(SecretConstant.DEFAULT_ENCODE))); // 对称加密的KEY（被非对称加密+编码）
        se.setKeyInfo(pk);
        
        // 过期时间yyyyMMddHHmmss
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // Expiry is now plus delayTime seconds, cut to whole seconds by the format. Passing 0
        // stamps the current second, and a negative value gives a past time.
        GregorianCalendar gc = (GregorianCalendar)Calendar.getInstance();
        gc.add(Calendar.SECOND, delayTime);
        String dateStr = dateFormat.format(gc.getTime());
        
        // 对数据（附带过期时间）加密、编码
        String base64File = Base64Utils.encode(AESUtil
            .encrypt((data + "##" + dateStr).getBytes(SecretConstant.DEFAULT_ENCODE),
                pKey.getBytes(SecretConstant.DEFAULT_ENCODE)));
        se.setData(base64File);
        
        // 只加签密钥和数据
        String base64Sign = Md5Util.md5Encrypt16(pk + base64File);
        se.setSignedValue(base64Sign);
        
        // ivInfo and fileSignedValue stay null here, and fastjson leaves null fields out of the
        // output by default.
        return JSON.toJSONString(se);
    }
    
    /**
     * 使用公钥加密数据, 并加上Base64编码
     *
     * @param data data
     * @return encrypt data
     * @throws Exception Exception
     */
    public static String encryptRSAData(String data) throws Exception {
        return Base64Utils.encode(RSAUtil.encryptByPublicKey(data.getBytes(SecretConstant.DEFAULT_ENCODE)));
    }
    
    /**
     * 使用私钥解密数据
     *
     * @param data data
     * @return decrypted data
     * @throws Exception Exception
     */
    public static String decryptRSAData(String data) throws Exception {
        return new String(RSAUtil.decryptByPrivateKey(Base64Utils.decode(data)), SecretConstant.DEFAULT_ENCODE);
    }
    
    /**
     * Demo run with delayTime 0, so the embedded expiry is the moment of encryption.
     */
    public static void main(String[] args) throws Exception {
        String str = "321321";
        
        String str1 = SecretUtil.encryptData(str, 0);
        System.out.println(str1);
    }
    
    
}
