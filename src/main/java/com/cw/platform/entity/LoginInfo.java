/*
 * Plain holder for the logged-in user, which AccountManager stores as JSON. A new instance has an
 * empty user id and token and zero amounts. That is what callers get when nothing has been saved.
 */
package com.cw.platform.entity;

/**
 * 登录用户：ecoin为最近一次查到的支付结果，balance为账户余额
 */
public class LoginInfo {
    private String userId = "";
    private String token = "";
    private int ecoin;
    private int balance;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getEcoin() {
        return ecoin;
    }

    public void setEcoin(int ecoin) {
        this.ecoin = ecoin;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
