// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions 2, not served by any registry):
// asks the platform for runtime permissions through a headless fragment of the given activity and
// emits the platform's answers.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** One Permission per name: the ones already granted at once, the others once the user has answered. */
    public Observable<Permission> requestEach(final String... permissions) {
        // With no names this stub completes empty, so request emits true, unlike RxPermissions,
        // whose request and requestEach throw IllegalArgumentException when given no permission.
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                List<Permission> known = new ArrayList<>();
                List<String> asked = new ArrayList<>();
                for (String name : permissions) {
                    if (isGranted(name)) {
                        known.add(new Permission(name, true, false));
                    } else {
                        asked.add(name);
                    }
                }
                if (asked.isEmpty()) {
                    return Observable.fromIterable(known);
                }
                ReplaySubject<Permission> answers = ReplaySubject.create();
                getFragment().request(asked.toArray(new String[0]), answers);
                // Already granted permissions come out ahead of the asked ones, whereas
                // RxPermissions emits each answer in the order the names were given.
                return Observable.concat(Observable.fromIterable(known), answers);
            }
        });
    }

    /** True when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> answers) {
                for (Permission p : answers) {
                    if (!p.granted) {
                        return false;
                    }
                }
                return true;
            }
        }).toObservable();
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fm = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }
}
