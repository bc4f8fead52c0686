/*
 * Responds to a tap on the enclosing activity's payment-method list. When a different row is
 * picked, it marks that row in the adapter, sets the list's transcript mode from the row index and
 * records the index. It then maps the adapter's pay type for that row onto the activity's selected
 * type, and rebuilds the pay content for every listed type except manualcharge. Five types also
 * clear the stored card number and password. Finally it asks the activity to refresh. All state
 * lives on the activity, and this listener only holds a reference to it.
 */
package com.cw.platform.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.cw.platform.model.PayType;

class EpayCenterActivity$29 implements AdapterView.OnItemClickListener {
    /**
     * Every field read or written below belongs to this activity. The listener keeps no selection
     * state of its own.
     */
    final EpayCenterActivity activity;

    EpayCenterActivity$29(EpayCenterActivity epayCenterActivity) {
        this.activity = epayCenterActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A tap on the row already selected does nothing at all: no adapter update, no content
        // rebuild and no refresh.
        if (activity.position != position) {
            activity.payAdapter.setSelectedPosition(position);
            // Items further down the list keep the list scrolled to the bottom
            if (position > 4) {
                activity.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            } else {
                // Rows 0 through 4 land here. For example, tapping row 4 turns auto-scrolling off,
                // while tapping row 5 took the branch above.
                activity.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
            }
            // The index is stored before the switch, so a row whose type falls to default or
            // manualcharge still counts as selected, and a repeat tap on it is ignored.
            activity.position = position;
            // The case is chosen by the type the adapter reports for this row, not by the index
            // itself.
            switch (activity.payAdapter.getPayType(position)) {
                case alipay:
                    activity.selectedPayType = PayType.alipay;
                    activity.payContent = activity.createPayContent();
                    break;
                case tenpay:
                    activity.selectedPayType = PayType.tenpay;
                    activity.payContent = activity.createPayContent();
                    break;
                case cmcc:
                    activity.selectedPayType = PayType.cmcc;
                    // The card number and password are blanked before createPayContent runs. The
                    // ctcc, cucc, whcmcc and whcucc cases do the same.
                    activity.cardNumber = "";
                    activity.cardPassword = "";
                    activity.payContent = activity.createPayContent();
                    break;
                case ctcc:
                    activity.selectedPayType = PayType.ctcc;
                    activity.cardNumber = "";
                    activity.cardPassword = "";
                    activity.payContent = activity.createPayContent();
                    break;
                case cucc:
                    activity.selectedPayType = PayType.cucc;
                    activity.cardNumber = "";
                    activity.cardPassword = "";
                    activity.payContent = activity.createPayContent();
                    break;
                case jcard:
                    activity.selectedPayType = PayType.jcard;
                    activity.payContent = activity.createPayContent();
                    break;
                case unionpay:
                    activity.selectedPayType = PayType.unionpay;
                    activity.payContent = activity.createPayContent();
                    break;
                case savecard:
                    activity.selectedPayType = PayType.savecard;
                    activity.payContent = activity.createPayContent();
                    break;
                case creditcard:
                    activity.selectedPayType = PayType.creditcard;
                    activity.payContent = activity.createPayContent();
                    break;
                case mycard:
                    activity.selectedPayType = PayType.mycard;
                    activity.payContent = activity.createPayContent();
                    break;
                case mycardPayCard:
                    activity.selectedPayType = PayType.mycardPayCard;
                    activity.payContent = activity.createPayContent();
                    break;
                case msgPaycharge:
                    activity.selectedPayType = PayType.msgPaycharge;
                    activity.payContent = activity.createPayContent();
                    break;
                case mo9:
                    activity.selectedPayType = PayType.mo9;
                    activity.payContent = activity.createPayContent();
                    break;
                case whalipay:
                    activity.selectedPayType = PayType.whalipay;
                    activity.payContent = activity.createPayContent();
                    break;
                case whtenpay:
                    activity.selectedPayType = PayType.whtenpay;
                    activity.payContent = activity.createPayContent();
                    break;
                case whcmcc:
                    activity.selectedPayType = PayType.whcmcc;
                    activity.cardNumber = "";
                    activity.cardPassword = "";
                    activity.payContent = activity.createPayContent();
                    break;
                case whcucc:
                    activity.selectedPayType = PayType.whcucc;
                    activity.cardNumber = "";
                    activity.cardPassword = "";
                    activity.payContent = activity.createPayContent();
                    break;
                case whjcard:
                    activity.selectedPayType = PayType.whjcard;
                    activity.payContent = activity.createPayContent();
                    break;
                case whunionpay:
                    activity.selectedPayType = PayType.whunionpay;
                    activity.payContent = activity.createPayContent();
                    break;
                case whcreditcard:
                    activity.selectedPayType = PayType.whcreditcard;
                    activity.payContent = activity.createPayContent();
                    break;
                case alipaysdk:
                    activity.selectedPayType = PayType.alipaysdk;
                    activity.payContent = activity.createPayContent();
                    break;
                case ppsavecard:
                    activity.selectedPayType = PayType.ppsavecard;
                    activity.payContent = activity.createPayContent();
                    break;
                case ppcreditcard:
                    activity.selectedPayType = PayType.ppcreditcard;
                    activity.payContent = activity.createPayContent();
                    break;
                case Hfb_Weixin:
                    activity.selectedPayType = PayType.Hfb_Weixin;
                    activity.payContent = activity.createPayContent();
                    break;
                case manualcharge:
                    // Only the type changes here. payContent is not rebuilt, so it keeps whatever
                    // the previously selected type produced.
                    activity.selectedPayType = PayType.manualcharge;
                    break;
                // A type with no case leaves both selectedPayType and payContent as they were, yet
                // the view is still refreshed below.
                default:
                    break;
            }
            // This runs after the type and content are updated, for every new row whatever its
            // type.
            activity.refreshView();
        }
    }
}
