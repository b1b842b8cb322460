/*
 * Identity-verification details for a user: real name, gender code, phone, company, department,
 * position, certificate images and a review status.
 */
package cn.lanvelin.circle.modular.entity;

import java.util.List;

/**
 * 用户认证信息
 */
public class UserAuthInfoEntity {
    /**
     * 真实姓名
     */
    private String userName;
    /**
     * 性别
     */
    private int genderType;
    /**
     * 认证手机号
     */
    private String authPhone;
    /**
     * 企业名称
     */
    private String entName;
    /**
     * 部门名称
     */
    private String deptName;
    /**
     * 职位
     */
    private String position;
    /**
     * 证件图片
     */
    private List<String> certFileList;
    /**
     * 认证状态：0 未提交，1 已通过，2 审核中，3 未通过
     */
    private int status;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the raw gender code as stored; this class defines no meaning for its values.
     */
    public int getGenderType() {
        return genderType;
    }

    public void setGenderType(int genderType) {
        this.genderType = genderType;
    }

    public String getAuthPhone() {
        return authPhone;
    }

    public void setAuthPhone(String authPhone) {
        this.authPhone = authPhone;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public List<String> getCertFileList() {
        return certFileList;
    }

    /**
     * Stores the caller's list itself rather than a copy.
     */
    public void setCertFileList(List<String> certFileList) {
        this.certFileList = certFileList;
    }

    /**
     * Returns the raw status code, which reads 0 (not submitted) until a value is set. 1 means
     * approved, 2 under review and 3 rejected.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
