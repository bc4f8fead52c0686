/*
 * Click handler for the pay-method list. It marks the tapped row as selected, sets the list's
 * scroll mode, and records the row index and the matching pay type on the activity. It then calls
 * onPayTypeSelected so the activity can update for the new method. The activity's position and
 * payType fields are shared state, and the charge step later reads payType to pick its
 * credentials.
 */
package com.cw.platform.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.cw.platform.model.PayType;

class PayCenterWithNoSelectActivity$26 implements AdapterView.OnItemClickListener {
	final PayCenterWithNoSelectActivity activity;

	PayCenterWithNoSelectActivity$26(PayCenterWithNoSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the row that is already selected does nothing, so state is not reset and
		// onPayTypeSelected is not called again.
		if (activity.position != position) {
			activity.payAdapter.setSelectedPosition(position);
			// Rows after index 4 always scroll to the bottom. Earlier rows turn transcript scrolling
			// off.
			if (position > 4) {
				activity.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			} else
				activity.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
			activity.position = position;
			// Maps the adapter's type onto the activity's own field. A type with no case leaves
			// payType as it was, but position has already changed and onPayTypeSelected still
			// runs.
			switch (activity.payAdapter.getPayType(position)) {
			case alipay:
				activity.payType = PayType.alipay;

				break;
			case alipaysdk:
				activity.payType = PayType.alipaysdk;

				break;
			case tenpay:
				activity.payType = PayType.tenpay;

				break;
			// Carrier card types (cmcc, ctcc, cucc and their wh forms) clear any card number and
			// password entered for a previous method; jcard and whjcard keep them.
			case cmcc:
				activity.payType = PayType.cmcc;
				activity.cardNumber = "";
				activity.cardPassword = "";

				break;
			case ctcc:
				activity.payType = PayType.ctcc;
				activity.cardNumber = "";
				activity.cardPassword = "";

				break;
			case cucc:
				activity.payType = PayType.cucc;
				activity.cardNumber = "";
				activity.cardPassword = "";

				break;
			case jcard:
				activity.payType = PayType.jcard;

				break;
			case unionpay:
				activity.payType = PayType.unionpay;

				break;
			case savecard:
				activity.payType = PayType.savecard;

				break;
			case mo9:
				activity.payType = PayType.mo9;

				break;
			case manualcharge:
				activity.payType = PayType.manualcharge;

				break;
			case whalipay:
				activity.payType = PayType.whalipay;

				break;
			case whtenpay:
				activity.payType = PayType.whtenpay;

				break;
			case whcmcc:
				activity.payType = PayType.whcmcc;
				activity.cardNumber = "";
				activity.cardPassword = "";

				break;
			case whcucc:
				activity.payType = PayType.whcucc;
				activity.cardNumber = "";
				activity.cardPassword = "";

				break;
			case whjcard:
				activity.payType = PayType.whjcard;

				break;
			case whunionpay:
				activity.payType = PayType.whunionpay;

				break;
			case creditcard:
				activity.payType = PayType.creditcard;

				break;
			case whcreditcard:
				activity.payType = PayType.whcreditcard;

				break;
			case ppsavecard:
				activity.payType = PayType.ppsavecard;

				break;
			case ppcreditcard:
				activity.payType = PayType.ppcreditcard;

				break;
			case epay:
				activity.payType = PayType.epay;

				break;
			case Hfb_Weixin:
				activity.payType = PayType.Hfb_Weixin;

				break;
			default:
				break;
			}

			activity.onPayTypeSelected();
		}
	}
}
