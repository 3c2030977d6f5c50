/*
 * Builds the app's FIDO facet ID from the SHA-1 hash of its first signing certificate, returning
 * null when the package has no signature or the lookup fails.
 */
package com.meltera.ssosublibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.meltera.ssosublibrary.log.StatLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {
    private static final String TAG = Util.class.getSimpleName();

    /**
     * 获取应用的FIDO facet ID：android:apk-key-hash:加签名证书SHA-1的Base64
     */
    public static String getFacetID(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                StatLog.printLog(TAG, "no signature");
                return null;
            }
            // Only the first certificate is hashed, so an app with several signers still gets one
            // ID; SHA-1 always yields 20 bytes.
            byte[] sha1 = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            // Without padding, 20 bytes encode to 27 Base64 characters rather than 28 ending in
            // '=', and NO_WRAP keeps out the trailing newline.
            return "android:apk-key-hash:" + Base64.encodeToString(sha1, Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            StatLog.printLog(TAG, "get facet id failed: " + e);
            return null;
        }
    }
}
