/*
 * Holds the UTF-8 charset name that SecretUtil uses for every string-to-byte conversion, plus
 * string keys naming the secret key, payload, IV and expiry time.
 */
package cn.norvolor.framework.secret;

public abstract class SecretConstant {
    
    /**
     * 编码
     */
    public static final String DEFAULT_ENCODE = "UTF-8";
    /**
     * secret key
     */
    public static final String SECRET_ENCRYPT_KEY = "secret_encrypt_key";
    /**
     * secret 发送数据
     */
    public static final String SECRET_DATA = "secret_data";
    /**
     * secret iv
     */
    public static final String SECRET_ENCRYPT_IV = "secret_encrypt_iv";
    /**
     * secret 过期时间
     */
    public static final String SECRET_TIME = "secret_time";
}
