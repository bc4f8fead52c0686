/*
 * Dispatches calls made from web-page JavaScript to Android actions, keyed by a command name and
 * an optional JSON parameter string. handleJsCall wraps dispatchCommand so that any exception
 * becomes a null result. dispatchCommand first finds the first installed package from
 * AccountManager's comma-separated package list. It then either returns a value (install status,
 * SDK version) or starts an explicit intent into that package's SplashActivity, carrying the
 * parameter under a destination-specific extra key. installApp copies an APK from assets into
 * private storage and opens the system installer on it.
 */
package com.cw.platform.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.cw.platform.util.DeviceUtil;
import com.cw.platform.util.JsonUtil;
import com.cw.platform.util.LogUtil;
import com.cw.platform.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webView中的js调用分发处理
 */
public class JsCommandHandler {
    /**
     * Each key names the extra the receiving SplashActivity reads to choose its destination; the
     * value is the raw param string unless the dispatcher builds it.
     */
    public static final String TO_WEB_ACTIVITY_KEY = "towebactivityfromsdkkey";
    public static final String URL_KEY = "url";
    public static final String TO_ARCHIVES_INFO_KEY = "toarchivesinfofromsdkkey";
    public static final String TO_ARCHIVES_LIST_KEY = "toarchiveslistfromsdkkey";
    public static final String TO_GAME_INFO_KEY = "togameinfofromsdkkey";
    public static final String TO_GAME_LIST_KEY = "togamelistfromsdkkey";
    public static final String TO_GIFT_PACK_INFO_KEY = "togiftpackinfofromsdkkey";
    public static final String TO_GIFT_PACK_LIST_KEY = "togiftpacklistfromsdkkey";
    public static final String TO_GAME_GIFT_PACK_LIST_KEY = "togamegiftpacklistfromsdkkey";
    public static final String TO_ADD_TO_DOWNLOAD_KEY = "toaddtodownloadfromsdkkey";
    public static final String TO_DOWNLOAD_ACTIVITY_KEY = "todownloadactivityfromsdkkey";
    public static final String TO_TICKET_LIST_KEY = "toticketlistfromsdkkey";
    public static final String TO_TICKET_INFO_KEY = "toticketinfofromsdkkey";
    public static final String ITEM_CLICK_LISTENER_NAME = "SdkItemClickListener";
    public static final String TO_WALLET_ACTIVITY_KEY = "towalletactivityfromsdkkey";
    public static final String TO_PAY_SELECTION_ACTIVITY_KEY = "topayselectionactivityfromsdkkey";
    public static final String TO_PAYMENT_ACTIVITY_KEY = "topaymentactivityfromsdkkey";

    private static final String TAG = JsCommandHandler.class.getSimpleName();

    /**
     * 处理web端的sdk方法Js调用
     */
    public static String handleJsCall(Activity activity, String comm, String param) {
        // Errors such as a null comm or a failed startActivity are caught here, so the page
        // receives null instead of the exception crossing back into the WebView bridge.
        String s;

        try {
            s = dispatchCommand(activity, comm, param);
        } catch (Exception e) {
            LogUtil.info(TAG, "JS2Android 出错了...");
            e.printStackTrace();
            s = null;
        }
        return s;
    }

    private static String dispatchCommand(Activity activity, String comm, String param) {
        LogUtil.info(TAG, "comm=" + comm);
        LogUtil.info(TAG, "param=" + param);

        String result = null;
        JSONObject jsonObject = null;
        try {
            // Malformed JSON is ignored and leaves jsonObject null; commands that need fields then
            // do nothing, while commands that forward the raw param still run.
            jsonObject = param == null ? null : new JSONObject(param);
        } catch (JSONException e) {
        }

        //获取盒子packetName
        AccountManager am = AccountManager.getInstance(activity);
        // split never returns null; an empty package list gives a single empty element, which the
        // check on packetName[0] catches.
        String[] packetName = am.getPacketPackages().split("\\,");
        String installPacketName = "";
        // The first installed package wins, and installPacketName stays "" when none is installed;
        // the jump methods still build their intent with that value.
        if (packetName != null && !StringUtil.isEmpty(packetName[0])) {
            for (int i = 0; i < packetName.length; i++) {
                if (DeviceUtil.isApkInstalled(activity, packetName[i])) {
                    installPacketName = packetName[i];
                    break;
                }
            }
        }

        // With an empty param, every command except the three that need no input returns null
        // without acting.
        if (StringUtil.isEmpty(param)) {
            LogUtil.info(TAG, "Param参数为空，请注意！");
            if (!comm.equals("getAppStatus") && !comm.equals("installApp") && !comm.equals("getSdkVersionName")) {
                LogUtil.info(TAG, "result=" + result);
                return result;
            }
            LogUtil.info(TAG, "过滤Param参数！");
        }


        // Commands compare by exact, case-sensitive string equality; an unknown command falls
        // through and returns null.
        if (comm.equals("jumpToWebActivity")) {
            jumpToWeb(activity, installPacketName, param);
        } else if (comm.equals("jumpToArchivesInfoActivity")) {
            jumpToArchivesInfo(activity, installPacketName, param);
        } else if (comm.equals("jumpToArchivesListActivity")) {
            jumpToArchivesList(activity, installPacketName, param);
        } else if (comm.equals("jumpToGameInfoActivity")) {
            jumpToGameInfo(activity, installPacketName, param);
        } else if (comm.equals("jumpToGameListActivity")) {
            jumpToGameList(activity, installPacketName, param);
        } else if (comm.equals("jumpToGiftPackInfoActivity")) {
            // Gift pack details need parsed JSON; only giftpackID is placed in the intent extra.
            if (jsonObject != null) {
                int giftpackID = JsonUtil.getInt(jsonObject, "giftpackID");
                String curRegionCode = JsonUtil.getString(jsonObject, "curRegionCode");
                jumpToGiftPackInfo(activity, giftpackID, installPacketName, curRegionCode);
            }
        } else if (comm.equals("jumpToGiftPackListActivity")) {
            jumpToGiftPackList(activity, installPacketName, param);
        } else if (comm.equals("jumpToGameGiftPackListActivity")) {
            jumpToGameGiftPackList(activity, installPacketName, param);
        } else if (comm.equals("addToDownload")) {
            addToDownload(activity, installPacketName, param);
        } else if (comm.equals("jumpToDownloadActivity")) {
            jumpToDownloadActivity(activity, installPacketName, param);
        } else if (comm.equals("jumpToTicketListActivity")) {
            if (jsonObject != null) {
                String curRegionCode = JsonUtil.getString(jsonObject, "curRegionCode");
                jumpToTicketList(activity, installPacketName, curRegionCode);
            }
        } else if (comm.equals("jumpToTicketInfoActivity")) {
            if (jsonObject != null) {
                int appID = JsonUtil.getInt(jsonObject, "appID");
                int ticketID = JsonUtil.getInt(jsonObject, "ticketID");
                String curRegionCode = JsonUtil.getString(jsonObject, "curRegionCode");
                jumpToTicketInfo(activity, appID, ticketID, installPacketName, curRegionCode);
            }
        } else if (comm.equals("getAppStatus")) {
            // Reports installation as the strings "true" or "false", for example
            // {"isInstalled":"true"}, rather than JSON booleans.
            JSONObject jsonResult = new JSONObject();
            if (isGameBoxInstalled(activity)) {
                try {
                    jsonResult.put("isInstalled", "true");
                } catch (Exception e) {
                }
            } else {
                try {
                    jsonResult.put("isInstalled", "false");
                } catch (Exception e) {
                }
            }
            result = jsonResult.toString();
        } else if (comm.equals("installApp")) {
            // Starts the install and returns null whatever the outcome.
            installGameBox(activity);
        } else if (comm.equals("jumpToPaySelectionActivity")) {
            jumpToPaySelection(activity, installPacketName, param);
        } else if (comm.equals("jumpToWalletActivity")) {
            jumpToWallet(activity, installPacketName, param);
        } else if (comm.equals("jumpToPaymentActivity")) {
            jumpToPayment(activity, installPacketName, param);
        } else if (comm.equals("getSdkVersionName")) {//SDK版本号
            // A fixed version string; this is the only command that returns a value besides
            // getAppStatus.
            result = "3.3.0";
        }

        LogUtil.info(TAG, "result=" + result);
        return result;
    }

    /**
     * Runs the install flow only when no package from the list is installed, so calling it again
     * after installation just logs.
     */
    private static void installGameBox(Activity activity) {
        if (!isGameBoxInstalled(activity)) {
            LogUtil.info(TAG, "DemoApp未安装！");
            downloadAndInstallApp(activity);
        } else {
            LogUtil.info(TAG, "DemoApp已安装！");
        }
    }

    /**
     * 跳转支付类型选择页
     */
    public static void jumpToPaySelection(Activity activity, String pkgName, String param) {
        // All jump methods share this pattern: ACTION_MAIN with NEW_TASK, one extra, and an
        // explicit component, so the target app always enters through its SplashActivity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TO_PAY_SELECTION_ACTIVITY_KEY, param);
        // pkgName is the installed package found by dispatchCommand; the activity class name is
        // fixed.
        ComponentName cn = new ComponentName(pkgName, "com.cw.gamebox.ui.SplashActivity");
        intent.setComponent(cn);
        activity.startActivity(intent);
    }

    /**
     * 跳转钱包界面
     */
    public static void jumpToWallet(Activity activity, String pkgName, String param) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TO_WALLET_ACTIVITY_KEY, param);
        ComponentName cn = new ComponentName(pkgName, "com.cw.gamebox.ui.SplashActivity");
        intent.setComponent(cn);
        activity.startActivity(intent);
    }

    /**
     * 跳转支付界面
     */
    public static void jumpToPayment(Activity activity, String pkgName, String param) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TO_PAYMENT_ACTIVITY_KEY, param);
        ComponentName cn = new ComponentName(pkgName, "com.cw.gamebox.ui.SplashActivity");
        intent.setComponent(cn);
        activity.startActivity(intent);
    }

    /**
     * 检查是否安装游戏盒子
     */
    private static Boolean isGameBoxInstalled(Activity activity) {
        //获取盒子packetName
        AccountManager am = AccountManager.getInstance(activity);
        // Same scan as in dispatchCommand, but it stops as soon as any package is found installed.
        String[] packetName = am.getPacketPackages().split("\\,");
        if (packetName != null && !StringUtil.isEmpty(packetName[0])) {
            for (int i = 0; i < packetName.length; i++) {
                if (DeviceUtil.isApkInstalled(activity, packetName[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 跳转网页界面
     */
    public static void jumpToWeb(Activity activity, String pkgName, String param) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TO_WEB_ACTIVITY_KEY, param);
        ComponentName cn = new ComponentName(pkgName, "com.cw.gamebox.ui.SplashActivity");
        intent.setComponent(cn);
        activity.startActivity(intent);
    }


    /**
     * 跳转我的存档详情界面
     */
    public static void jumpToArchivesInfo(Activity activity, String pkgName, String param) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TO_ARCHIVES_INFO_KEY, param);
        ComponentName cn = new ComponentName(pkgName, "com.cw.gamebox.ui.SplashActivity");
        intent.setComponent(cn);
        activity.startActivity(intent);
    }

    /**
     * 跳转我的存档列表界面
     */
    public static void jumpToArchivesList(Activity activity, String pkgName, String param) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TO_ARCHIVES_LIST_KEY, param);
        ComponentName cn = new ComponentName(pkgName, "com.cw.gamebox.ui.SplashActivity");
        intent.setComponent(cn);
        activity.startActivity(intent);
    }

    /**
     * 跳转游戏详情界面
     */
    public static void jumpToGameInfo(Activity activity, String pkgName, String param) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TO_GAME_INFO_KEY, param);
        ComponentName cn = new ComponentName(pkgName, "com.cw.gamebox.ui.SplashActivity");
        intent.setComponent(cn);
        activity.startActivity(intent);
    }

    /**
     * 跳转游戏列表界面
     */
    public static void jumpToGameList(Activity activity, String pkgName, String param) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TO_GAME_LIST_KEY, param);
        ComponentName cn = new ComponentName(pkgName, "com.cw.gamebox.ui.SplashActivity");
        intent.setComponent(cn);
        activity.startActivity(intent);
    }

    /**
     * 跳转礼包详情界面
     */
    public static void jumpToGiftPackInfo(Activity activity, long giftpackID, String pkgName, String curRegionCode) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id is sent as decimal text; a giftpackID of 42 becomes the extra "42".
        intent.putExtra(TO_GIFT_PACK_INFO_KEY, String.valueOf(giftpackID));
        ComponentName cn = new ComponentName(pkgName, "com.cw.gamebox.ui.SplashActivity");
        intent.setComponent(cn);
        activity.startActivity(intent);
    }

    /**
     * 跳转礼包列表界面
     */
    public static void jumpToGiftPackList(Activity activity, String pkgName, String param) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TO_GIFT_PACK_LIST_KEY, param);
        ComponentName cn = new ComponentName(pkgName, "com.cw.gamebox.ui.SplashActivity");
        intent.setComponent(cn);
        activity.startActivity(intent);
    }

    /**
     * 跳转某游戏礼包列表界面
     */
    public static void jumpToGameGiftPackList(Activity activity, String pkgName, String param) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TO_GAME_GIFT_PACK_LIST_KEY, param);
        ComponentName cn = new ComponentName(pkgName, "com.cw.gamebox.ui.SplashActivity");
        intent.setComponent(cn);
        activity.startActivity(intent);
    }

    /**
     * 跳转代金券列表界面
     */
    public static void jumpToTicketList(Activity activity, String pkgName, String curRegionCode) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TO_TICKET_LIST_KEY, curRegionCode);
        ComponentName cn = new ComponentName(pkgName, "com.cw.gamebox.ui.SplashActivity");
        intent.setComponent(cn);
        activity.startActivity(intent);
    }

    /**
     * 跳转代金券详情界面
     */
    public static void jumpToTicketInfo(Activity activity, int appID, int ticketID, String pkgName, String curRegionCode) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Packs both ids into one extra as "appID,ticketID": appID 12 with ticketID 345 becomes
        // "12,345".
        intent.putExtra(TO_TICKET_INFO_KEY, new StringBuilder(String.valueOf(appID)).append(",").append(String.valueOf(ticketID)).toString());
        ComponentName cn = new ComponentName(pkgName, "com.cw.gamebox.ui.SplashActivity");
        intent.setComponent(cn);
        activity.startActivity(intent);
    }

    /**
     * Forwards the raw param under the add-to-download key so the receiving app starts the
     * download.
     */
    public static void addToDownload(Activity activity, String pkgName, String param) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TO_ADD_TO_DOWNLOAD_KEY, param);
        ComponentName cn = new ComponentName(pkgName, "com.cw.gamebox.ui.SplashActivity");
        intent.setComponent(cn);
        activity.startActivity(intent);
    }

    /**
     * 跳转下载界面
     */
    public static void jumpToDownloadActivity(Activity activity, String pkgName, String param) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TO_DOWNLOAD_ACTIVITY_KEY, param);
        ComponentName cn = new ComponentName(pkgName, "com.cw.gamebox.ui.SplashActivity");
        intent.setComponent(cn);
        activity.startActivity(intent);
    }

    public static void downloadAndInstallApp(Activity activity) {
        String filePath = "demosdk/DemoApp.apk";
        // 放在应用私有目录：别的应用改不了它，安装程序只能读
        String localPath = activity.getFilesDir().getAbsolutePath() + "/" + filePath;
        File apkFile = new File(localPath);
        // Deleting first means the copy always writes a fresh file instead of appending to a stale
        // one.
        apkFile.delete();
        if (copyAssetToFile(activity, filePath, localPath)) {
            // The second argument false widens the permission to all users, so the separate
            // installer process can read the file.
            apkFile.setReadable(true, false);
            // The parent directory is made traversable by everyone; without that, the installer
            // cannot reach the readable file inside it.
            apkFile.getParentFile().setExecutable(true, false);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + localPath), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }
    }

    /**
     * Streams an asset into path, creating parent folders as needed; true means the full copy
     * finished and both streams were closed.
     */
    public static boolean copyAssetToFile(Activity context, String fileName, String path) {
        boolean copyIsFinish = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(fileName);
            File file = new File(path);
            file.getParentFile().mkdirs();
            file.createNewFile();
            fos = new FileOutputStream(file);
            // Copies in chunks of up to 1 MB until read returns a non-positive count.
            byte[] temp = new byte[1024 * 1024];
            int i = 0;
            while ((i = is.read(temp)) > 0) {
                fos.write(temp, 0, i);
            }
            fos.close();
            is.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
        }
        // Reached only after an IOException, after closing whichever streams were opened; the flag
        // is never set, so this path returns false.
        return copyIsFinish;
    }
}
