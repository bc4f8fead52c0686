/*
 * Click handler for the pay-type list. When a different row is tapped it moves the adapter's
 * highlight, sets the list's transcript mode, records the row and copies the adapter's pay type
 * into activity.payType. It then rebuilds payData for most types and calls refreshView. Tapping
 * the row already selected does nothing, so no data is rebuilt.
 */
package com.cw.platform.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.cw.platform.model.PayType;

class PayCenterActivity$34
	implements AdapterView.OnItemClickListener
{
	final PayCenterActivity activity;

	PayCenterActivity$34(PayCenterActivity payCenterActivity)
	{
		this.activity = payCenterActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// activity.position holds the last selected row, so a repeat tap on it is skipped
		// entirely.
		if (activity.position != position) {
			activity.payAdapter.setSelectedPosition(position);
			// Rows after index 4 keep the list scrolling to the bottom; the first five rows turn it
			// off.
			if (position > 4)
				activity.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			else {
				// Example: tapping row 3 after row 7 lands here and stops auto-scrolling; tapping
				// row 5 takes the branch above.
				activity.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
			}
			// Stored before the switch, so it changes even when the pay type falls to default.
			activity.position = position;
			// Each case copies the matching constant. A type with no case leaves payType and
			// payData as they were, while the highlight and position still move.
			switch (activity.payAdapter.getPayType(position))
			{
			case alipay:
				activity.payType = PayType.alipay;
				activity.payData = activity.buildPayData();
				break;
			case tenpay:
				activity.payType = PayType.tenpay;
				activity.payData = activity.buildPayData();
				break;
			case cmcc:
				activity.payType = PayType.cmcc;
				// cmcc, ctcc, cucc, whcmcc and whcucc clear the card number and password before
				// buildPayData, so it runs with both empty.
				activity.cardNumber = "";
				activity.cardPassword = "";
				activity.payData = activity.buildPayData();
				break;
			case ctcc:
				activity.payType = PayType.ctcc;
				activity.cardNumber = "";
				activity.cardPassword = "";
				activity.payData = activity.buildPayData();
				break;
			case cucc:
				activity.payType = PayType.cucc;
				activity.cardNumber = "";
				activity.cardPassword = "";
				activity.payData = activity.buildPayData();
				break;
			case jcard:
				// jcard and whjcard keep any card number and password already entered.
				activity.payType = PayType.jcard;
				activity.payData = activity.buildPayData();
				break;
			case unionpay:
				activity.payType = PayType.unionpay;
				activity.payData = activity.buildPayData();
				break;
			case savecard:
				activity.payType = PayType.savecard;
				activity.payData = activity.buildPayData();
				break;
			case creditcard:
				activity.payType = PayType.creditcard;
				activity.payData = activity.buildPayData();
				break;
			case mycard:
				activity.payType = PayType.mycard;
				activity.payData = activity.buildPayData();
				break;
			case mycardPayCard:
				activity.payType = PayType.mycardPayCard;
				activity.payData = activity.buildPayData();
				break;
			case msgPaycharge:
				activity.payType = PayType.msgPaycharge;
				activity.payData = activity.buildPayData();
				break;
			case mo9:
				activity.payType = PayType.mo9;
				activity.payData = activity.buildPayData();
				break;
			case whalipay:
				activity.payType = PayType.whalipay;
				activity.payData = activity.buildPayData();
				break;
			case whtenpay:
				activity.payType = PayType.whtenpay;
				activity.payData = activity.buildPayData();
				break;
			case whcmcc:
				activity.payType = PayType.whcmcc;
				activity.cardNumber = "";
				activity.cardPassword = "";
				activity.payData = activity.buildPayData();
				break;
			case whcucc:
				activity.payType = PayType.whcucc;
				activity.cardNumber = "";
				activity.cardPassword = "";
				activity.payData = activity.buildPayData();
				break;
			case whjcard:
				activity.payType = PayType.whjcard;
				activity.payData = activity.buildPayData();
				break;
			case whunionpay:
				activity.payType = PayType.whunionpay;
				activity.payData = activity.buildPayData();
				break;
			case whcreditcard:
				activity.payType = PayType.whcreditcard;
				activity.payData = activity.buildPayData();
				break;
			case alipaysdk:
				activity.payType = PayType.alipaysdk;
				activity.payData = activity.buildPayData();
				break;
			case ppsavecard:
				activity.payType = PayType.ppsavecard;
				activity.payData = activity.buildPayData();
				break;
			case ppcreditcard:
				activity.payType = PayType.ppcreditcard;
				activity.payData = activity.buildPayData();
				break;
			case Hfb_Weixin:
				activity.payType = PayType.Hfb_Weixin;
				activity.payData = activity.buildPayData();
				break;
			// manualcharge and epay only set payType, so payData keeps the value built for the
			// type selected before.
			case manualcharge:
				activity.payType = PayType.manualcharge;
				break;
			case epay:
				activity.payType = PayType.epay;
				break;
			default:
				break;
			}
			// Runs after every change of row, including ones that hit default.
			activity.refreshView();
		}
	}
}
