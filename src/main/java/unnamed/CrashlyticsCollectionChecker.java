/*
 * Decides whether crash collection is enabled by reading the boolean metadata key
 * firebase_crashlytics_collection_enabled from the app's manifest.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.crashlytics.android.CrashlyticsInitProvider;

public class CrashlyticsCollectionChecker implements CrashlyticsInitProvider.EnabledCheckStrategy {
    @Override
    public boolean isCrashlyticsEnabled(Context context) {
        try {
            final String packageName = context.getPackageName();
            final PackageManager packageManager = context.getPackageManager();
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            final Bundle bundle = applicationInfo.metaData;

            // Absent metadata, an absent key, or a package that cannot be found all count as
            // enabled. Only an explicit false disables collection.
            return bundle == null || bundle.getBoolean("firebase_crashlytics_collection_enabled", true);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
