/*
 * Shared result of login and profile requests. Every field is a String, including birthday and the
 * status flags, so callers compare codes as text and parse birthday to a long before using it as
 * milliseconds. Serializable lets it go into Intent extras.
 */
package com.lanlatra.lianks.bean;

import java.io.Serializable;

/**
 * 登录返回与个人资料共用；loginStatus 为 "2" 时还需绑定手机，firstLogin 为 "1" 时需完善资料，
 * sex "1" 男、"2" 未知、其余为女，birthday 为毫秒时间戳
 */
public class UserBean implements Serializable {
    private String loginStatus;
    /**
     * The login screen saves token, loginUserId, userSig, nickName and headPicture to preferences
     * right after a successful login.
     */
    private String token;
    private String loginUserId;
    /**
     * Stored by the login screen under the USER_SIG preference key together with the token.
     */
    private String userSig;
    private String nickName;
    /**
     * headPicture is what gets saved as the user picture after login; userPicture is a separate
     * field.
     */
    private String headPicture;
    /**
     * Checked with == "1" after login; any other value, including null, skips the profile
     * completion page.
     */
    private String firstLogin;
    private String userPicture;
    private String phone;
    private String email;
    /**
     * Because every value other than "1" and "2" counts as female, null or an empty string also
     * reads as female.
     */
    private String sex;
    private String birthday;

    public String getLoginStatus() { return loginStatus; }
    public void setLoginStatus(String loginStatus) { this.loginStatus = loginStatus; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getLoginUserId() { return loginUserId; }
    public void setLoginUserId(String loginUserId) { this.loginUserId = loginUserId; }
    public String getUserSig() { return userSig; }
    public void setUserSig(String userSig) { this.userSig = userSig; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getHeadPicture() { return headPicture; }
    public void setHeadPicture(String headPicture) { this.headPicture = headPicture; }
    public String getFirstLogin() { return firstLogin; }
    public void setFirstLogin(String firstLogin) { this.firstLogin = firstLogin; }
    public String getUserPicture() { return userPicture; }
    public void setUserPicture(String userPicture) { this.userPicture = userPicture; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
}
