/*
 * Hosts a deep-clean screen whose detail view is a fragment in fl_deep_clean_detail. Back removes
 * that fragment when one is attached and otherwise does the normal back, and either way it shows
 * im_close again. The close button runs the same back logic. ToggleState events posted on EventBus
 * are delivered on the main thread and switch im_close between visible and gone. initData
 * registers with EventBus and onDestroy unregisters, each guarded by isRegistered.
 */
package com.box.wifihomelib.view.activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import app.model.ToggleState;
import app.ui.click.SafeClickListener;

import core.log.Logger;

import com.box.wifihomelib.R;
import com.box.wifihomelib.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class DeepCleanActivity extends BaseActivity {
    @BindView(R.id.im_close)
    public ImageView im_close;
    /**
     * "cilck_from" is always true here, and initData only logs it.
     */
    public static void start(Activity activity){
        Intent intent= new Intent(activity, DeepCleanActivity.class);
        intent.putExtra("cilck_from",true);
        activity.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_deep_clean;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();

        // Looks up whatever fragment currently occupies the detail container, so back closes the
        // detail view before it leaves the activity.
        Fragment fragment = fm.findFragmentById(R.id.fl_deep_clean_detail);
        if (fragment != null && fragment.isAdded()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        } else {
            super.onBackPressed();
        }
        // The close button comes back after either branch. The null check covers the case where
        // the view binding has already been cleared.
        if (im_close!=null){
            im_close.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the guarded call in initData. Each runs only when the isRegistered(this) check allows,
        // so neither repeats.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setBackShowEvent(ToggleState toggleState) {
        // Events can still arrive after the binding cleared im_close, so a null view ends the
        // handler.
        if (im_close == null) {
            return;
        }
        // A null event changes nothing. enabled shows the close button, and disabled hides it as
        // GONE.
        if (toggleState != null) {
            if (toggleState.enabled) {
                im_close.setVisibility(View.VISIBLE);
            } else {
                im_close.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent=getIntent();
        if (intent!=null){
            boolean clickFrom=intent.getBooleanExtra("cilck_from",false);
            Logger.log(tag,"cilck_from="+clickFrom);
        }
        im_close.setVisibility(View.VISIBLE);
        // The close button calls onBackPressed, so it shares the fragment-first back handling.
        im_close.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                onBackPressed();
            }
        });
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
