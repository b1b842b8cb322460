/*
 * Serializable holder for the name of a digest algorithm, with a plain getter and setter.
 */
package cn.norvolor.framework.secret.entity;

import java.io.Serializable;

/**
 * 签名信息
 */
public class SignedInfo implements Serializable {
    
    /**
     * A fixed value keeps serialized instances readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 摘要算法
     */
    private String digestMethod;
    
    public String getDigestMethod() {
        return digestMethod;
    }
    
    public void setDigestMethod(String digestMethod) {
        this.digestMethod = digestMethod;
    }
}
