package com.cw.platform.activity;

/**
 * 充值完成页：与支付完成页相同的页面
 */
public class RechargeDoneActivity extends PayDoneActivity {
}
