/*
 * Resource ids that init looks up by name at runtime into static fields, grouped like R's inner
 * classes, so SDK code can write ResourceIds.layout.payDone where it would use R. init must run
 * with a context before any field is read; until then, and for any name the package lacks,
 * getIdentifier gives 0.
 */
package com.cw.platform.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * SDK资源id：SDK以jar发布，资源合并进游戏的包，所以按名称查找
 */
public class ResourceIds {

    /**
     * Despite the class name, these are looked up as ordinary view ids of type "id".
     */
    public static class page {
        public static int mo9PayId;
        public static int messageId;
        public static int packetId;
    }

    /**
     * Layout resources, looked up under type "layout" for inflating.
     */
    public static class layout {
        public static int payDone;
        public static int payCenter;
    }

    /**
     * View ids, each read from the resource named cw_ plus its snake_case form, e.g.
     * payBalanceHint from cw_pay_balance_hint.
     */
    public static class id {
        public static int titleLayout;
        public static int payDoneContent;
        public static int tipTv;
        public static int phoneTipTv;
        public static int serviceLabelTv;
        public static int phoneLinkTv;
        public static int websiteTv;
        public static int confirmBtn;

        public static int payTypeList;
        public static int cardLayout;
        public static int cardNumber;
        public static int cardPassword;
        public static int payBtn;
        public static int payBalanceContainer;
        public static int payBalanceTitle;
        public static int payBalanceValue;
        public static int payBalanceHint;
        public static int cardBalanceContainer;
        public static int cardBalanceTitle;
        public static int cardBalanceValue;
        public static int cardBalanceHint;
        public static int epayBalanceContainer;
        public static int epayBalanceTitle;
        public static int epayBalanceValue;
        public static int epayBalanceHint;
    }

    /**
     * String ids; errorNoLogin is read from cw_error_101, not from a name matching the field.
     */
    public static class string {
        public static int confirm;
        public static int errorNetwork;
        public static int errorNoLogin;
        public static int errorUnknown;
    }

    /**
     * Fills every field in one pass, so later reads are plain field accesses instead of a search
     * by name on each use.
     */
    public static void init(Context context) {
        Resources res = context.getResources();
        // Names are resolved in the running app's package, where the resources sit, not in the
        // SDK's own package.
        String pkg = context.getPackageName();

        page.mo9PayId = res.getIdentifier("cw_page_mo9pay", "id", pkg);
        page.messageId = res.getIdentifier("cw_page_message", "id", pkg);
        page.packetId = res.getIdentifier("cw_page_packet", "id", pkg);

        // If the package lacks a layout, the field stays 0 and any inflate with it will fail.
        layout.payDone = res.getIdentifier("cw_pay_done", "layout", pkg);
        layout.payCenter = res.getIdentifier("cw_pay_center", "layout", pkg);

        id.titleLayout = res.getIdentifier("cw_title_layout", "id", pkg);
        id.payDoneContent = res.getIdentifier("cw_pay_done_content", "id", pkg);
        id.tipTv = res.getIdentifier("cw_tip_tv", "id", pkg);
        id.phoneTipTv = res.getIdentifier("cw_phone_tip_tv", "id", pkg);
        id.serviceLabelTv = res.getIdentifier("cw_service_label_tv", "id", pkg);
        id.phoneLinkTv = res.getIdentifier("cw_phone_link_tv", "id", pkg);
        id.websiteTv = res.getIdentifier("cw_website_tv", "id", pkg);
        id.confirmBtn = res.getIdentifier("cw_confirm_btn", "id", pkg);

        id.payTypeList = res.getIdentifier("cw_pay_type_list", "id", pkg);
        id.cardLayout = res.getIdentifier("cw_card_layout", "id", pkg);
        id.cardNumber = res.getIdentifier("cw_card_number", "id", pkg);
        id.cardPassword = res.getIdentifier("cw_card_password", "id", pkg);
        id.payBtn = res.getIdentifier("cw_pay_btn", "id", pkg);
        id.payBalanceContainer = res.getIdentifier("cw_pay_balance_container", "id", pkg);
        id.payBalanceTitle = res.getIdentifier("cw_pay_balance_title", "id", pkg);
        id.payBalanceValue = res.getIdentifier("cw_pay_balance_value", "id", pkg);
        id.payBalanceHint = res.getIdentifier("cw_pay_balance_hint", "id", pkg);
        id.cardBalanceContainer = res.getIdentifier("cw_card_balance_container", "id", pkg);
        id.cardBalanceTitle = res.getIdentifier("cw_card_balance_title", "id", pkg);
        id.cardBalanceValue = res.getIdentifier("cw_card_balance_value", "id", pkg);
        id.cardBalanceHint = res.getIdentifier("cw_card_balance_hint", "id", pkg);
        id.epayBalanceContainer = res.getIdentifier("cw_epay_balance_container", "id", pkg);
        id.epayBalanceTitle = res.getIdentifier("cw_epay_balance_title", "id", pkg);
        id.epayBalanceValue = res.getIdentifier("cw_epay_balance_value", "id", pkg);
        id.epayBalanceHint = res.getIdentifier("cw_epay_balance_hint", "id", pkg);

        string.confirm = res.getIdentifier("cw_confirm", "string", pkg);
        string.errorNetwork = res.getIdentifier("cw_error_network", "string", pkg);
        string.errorNoLogin = res.getIdentifier("cw_error_101", "string", pkg);
        string.errorUnknown = res.getIdentifier("cw_error_unknown", "string", pkg);
    }
}
