/*
 * Fills a caller-supplied map with facts about the running app: its package name, the given app
 * id, a debug-signing flag, the display label, and the version name and code. collectAppInfo
 * writes into the map it is handed instead of returning one, and isDebugBuild decides the flag by
 * parsing the first signing certificate.
 */
package com.huawei.android.sdk.crowdTest.crashlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.Map;

/**
 * 应用信息收集器
 */
public class AppInfoCollector {
    private static final String TAG = AppInfoCollector.class.getName();

    /**
     * 收集应用信息, appName, appVersionNumber系列信息
     */
    public static void collectAppInfo(Context context, String appId, Map appInfo) {
        String packageName = context.getPackageName();
        appInfo.put("packageName", packageName);
        appInfo.put("appId", appId);

        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        // When either the application info or the package manager is missing, only packageName,
        // appId and appName (set to the package name) are written, and the beta and version keys
        // are left out.
        if (info != null && pm != null) {
            appInfo.put("beta", isDebugBuild(pm, packageName));

            CharSequence appName = pm.getApplicationLabel(info);
            appInfo.put("appName", appName.toString());
            try {
                PackageInfo pInfo = pm.getPackageInfo(packageName, 0);
                appInfo.put("appVersion", pInfo.versionName);
                appInfo.put("appVersionNumber", pInfo.versionCode);
            } catch (NameNotFoundException e) {
                BaseLogger.wtfWithThrowable(TAG, "Fail to get app version info", e);
                appInfo.put("appVersion", "");
                appInfo.put("appVersionNumber", "");
            }
        } else {
            appInfo.put("appName", packageName);
        }
    }

    /**
     * Returns true when the lowercased issuer DN of the first signing certificate starts with
     * "cn=android debug", the issuer used by the Android SDK debug keystore. For example,
     * "CN=Android Debug, O=Android, C=US" gives true. Either caught exception leaves the result
     * false.
     */
    private static boolean isDebugBuild(PackageManager packageManager, String packageName) {
        boolean isDebug = false;

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            Signature signature = signatures[0];
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            X509Certificate certificate = (X509Certificate) certificateFactory
                    .generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
            // Locale.US keeps the lowercasing independent of the device locale.
            String expectedDebugName = "CN=Android Debug".toLowerCase(Locale.US);
            String certSubject = certificate.getIssuerDN().getName().toLowerCase(Locale.US);
            isDebug = certSubject.startsWith(expectedDebugName);
        } catch (NameNotFoundException e) {
            BaseLogger.wtfWithThrowable(TAG, "could not get specified package info", e);
        } catch (CertificateException e) {
            BaseLogger.wtfWithThrowable(TAG, "could not generate certificate instance", e);
        }

        return isDebug;
    }
}
