/*
 * Builds and starts Android intents for common actions: uninstall, app launch, URL viewing, market
 * pages, SMS and image picking. Most public methods check an intent with canResolveIntent first.
 * canResolveIntent queries the package manager, first with no flags and then with
 * MATCH_DEFAULT_ONLY. Starting methods add FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can
 * start them. They swallow exceptions and report failure as false or null.
 */
package com.iflytek.common.util.system;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URISyntaxException;
import java.util.List;

/**
 * <pre>
 * 该类集合了Intent相关方法
 * </pre>
 */
public final class IntentUtil
{
    /**
     * IntentUtil的构造方法
     */
    private IntentUtil()
    {
        // Do nothing
    }

    /**
     * 弹出卸载软件提示
     * 
     * @param context
     * @param name
     */
    public static void uninstallPackage(Context context, String name)
    {
        try
        {
            // The "package:" scheme names the application the system delete screen should offer to
            // remove. For example, name "com.example" gives "package:com.example".
            Uri uri = Uri.parse("package:" + name);
            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            // Ignore
        }
    }

    /**
     * 打开一个应用包
     * 
     * @param context
     * @param packageName
     */
    public static void startAppIntent(Context context, String packageName)
    {
        if (!TextUtils.isEmpty(packageName))
        {
            try
            {
                // An intent is started only when it is non-null and at least one activity resolves
                // it. Otherwise nothing happens and no error is reported.
                Intent ret = PackageUtils.createInstallIntent(context, packageName);
                if (ret != null && canResolveIntent(context, ret))
                {
                    context.startActivity(ret);
                }
            }
            catch (Exception e)
            {
                // Ignore
            }
        }
    }

    /**
     * 打开一个网址
     * 
     * @param context
     * @param url
     * @return 成功打开，则返回true
     */
    public static boolean openUrl(Context context, String url)
    {
        try
        {
            // Uses buildViewIntent, so the intent may already be pinned to a single activity
            // chosen by PackageUtils.resolveBrowsableUri.
            Intent intent = buildViewIntent(context, url);
            if (canResolveIntent(context, intent))
            {
                context.startActivity(intent);
                return true;
            }
            return false;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * 以特定的resolveInfo打开一个网址
     * 
     * @param context
     * @param url
     * @param resolver
     * @return 以特定的resolveInfo成功打开，则返回true
     */
    public static boolean openUrlWithResolver(Context context, String url, ResolveInfo resolver)
    {
        try
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // A null resolver or null activityInfo throws here, and the catch below turns it into
            // false.
            intent.setClassName(resolver.activityInfo.packageName, resolver.activityInfo.name);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (canResolveIntent(context, intent))
            {
                context.startActivity(intent);
                return true;
            }
            return false;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * @param context
     * @param uriString
     * @return
     */
    public static Intent buildViewIntent(Context context, String uriString)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uriString));

        // 若能找到处理该地址的Activity，则直接指定
        ResolveInfo resolver = PackageUtils.resolveBrowsableUri(context, uriString);
        // With no resolver the intent stays implicit, so the system chooses the handler when it is
        // started.
        if (resolver != null)
        {
            intent.setClassName(resolver.activityInfo.packageName, resolver.activityInfo.name);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * 是否可以打开市场
     * 
     * @param context
     * @param packageName
     * @return
     */
    public static boolean canOpenMarket(Context context, String packageName)
    {
        boolean bRet = false;
        try
        {
            Intent intent = buildMarketIntent(context, packageName);
            int queryFlags = 0;
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, queryFlags);
            // Reaching this true result means at least one installed activity handles market
            // links.
            if (activities.size() > 0)
            {
                bRet = true;
            }
        }
        catch (Exception e)
        {
            // Ignore
        }

        return bRet;
    }

    private static Intent buildMarketIntent(Context context, String packageName)
    {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=" + packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * 打开市场
     * 
     * @param context
     * @param packageName
     * @return
     */
    public static boolean openMarket(Context context, String packageName)
    {
        boolean bRet = false;
        try
        {
            if (canOpenMarket(context, packageName))
            {
                // The intent is built a second time, identical to the one canOpenMarket checked.
                context.startActivity(buildMarketIntent(context, packageName));
                bRet = true;
            }
        }
        catch (Exception e)
        {
            // Ignore
        }

        return bRet;
    }

    /**
     * @param context
     * @param intent
     * @return
     */
    public static boolean canResolveIntent(Context context, Intent intent)
    {
        try
        {
            // The query runs first with no flags. The second query, with MATCH_DEFAULT_ONLY, runs
            // only when the first finds nothing.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);

            if (list != null && list.size() > 0)
            {
                return true;
            }
            else
            {
                // MATCH_DEFAULT_ONLY narrows results to activities in the DEFAULT category, so
                // this second query can only confirm what the broader one already missed.
                list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                if (list != null && list.size() > 0)
                {
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            // Ignore
        }

        return false;
    }

    /**
     * 跳转短信界面
     * 
     * @param context
     * @param phone
     * @param smsBody
     */
    public static void sendSmsWithBody(Context context, String phone, String smsBody)
    {
        if (context != null)
        {
            try
            {
                // A null phone becomes a single space, giving "sms: " so a compose screen can
                // still open with no recipient.
                Uri uri = Uri.parse("sms:" + (phone == null ? " " : phone));

                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

                if (smsBody != null)
                {
                    // The same body is stored under two extra keys, so handlers that read either
                    // key get the text.
                    intent.putExtra("sms_body", smsBody);
                    intent.putExtra("key_message_body", smsBody);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                context.startActivity(intent);
            }
            catch (Exception e)
            {
                // Ignore exception
            }
        }
    }

    /**
     * 启动图片选择
     * 
     * @param context
     * @return
     */
    public static boolean pickImage(Activity context, int requestCode)
    {
        boolean bRet = false;
        try
        {
            Intent myIntent = new Intent(Intent.ACTION_PICK);
            myIntent.setType("image/*");
            // Only starts when some activity handles ACTION_PICK for images. The picked result
            // comes back to the activity's onActivityResult with the given request code.
            if (canResolveIntent(context, myIntent))
            {
                context.startActivityForResult(myIntent, requestCode);
                bRet = true;
            }
        }
        catch (Exception e)
        {
            // Ignore
        }

        return bRet;
    }

    /**
     * 构建以指定包名打开URL的Intent
     * 
     * @param url
     * @param packageName
     * @return
     */
    public static Intent buildViewIntentWithPackage(String url, String packageName)
    {
        // Returns null for a null or empty url. Unlike buildResolvableIntent, it does not check
        // that the intent can be resolved.
        if (!TextUtils.isEmpty(url))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!TextUtils.isEmpty(packageName))
            {
                intent.setPackage(packageName);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            return intent;
        }
        return null;
    }

    /**
     * 构建以指定包名打开URL的Intent，无法解析时返回null
     * 
     * @param url
     * @param packageName
     * @return
     */
    public static Intent buildResolvableIntent(Context context, String url, String packageName)
    {
        if (!TextUtils.isEmpty(url))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!TextUtils.isEmpty(packageName))
            {
                intent.setPackage(packageName);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Returns the intent only if an activity resolves it; otherwise falls through to null.
            if (canResolveIntent(context, intent))
            {
                return intent;
            }
        }
        return null;
    }

    /**
     * 解析Intent URI, 或启动指定包名
     * 
     * @param url
     * @param packageName
     * @return
     */
    @TargetApi(4)
    public static Intent parseIntentUriOrLaunch(Context context, String url, String packageName)
    {
        if (!TextUtils.isEmpty(url))
        {
            try
            {
                // Parses an "intent:" style URI into a full Intent. Only URISyntaxException is
                // caught here, so other exceptions reach the caller.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (!TextUtils.isEmpty(packageName))
                {
                    intent.setPackage(packageName);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The parsed intent is used only if a default activity resolves it. Otherwise the
                // code falls through to launching the package.
                if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null)
                {
                    return intent;
                }
            }
            catch (URISyntaxException e)
            {
                // ignore
            }
        }
        // Fallback when the url is empty, cannot be parsed or does not resolve: open the package's
        // launcher activity.
        if (!TextUtils.isEmpty(packageName))
        {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null)
            {
                if (!TextUtils.isEmpty(url))
                {
                    // The url is still attached as data, so the launched app can read it.
                    intent.setData(Uri.parse(url));
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return intent;
            }
        }
        return null;
    }
}
