/*
 * Binds the extra-functions fragment: three image fields, plus three tappable views whose
 * debounced clicks all call the fragment's onClick(View). unbind() clears the fields and detaches
 * the listeners.
 */
package com.box.wifihomelib.view.main;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.wifihomelib.R;

public class WifiExtraFunctionsFragment_ViewBinding implements Unbinder {
    public WifiExtraFunctionsFragment target;
    /**
     * These three fields keep the clickable views so unbind() can detach their listeners. Only the
     * first is also stored on the fragment.
     */
    public View functionView1;
    public View functionView2;
    public View functionView3;

    public WifiExtraFunctionsFragment_ViewBinding(final WifiExtraFunctionsFragment target, View source) {
        this.target = target;
        // The three ImageViews are bound only as fields and have no click handling.
        target.mIvFunction1 = Utils.findRequiredViewAsType(source, R.id.iv_function_1, "field 'mIvFunction1'", ImageView.class);
        target.mIvFunction2 = Utils.findRequiredViewAsType(source, R.id.iv_function_2, "field 'mIvFunction2'", ImageView.class);
        target.mIvFunction3 = Utils.findRequiredViewAsType(source, R.id.iv_function_3, "field 'mIvFunction3'", ImageView.class);
        // This view fills the mVFunction1 field and also takes clicks.
        View v_function_1 = Utils.findRequiredView(source, R.id.v_function_1, "field 'mVFunction1' and method 'onClick'");
        target.mVFunction1 = v_function_1;
        this.functionView1 = v_function_1;
        v_function_1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Every tile passes the tapped view, and onFunctionClick then picks the action by
                // view id.
                target.onClick(view);
            }
        });
        // This view is bound for its click only and gets no fragment field.
        View v_function_2 = Utils.findRequiredView(source, R.id.v_function_2, "method 'onClick'");
        this.functionView2 = v_function_2;
        v_function_2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View v_function_3 = Utils.findRequiredView(source, R.id.v_function_3, "method 'onClick'");
        this.functionView3 = v_function_3;
        v_function_3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        WifiExtraFunctionsFragment target = this.target;
        // unbind() may run only once. A second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mIvFunction1 = null;
        target.mIvFunction2 = null;
        target.mIvFunction3 = null;
        target.mVFunction1 = null;
        // Clearing each listener drops its reference to the fragment.
        functionView1.setOnClickListener(null);
        this.functionView1 = null;
        functionView2.setOnClickListener(null);
        this.functionView2 = null;
        functionView3.setOnClickListener(null);
        this.functionView3 = null;
    }
}
