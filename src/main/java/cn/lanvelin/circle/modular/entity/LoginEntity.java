/*
 * The login result: a token string plus the logged-in user. UserInfoEntity is Serializable as
 * well, so the whole result can be serialized together with its user.
 */
package cn.lanvelin.circle.modular.entity;

import java.io.Serializable;

/**
 * 登录结果
 */
public class LoginEntity implements Serializable {
    /**
     * 登录令牌
     */
    private String token;
    /**
     * 登录用户
     */
    private UserInfoEntity loginUser;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfoEntity getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(UserInfoEntity loginUser) {
        this.loginUser = loginUser;
    }
}
