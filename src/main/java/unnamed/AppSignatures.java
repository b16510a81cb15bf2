/*
 * Produces one digest key per package, built from the installed version code, and caches it in a
 * concurrent map so later calls reuse the same key object.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AppSignatures {
    private static final ConcurrentHashMap<String, DigestKey> signatureCache = new ConcurrentHashMap<>();

    public static DigestKey getSignature(Context context) {
        String packageName = context.getPackageName();
        DigestKey signature = signatureCache.get(packageName);
            // Two threads may both compute on a miss; putIfAbsent keeps the first stored key and
            // both callers return that one.
            if (signature == null) {
                signature = computeSignature(context);
                DigestKey alreadyCached = signatureCache.putIfAbsent(packageName, signature);
                signature = alreadyCached != null ? alreadyCached : signature;
            }
        return signature;
    }



   private static DigestKey computeSignature(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package info can't be read, a random UUID is used instead; because the result is
        // cached, it stays fixed until the process ends.
        String version = packageInfo != null ?  String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
        return new TextSignature(version);
    }
}
