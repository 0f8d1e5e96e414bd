// Stand-in for the headless fragment of RxPermissions 2 (not served by any registry): it makes the
// platform's permission request and hands the result to the waiting subject.
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import io.reactivex.subjects.Subject;

public class RxPermissionsFragment extends Fragment {
    private final SparseArray<Subject<Permission>> pending = new SparseArray<>();
    private int nextCode = 42;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    void request(String[] permissions, Subject<Permission> answers) {
        // Each request gets its own code and subject, while RxPermissions always asks with code 42
        // and keeps one subject per permission name.
        int code = nextCode++ & 0xff;
        pending.put(code, answers);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Subject<Permission> answers = pending.get(requestCode);
        if (answers == null) {
            return;
        }
        pending.remove(requestCode);
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean rationale = !granted && shouldShowRequestPermissionRationale(permissions[i]);
            answers.onNext(new Permission(permissions[i], granted, rationale));
        }
        answers.onComplete();
    }
}
