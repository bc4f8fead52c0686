/*
 * All pay methods, in the order the payment screens list them. isCard picks the seven card types,
 * for which the base screen shows the card inputs and sends cardno and cardpwd.
 */
package com.cw.platform.model;

/**
 * 支付方式
 */
public enum PayType {
    alipay, tenpay, cmcc, ctcc, cucc, jcard, unionpay, savecard, creditcard, mycard, mycardPayCard,
    msgPaycharge, mo9, whalipay, whtenpay, whcmcc, whcucc, whjcard, whunionpay, whcreditcard,
    alipaysdk, ppsavecard, ppcreditcard, Hfb_Weixin, manualcharge, epay;

    /**
     * 充值卡类支付，需要卡号和密码
     */
    public boolean isCard() {
        switch (this) {
        case cmcc:
        case ctcc:
        case cucc:
        case jcard:
        case whcmcc:
        case whcucc:
        case whjcard:
            return true;
        default:
            return false;
        }
    }
}
