package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Stand-in for RxPermissions (not served by a reachable registry). request(...) checks the
 * permissions; when one is missing it asks the user through a headless fragment and emits one
 * value, true only when every permission is granted, then completes. Subscribe on the main thread.
 */
public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            Context context = activity != null ? activity : fragment.requireContext();
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            requestFragment().request(missing.toArray(new String[0]), emitter);
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
        RequestFragment requestFragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (requestFragment == null) {
            requestFragment = new RequestFragment();
            manager.beginTransaction().add(requestFragment, TAG).commitAllowingStateLoss();
        }
        return requestFragment;
    }

    /**
     * Headless fragment that asks for the permissions and hands each result to its emitter.
     * Requests made before it is attached are sent from onCreate.
     */
    public static class RequestFragment extends Fragment {
        private final List<String[]> waiting = new ArrayList<>();
        private final List<ObservableEmitter<Boolean>> waitingEmitters = new ArrayList<>();
        private final List<ObservableEmitter<Boolean>> asked = new ArrayList<>();

        void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
            waiting.add(permissions);
            waitingEmitters.add(emitter);
            if (isAdded()) {
                sendWaiting();
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            sendWaiting();
        }

        private void sendWaiting() {
            while (!waiting.isEmpty()) {
                String[] permissions = waiting.remove(0);
                asked.add(waitingEmitters.remove(0));
                requestPermissions(permissions, asked.size() - 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode < 0 || requestCode >= asked.size() || asked.get(requestCode) == null) {
                return;
            }
            ObservableEmitter<Boolean> emitter = asked.set(requestCode, null);
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            emitter.onNext(granted);
            emitter.onComplete();
        }
    }
}
