/*
 * Runnable posted to the UI thread after an e-coin payment succeeds. It reads the activity's
 * current payType and passes one of three groups of views to showBalance: the pay panel, the card
 * panel or the epay panel. Types named in no case, such as msgPaycharge, manualcharge or
 * Hfb_Weixin, leave every view as it is.
 */
package com.cw.platform.activity;

class PayCenterActivity$27$1
	implements Runnable
{
	/**
	 * Outer callback, used only to reach its activity.
	 */
	final PayCenterActivity$27 owner;

	PayCenterActivity$27$1(PayCenterActivity$27 owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// Refresh the balance views that belong to the selected pay type
		switch (owner.activity.payType) {
		case alipay:
		case tenpay:
		case unionpay:
		case savecard:
		case creditcard:
		case mycard:
		case mycardPayCard:
		case mo9:
		case whalipay:
		case whtenpay:
		case whunionpay:
		case whcreditcard:
		case alipaysdk:
		case ppsavecard:
		case ppcreditcard:
			// All fifteen types above share the pay panel's container, title, value and hint
			// views.
			owner.activity.showBalance(owner.activity.payBalanceContainer, owner.activity.payBalanceTitle, owner.activity.payBalanceValue, owner.activity.payBalanceHint);
			break;
		case cmcc:
		case ctcc:
		case cucc:
		case jcard:
		case whcmcc:
		case whcucc:
		case whjcard:
			// The seven card types share the card panel's views.
			owner.activity.showBalance(owner.activity.cardBalanceContainer, owner.activity.cardBalanceTitle, owner.activity.cardBalanceValue, owner.activity.cardBalanceHint);
			break;
		case epay:
			owner.activity.showBalance(owner.activity.epayBalanceContainer, owner.activity.epayBalanceTitle, owner.activity.epayBalanceValue, owner.activity.epayBalanceHint);
			break;
		default:
			break;
		}
	}
}
