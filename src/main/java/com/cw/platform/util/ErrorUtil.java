/*
 * Maps a PayApi error code to a string resource id held in ResourceIds; any code other than
 * network or no-login falls back to the unknown-error text.
 */
package com.cw.platform.util;

import com.cw.platform.sdk.PayApi;

public class ErrorUtil {

    /**
     * 错误码对应的提示文字资源
     */
    public static Integer getErrorMessageId(int code) {
        switch (code) {
        case PayApi.CODE_NETWORK:
            return ResourceIds.string.errorNetwork;
        case PayApi.CODE_NO_LOGIN:
            return ResourceIds.string.errorNoLogin;
        default:
            return ResourceIds.string.errorUnknown;
        }
    }
}
