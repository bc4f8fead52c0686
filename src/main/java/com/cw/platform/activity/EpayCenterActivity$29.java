package com.cw.platform.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cw.platform.model.PayType;

/**
 * Handles taps in the pay type list: records the new selection, sets selectedPayType, rebuilds
 * payContent for most types, then redraws.
 */
class EpayCenterActivity$29 implements AdapterView.OnItemClickListener {
    final /* synthetic */ EpayCenterActivity this$0;

    EpayCenterActivity$29(EpayCenterActivity epayCenterActivity) {
        this.this$0 = epayCenterActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tapping the row that is already selected does nothing, so payContent is not rebuilt and
        // the view is not refreshed.
        if (this.this$0.position != position) {
            this.this$0.payTypeAdapter.setSelectedPosition(position);
            // Items further down the list keep the list scrolled to the bottom
            if (position > 4) {
                // Mode 2 is ListView's always-scroll transcript mode. Mode 0 turns it off for the
                // first five rows (positions 0 to 4).
                this.this$0.payTypeListView.setTranscriptMode(2);
            } else {
                this.this$0.payTypeListView.setTranscriptMode(0);
            }
            // The index is stored before the switch. Every later tap is then compared against it,
            // even when the type falls through to default.
            this.this$0.position = position;
            // This is a switch on an enum, so a null type from getPayType throws
            // NullPointerException here.
            switch (this.this$0.payTypeAdapter.getPayType(position)) {
                case alipay:
                    this.this$0.selectedPayType = PayType.alipay;
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case tenpay:
                    this.this$0.selectedPayType = PayType.tenpay;
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                // Phone card types clear cardNumber and cardPassword before building content.
                // These are cmcc, ctcc, cucc, whcmcc and whcucc. Whatever was entered under the
                // previous type is blank afterwards.
                case cmcc:
                    this.this$0.selectedPayType = PayType.cmcc;
                    this.this$0.cardNumber = "";
                    this.this$0.cardPassword = "";
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case ctcc:
                    this.this$0.selectedPayType = PayType.ctcc;
                    this.this$0.cardNumber = "";
                    this.this$0.cardPassword = "";
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case cucc:
                    this.this$0.selectedPayType = PayType.cucc;
                    this.this$0.cardNumber = "";
                    this.this$0.cardPassword = "";
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case jcard:
                    this.this$0.selectedPayType = PayType.jcard;
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case unionpay:
                    this.this$0.selectedPayType = PayType.unionpay;
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case savecard:
                    this.this$0.selectedPayType = PayType.savecard;
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case creditcard:
                    this.this$0.selectedPayType = PayType.creditcard;
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case mycard:
                    this.this$0.selectedPayType = PayType.mycard;
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case mycardPayCard:
                    this.this$0.selectedPayType = PayType.mycardPayCard;
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case msgPaycharge:
                    this.this$0.selectedPayType = PayType.msgPaycharge;
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case mo9:
                    this.this$0.selectedPayType = PayType.mo9;
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case whalipay:
                    this.this$0.selectedPayType = PayType.whalipay;
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case whtenpay:
                    this.this$0.selectedPayType = PayType.whtenpay;
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case whcmcc:
                    this.this$0.selectedPayType = PayType.whcmcc;
                    this.this$0.cardNumber = "";
                    this.this$0.cardPassword = "";
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case whcucc:
                    this.this$0.selectedPayType = PayType.whcucc;
                    this.this$0.cardNumber = "";
                    this.this$0.cardPassword = "";
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case whjcard:
                    this.this$0.selectedPayType = PayType.whjcard;
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case whunionpay:
                    this.this$0.selectedPayType = PayType.whunionpay;
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case whcreditcard:
                    this.this$0.selectedPayType = PayType.whcreditcard;
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case alipaysdk:
                    this.this$0.selectedPayType = PayType.alipaysdk;
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case ppsavecard:
                    this.this$0.selectedPayType = PayType.ppsavecard;
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case ppcreditcard:
                    this.this$0.selectedPayType = PayType.ppcreditcard;
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                case Hfb_Weixin:
                    this.this$0.selectedPayType = PayType.Hfb_Weixin;
                    this.this$0.payContent = this.this$0.createPayContent();
                    break;
                // manualcharge only sets the type. payContent keeps whatever the previously
                // selected type built.
                case manualcharge:
                    this.this$0.selectedPayType = PayType.manualcharge;
                    break;
                // An unlisted type keeps the old selectedPayType and payContent. The row highlight
                // and the stored position still move to the tapped row.
                default:
                    break;
            }
            // Runs for every changed selection, including the default and manualcharge cases.
            this.this$0.refreshView();
        }
    }
}
