/*
 * Static bridge from the game to Android services: it opens store and web links, shows an update
 * prompt, shares text, reads package versions and manifest metadata, reports MobclickAgent events
 * and forwards ad and purchase calls. Most helpers post their work to the UI thread of
 * GameActivity.instance. Every helper that touches AdManager.instance needs that field set first,
 * which GameApp.onCreate does. The native declarations need their implementation loaded before any
 * call.
 */
package com.valberia.helper;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.valberia.jewelsmaze2.GameApp;
import com.valberia.render.GameActivity;
import com.mobclick.android.MobclickAgent;

import java.util.List;

import ads.AdManager;
import device.DeviceInfo;

public class EzAppUtils {

    private static final String PACKAGE_GOOGLE_MARKET = "com.android.vending";

    public static final int PACKAGE_NOT_EXISTED = -1;

    /**
     * Ensures a trailing slash so file names can be appended directly, e.g. "/data/cache" becomes
     * "/data/cache/" while "/data/cache/" is kept as is.
     */
    public static String getCachePath() {
        String path = GameActivity.instance.getCacheDir().getAbsolutePath();
        if (!path.endsWith("/")) {
            path += "/";
        }
        return path;
    }

    // 跳转应用市场
    public static void invokeURLOnMarket(final String url) {

        // Resolves the view intent and, if any matching activity belongs to the market package,
        // launches that activity explicitly so no app chooser appears.
        GameActivity.instance.runOnUiThread(new Runnable() {

            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                PackageManager pm = GameActivity.instance.getPackageManager();
                List<ResolveInfo> rlist = pm.queryIntentActivities(intent, 0);
                // With no resolver at all, nothing is started and no error is reported.
                if (rlist.size() > 0) {
                    for (int i = 0; i < rlist.size(); i++) {
                        ResolveInfo resolveInfo = rlist.get(i);
                        ActivityInfo actInfo = resolveInfo.activityInfo;
                        if (actInfo.packageName.equals(PACKAGE_GOOGLE_MARKET)) {
                            Intent itt = new Intent(Intent.ACTION_VIEW);
                            itt.addCategory(Intent.CATEGORY_LAUNCHER);
                            itt.setComponent(new ComponentName(actInfo.applicationInfo.packageName, actInfo.name));
                            itt.setData(Uri.parse(url));
                            // 跳转到Google market
                            GameApp.app.startActivity(itt);
                            return;
                        }
                    }
                    // Reached only when no resolver belongs to the market package, so the system
                    // picks among the others or asks the user.
                    GameActivity.instance.startActivity(intent);
                }

            }
        });
    }

    // 打开网页链接
    public static void invokeURLOnWeb(final String url) {

        GameActivity.instance.runOnUiThread(new Runnable() {

            public void run() {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse(url));
                GameActivity.instance.startActivity(webIntent);
            }
        });
    }

    /*
     * pkg-包名 返回指定包名的版本号 不存在返回-1
     */
    public static int getLocalPackageVerCode(String pkg) {

        PackageManager pkgm = GameActivity.instance.getPackageManager();
        // NameNotFoundException leaves this -1 default in place, which is how callers below test
        // whether a package is installed.
        int verCode = PACKAGE_NOT_EXISTED;
        try {
            PackageInfo packageInfo = pkgm.getPackageInfo(pkg, 0);
            verCode = packageInfo.versionCode;
        }
        catch (NameNotFoundException e) {
        }
        return verCode;
    }

    // Google购物是否存在
    public static boolean isGoogleMarketExisted() {

        return (getLocalPackageVerCode(PACKAGE_GOOGLE_MARKET) != PACKAGE_NOT_EXISTED);
    }

    // 获取游戏(客户端)的版本号
    public static int getGameVersion() {
        return getLocalPackageVerCode(GameActivity.instance.getApplication().getPackageName());
    }
    
    public static String getGameVersionName() {
        // Stays an empty string if the package lookup throws.
        String name = "";
        String pkg = GameActivity.instance.getApplication().getPackageName();
        PackageManager pkgm = GameActivity.instance.getPackageManager();
        try {
            PackageInfo packageInfo = pkgm.getPackageInfo(pkg, 0);
            name = packageInfo.versionName;
        }
        catch (NameNotFoundException e) {
        }
        return name;
    }

    // 游戏渠道号
    public static String getGameChannel() {
        String channel = "";
        try {
            PackageManager pm = GameActivity.instance.getPackageManager();
            // GET_META_DATA is needed for metaData to be filled in; the channel comes from the
            // manifest metadata key UMENG_CHANNEL.
            ApplicationInfo info = pm.getApplicationInfo(GameActivity.instance.getApplication().getPackageName(),
                    PackageManager.GET_META_DATA);
            channel = info.metaData.getString("UMENG_CHANNEL");
        }
        catch (NameNotFoundException e) {
        }
        return channel;
    }

    /**
     * Declared native, so a call needs the native library that implements it to be loaded first.
     */
    public static native String getGameLocalID(String packageName);

    public static native String getGameClientLocalID();

    public static void showAdTop() {
        AdManager.instance.showAdTop();
    }

    public static void showAdBottom() {
        AdManager.instance.showAdBottom();
    }

    /**
     * Same call as hideAllBanners below.
     */
    public static void hideAd() {
        AdManager.instance.hideAllBanners();
    }

    public static boolean showFullAd() {
        return AdManager.instance.showFullAd();
    }

    public static boolean isFullAdReady() {
        return AdManager.instance.isFullAdReady();
    }

    public static boolean isAdShown() {
        // Same call as hasBannerShown below.
        return AdManager.instance.getAdShown();
    }

    public static boolean hasBannerAvailable(String vender) {
        return AdManager.instance.isBannerReady(vender);
    }

    public static void showBannerAtTop(String vender) {
        AdManager.instance.showTopBanner(vender);
    }

    public static void showBannerAtBottom(String vender) {
        AdManager.instance.showBottomBanner(vender);
    }

    public static void hideAllBanners() {
        AdManager.instance.hideAllBanners();
    }

    public static boolean hasBannerShown() {
        return AdManager.instance.getAdShown();
    }

    public static boolean hasInterstitialAvailable(String vender) {
        return AdManager.instance.hasInterstitial(vender);
    }

    public static void showInterstitial(String vender) {
        AdManager.instance.showInterstitial(vender);
    }

    public static void initAdVender(String adVendorIds, String prodKeys, String customerId) {
        AdManager.instance.initAdVender(adVendorIds, prodKeys, customerId);
    }

    public static void rate(final String url) {

        // Because this already runs on the UI thread, the runOnUiThread inside invokeURLOnMarket
        // executes its work at once, before the app_rate event is sent.
        GameActivity.instance.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                invokeURLOnMarket(url);
                umengMsg("app_rate");
            }
        });
    }

    public static void freeCoins() {
    }

    public static void share(String subject, String msgs) {
        // Plain-text send intent wrapped in a chooser so the user picks the target app; the
        // subject gets a fixed prefix, e.g. "Gems" becomes "I Love This Game: Gems".
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "I Love This Game: " + subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, msgs);
        GameActivity.instance.startActivity(Intent.createChooser(emailIntent, "Share This Game!"));
        // Sent as soon as the chooser starts, whether or not the user goes on to share.
        umengMsg("app_share");
    }

    // 指定游戏是否已安装
    public static boolean isGameInstalled(String packageName) {
        return getLocalPackageVerCode(packageName) != PACKAGE_NOT_EXISTED;
    }

    public static void umengMsg(String path) {
        // Reports the given event name through MobclickAgent, with GameActivity.instance as the
        // context; the overload below adds a value string.
        MobclickAgent.onEvent(GameActivity.instance, path);
    }

    public static void umengMsg(String path, String msg) {
        MobclickAgent.onEvent(GameActivity.instance, path, msg);
    }

    public static String getIMEI() {
        return DeviceInfo.getDeviceId(GameActivity.instance);
    }
    
    public static void onIAP(final int cost, final int coins) {

        // cost and coins are final so the posted Runnable can read them; AdManager receives them
        // on the UI thread.
        GameActivity.instance.runOnUiThread(new Runnable() {

            public void run() {
                AdManager.instance.onIAP(cost, coins);
            }
        });
    }

    public static void initService() {

        GameActivity.instance.runOnUiThread(new Runnable() {

            public void run() {
                // Passes GameApp.app as the context for the service setup.
                AdManager.instance.initService(GameApp.app);
            }
        });

    }

    public static void showUpdateDialog(final String url, final boolean openInMarket) {

        GameActivity.instance.runOnUiThread(new Runnable() {

            public void run() {
                new AlertDialog.Builder(GameActivity.instance).setTitle("Game Update")
                        .setMessage("A new version of this game is available, please update!")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // openInMarket chooses between the market lookup above and a plain
                                // browser intent for the same url.
                                if (openInMarket) {
                                    invokeURLOnMarket(url);
                                }
                                else {
                                    invokeURLOnWeb(url);
                                }
                                // Sent only when OK is pressed, after either link has been
                                // requested.
                                umengMsg("app_update");
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                            // Cancel does nothing extra; the dialog button dismisses the dialog by
                            // default.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
            }
        });
    }

    public static void showGiftCardDialog() {
    }

    public static native void onGiftCardKey(String key);

    public static void onGiftCardWorkDone() {
    }

    public static void onIAPBuy(String orderId, String goodsId) {
    }
    
    public static native void onIAPPaied(String orderId, String goodsId);
    
    public static native void onIAPShipped(String orderId, String sign);
    
    public static void onIAPShip(String orderId, String sign) {
    }
    
    public static native boolean onIAPSuccess(int cost, int coins);
    
    public static native void onRewardVideoDone(String key);
    
    public static native void onRewardVideoClosed(String key);

    @SuppressWarnings("unused")
    private static String getFileNameFromURL(String url) {
        int idx = url.lastIndexOf('/');
        int idx2 = url.indexOf('.', idx + 1);
        String name = null;
        if (idx2 != -1) name = url.substring(idx + 1, idx2);
        else name = url.substring(idx + 1);
        return name;
    }
}
