/*
 * Base DialogFragment that inflates a subclass layout, binds views with ButterKnife and runs
 * setupViews then initData. On every start it applies window size, dim, gravity, animation and
 * outside-touch settings from overridable getters. It also shows one dialog at a time per
 * FragmentManager. show marks the active dialog in static maps and queues a newcomer while another
 * is added. onDismiss frees the slot, polls the next queued dialog and shows it without queueing.
 */
package app.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.HashMap;
import java.util.LinkedList;

/**
 *DialogFragment 基类，封装了ButterKnife，子类无需重复处理
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Static and keyed by the FragmentManager hashCode, so every subclass shares them.
     * dialogStacks keeps waiting dialogs per host in FIFO order (added at the tail, polled from
     * the head); activeDialogs keeps the one on screen.
     */
    public static HashMap<Integer, LinkedList<BaseDialogFragment>> dialogStacks = new HashMap<>();
    public static HashMap<Integer, BaseDialogFragment> activeDialogs = new HashMap<>();

    /**
     * The simple class name is the fragment tag, so a second show of the same subclass on one
     * manager returns the instance already added.
     */
    public final String tag = getClass().getSimpleName();
    public Unbinder unbinder;
    public int hostId;

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    public abstract int getLayoutId();

    public int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getAnimationStyle() {
        return 0;
    }

    public float getDimAmount() {
        return 0.6f;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    public boolean shouldInterceptBackKey() {
        return false;
    }

    public final void applyWindowParams() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = getWidth();
                lp.height = getHeight();
                lp.dimAmount = getDimAmount();
                lp.gravity = getGravity();
                window.setAttributes(lp);

                // Only positive style ids are applied; the default 0 leaves the window's own
                // animations.
                if (getAnimationStyle() > 0) {
                    window.setWindowAnimations(getAnimationStyle());
                }
            }
            dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog content is set, which is why this
        // happens at view creation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(getLayoutId(), container, false);
        if (rootView != null) {
            unbinder = ButterKnife.bind(this, rootView);
            setupViews(rootView);
            initData();
        }

        // When enabled, BACK key-down is consumed so the back button cannot cancel the dialog;
        // every other key passes through.
        if (shouldInterceptBackKey()) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    //按下键时回调  back键
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    return false;
                }
            });
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The slot is freed before the next dialog is shown, so that dialog registers itself as
        // active. Passing false keeps it from being queued behind itself.
        activeDialogs.remove(hostId);
        LinkedList<BaseDialogFragment> dialogs = dialogStacks.get(hostId);
        if (dialogs == null || dialogs.isEmpty()) {
            return;
        }
        BaseDialogFragment next = dialogs.poll();
        if (next != null) {
            next.show(getFragmentManager(), false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowParams();
    }

    public void initData() {
    }

    public void setupViews(View view) {
    }

    public BaseDialogFragment show(FragmentManager manager) {
        return show(manager, true);
    }

    public BaseDialogFragment show(FragmentManager manager, boolean useQueue) {
        try {
            // hostId is set first so onDismiss finds this manager's queue. Running pending
            // transactions lets findFragmentByTag see a dialog committed just before.
            hostId = manager.hashCode();
            manager.executePendingTransactions();
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment != null && fragment.isAdded()) {
                return (BaseDialogFragment) fragment;
            }
            boolean showNewDialog = true;
            // Example: while dialog A is added on this manager, B.show appends B to the queue and
            // returns B without adding it. When A is dismissed, B is polled and shown.
            if (useQueue) {
                BaseDialogFragment last = activeDialogs.get(hostId);
                if (last != null && last.isAdded()) {
                    showNewDialog = false;
                    LinkedList<BaseDialogFragment> dialogs = dialogStacks.get(hostId);
                    if (dialogs == null) {
                        dialogs = new LinkedList<>();
                        dialogStacks.put(hostId, dialogs);
                    }
                    dialogs.add(this);
                }
            }
            if (showNewDialog) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                transaction.commit();
                activeDialogs.put(hostId, this);
            }
            return this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
