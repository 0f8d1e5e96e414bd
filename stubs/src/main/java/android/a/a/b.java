// Stand-in for android.a.a.b (a scrambled class of unknown origin, on no registry): the callback of a
// package-size query. It is the platform's IPackageStatsObserver (what PackageManager's
// getPackageSizeInfo reports to), handing each report on to a(stats, succeeded).
package android.a.a;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

public abstract class b extends IPackageStatsObserver.Stub {
    public abstract void a(PackageStats stats, boolean succeeded);

    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        a(stats, succeeded);
    }
}
