/*
 * Fragment base that inflates the subclass layout and binds ButterKnife once the view exists, then
 * hands the view to onViewReady. It unbinds when the view is destroyed. isViewAvailable guards UI
 * work, and the openActivity helpers start an activity with optional extras.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * fragment 基类，封装了ButterKnife，子类无需重复处理
 */
public abstract class BaseFragment extends app.ui.base.BaseFragment {

    public Unbinder unbinder;

    public void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    public boolean isViewAvailable() {
        // All five checks must pass; callbacks that finish late can use this to skip views of a
        // removed or detached fragment.
        return !isRemoving() && getActivity() != null && !isDetached()
                && isAdded() && getView() != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here rather than in onCreateView, so the view is fully created before
        // subclass fields are injected and onViewReady runs.
        unbinder = ButterKnife.bind(this, view);
        onViewReady(view);
    }

    public void openActivity(Class<?> pClass, Bundle extras) {
        Intent intent = new Intent();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            // With no activity, requireActivity throws IllegalStateException rather than building
            // an intent without a class.
            intent.setClass(requireActivity(), pClass);
        } else {
            intent.setClass(activity, pClass);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
