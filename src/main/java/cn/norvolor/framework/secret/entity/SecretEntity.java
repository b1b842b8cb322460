/*
 * Carries the envelope that SecretUtil.encryptData fills and turns into JSON. Each field has a
 * plain getter and setter that store whatever is passed, with no checks or copying.
 */
package cn.norvolor.framework.secret.entity;

import java.io.Serializable;

/**
 * Secret entity
 */
public class SecretEntity implements Serializable {
    
    /**
     * The fixed id keeps Java serialization compatible as long as the fields do not change
     * incompatibly.
     */
    private static final long serialVersionUID = 5407299060897612229L;
    
    /**
     * 对称加密算法
     */
    private String encoderMethod;
    
    /**
     * 数据
     */
    private String data;
    
    /**
     * 非对称加密算法
     */
    private String asyCryptMethod;
    
    /**
     * 加密的KEY
     */
    private String keyInfo;
    
    /**
     * iv
     */
    private String ivInfo;
    
    /**
     * 签名算法
     */
    private SignedInfo signedInfo;
    
    /**
     * 签名值
     */
    private String signedValue;
    
    /**
     * 文件签名值/压缩包签名值
     */
    private String fileSignedValue;
    
    /**
     * encryptData sets this to "AES".
     */
    public String getEncoderMethod() {
        return encoderMethod;
    }
    
    public void setEncoderMethod(String encoderMethod) {
        this.encoderMethod = encoderMethod;
    }
    
    /**
     * In encryptData this is the Base64 AES ciphertext of the data joined by "##" to the expiry
     * time.
     */
    public String getData() {
        return data;
    }
    
    public void setData(String data) {
        this.data = data;
    }
    
    /**
     * encryptData sets this to "RSA".
     */
    public String getAsyCryptMethod() {
        return asyCryptMethod;
    }
    
    public void setAsyCryptMethod(String asyCryptMethod) {
        this.asyCryptMethod = asyCryptMethod;
    }
    
    /**
     * Base64 of the RSA-encrypted AES key, and the first part of the signed text.
     */
    public String getKeyInfo() {
        return keyInfo;
    }
    
    public void setKeyInfo(String keyInfo) {
        this.keyInfo = keyInfo;
    }
    
    /**
     * encryptData never sets this, so it stays null.
     */
    public String getIvInfo() {
        return ivInfo;
    }
    
    public void setIvInfo(String ivInfo) {
        this.ivInfo = ivInfo;
    }
    
    /**
     * encryptData puts a SignedInfo here with digest method "MD5".
     */
    public SignedInfo getSignedInfo() {
        return signedInfo;
    }
    
    public void setSignedInfo(SignedInfo signedInfo) {
        this.signedInfo = signedInfo;
    }
    
    /**
     * Uppercase hex MD5 of keyInfo followed by data.
     */
    public String getSignedValue() {
        return signedValue;
    }
    
    public void setSignedValue(String signedValue) {
        this.signedValue = signedValue;
    }
    
    /**
     * encryptData never sets this.
     */
    public String getFileSignedValue() {
        return fileSignedValue;
    }
    
    public void setFileSignedValue(String fileSignedValue) {
        this.fileSignedValue = fileSignedValue;
    }
}
