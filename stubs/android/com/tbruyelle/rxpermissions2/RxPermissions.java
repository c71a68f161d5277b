/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry here serves: asks
 * for runtime permissions and reports the answer as an Observable. Permissions already granted
 * (ContextCompat.checkSelfPermission) are reported at once; the others are requested from the
 * system through the activity's result registry and reported when the user answers.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Emits once: true when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions)
                .buffer(Math.max(1, permissions.length))
                .map(results -> {
                    for (Permission permission : results) {
                        if (!permission.granted) {
                            return false;
                        }
                    }
                    return !results.isEmpty();
                });
    }

    /** Emits one Permission per name, granted ones first. */
    public Observable<Permission> requestEach(final String... permissions) {
        List<Permission> granted = new ArrayList<>();
        final List<String> missing = new ArrayList<>();
        for (String name : permissions) {
            if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                granted.add(new Permission(name, true, false));
            } else {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            return Observable.fromIterable(granted);
        }
        return Observable.concat(Observable.fromIterable(granted), askSystem(missing));
    }

    private Observable<Permission> askSystem(final List<String> names) {
        final PublishSubject<Permission> answers = PublishSubject.create();
        final AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        ActivityResultCallback<Map<String, Boolean>> callback = result -> {
            ActivityResultLauncher<String[]> registered = launcher.getAndSet(null);
            if (registered != null) {
                registered.unregister();
            }
            for (String name : names) {
                boolean ok = Boolean.TRUE.equals(result.get(name))
                        || ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
                answers.onNext(new Permission(name, ok,
                        !ok && ActivityCompat.shouldShowRequestPermissionRationale(activity, name)));
            }
            answers.onComplete();
        };
        return answers.doOnSubscribe(disposable -> {
            ActivityResultLauncher<String[]> registered = activity.getActivityResultRegistry().register(
                    "rx_permissions_" + NEXT_KEY.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(), callback);
            launcher.set(registered);
            registered.launch(names.toArray(new String[0]));
        });
    }
}
