/*
 * Base class for the app's activities. onCreate locks portrait except on API 26, records the
 * activity in AppContext, makes the window title-less with transparent status bars, then inflates
 * and binds the layout from getLayoutId. It next calls initData and finally applies status-bar
 * padding to the view from getTransparentView. Subclasses supply the layout and may override
 * initData, shouldUseTransparentBars and getTransparentView. addDisposable collects Rx
 * subscriptions, which onDestroy disposes.
 */
package com.box.wifihomelib.base;

import androidx.core.view.ViewCompat;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import core.log.Logger;
import app.util.AppContext;
import app.lib.main.util.ScreenUtil;
import app.lib.main.util.StatusBarUtil;

public abstract class BaseActivity extends AppCompatActivity {

  // 日志标记
  public final String tag = this.getClass().getSimpleName();

  public io.reactivex.disposables.CompositeDisposable disposables;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
      BaseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //正常锁定竖屏
    }
    super.onCreate(savedInstanceState);
    AppContext.setActivityName(this);
    // setupWindow must run before setContentView, because requestWindowFeature throws once content
    // has been added.
    setupWindow(savedInstanceState);

    // 绑定布局
    int layoutId = getLayoutId();
    // A layout id of 0 skips both inflation and ButterKnife binding, so @BindView fields stay
    // unset.
    if (layoutId != 0) {
      setContentView(layoutId);
      ButterKnife.bind(this);
    }

    // 初始化
    initData(savedInstanceState);
    // Runs after initData, so getTransparentView can return views set up there.
    applyStatusBarPadding();
  }
  /**
   * The composite is created on first use, so an activity without subscriptions never allocates
   * one. onDestroy disposes everything added here.
   */
  public void addDisposable(io.reactivex.disposables.Disposable disposable) {
    if (disposables == null) {
      disposables = new io.reactivex.disposables.CompositeDisposable();
    }
    disposables.add(disposable);
  }

  public void setupWindow(Bundle savedState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setTransparentStateBars();
  }

  /**
   * 对需要应用状态条栏padding的Activity进行处理
   */
  public final void applyStatusBarPadding() {
    if (shouldUseTransparentBars()) {
      // Passes 0 and the subclass's view; the default getTransparentView returns null.
      StatusBarUtil.applyPadding(this, 0, getTransparentView());
    }
  }

  @Override
  public void finish() {
    super.finish();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.debug("DBG", "onResume:" + tag);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (disposables != null) {
      disposables.dispose(); // 取消未完成请求
    }
  }

  /**
   * 沉浸式4.4
   */
  public final void setTransparentStateBarFor4_4() {
    // On KitKat and up, makes the status bar translucent and removes a first content child whose
    // height equals the status bar. It then subtracts the status bar height from the next child's
    // top margin when that margin is at least that large. Example: a status bar of 72 px and a top
    // margin of 100 give 28; a margin of 50 stays as is.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      Window window = getWindow();
      // When called from setupWindow, setContentView has not run yet, so the content frame may
      // have no child; the null checks cover that case.
      ViewGroup contentView = findViewById(Window.ID_ANDROID_CONTENT);
      View contentChild = contentView.getChildAt(0);
      if (contentChild != null) {
        ViewCompat.setFitsSystemWindows(contentChild, false);
      }
      //获取状态栏高度
      int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
      //设置透明状态栏的flag
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

      if (contentChild != null && contentChild.getLayoutParams() != null && contentChild.getLayoutParams().height == statusBarHeight) {
        // 移除与状态栏等高的子视图
        contentView.removeView(contentChild);
        contentChild = contentView.getChildAt(0);
      }
      if (contentChild != null) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
        if (lp != null && lp.topMargin >= statusBarHeight) {
          // 上边距减去状态栏高度
          lp.topMargin -= statusBarHeight;
          contentChild.setLayoutParams(lp);
        }
      }
    }
  }

  /**
   * 沉浸式5.0
   */
  public final void setTransparentStateBarFor5_0() {
    // Lets the window paint a transparent status bar and stops the first content child, if any,
    // from fitting system windows, so content draws underneath the bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      //5.0 设置状态栏颜色透明，5.0以下不可以
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); //设置状态栏颜色
      window.setStatusBarColor(Color.TRANSPARENT);
      ViewGroup contentView = findViewById(Window.ID_ANDROID_CONTENT);
      View contentChild = contentView.getChildAt(0);
      if (contentChild != null) {
        ViewCompat.setFitsSystemWindows(contentChild, false);
      }
    }
  }

  /**
   * 状态栏编辑为透明色
   */
  public void setTransparentStateBars() {
    // Only one branch runs: Lollipop and up use the 5.0 method, KitKat uses the 4.4 one, and older
    // versions do nothing.
    if (shouldUseTransparentBars()) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        setTransparentStateBarFor5_0();
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        setTransparentStateBarFor4_4();
      }
    }
  }

  /**
   * 获取待绑定的布局ID
   */
  public abstract int getLayoutId();

  /**
   * 初始化数据
   */
  public void initData(Bundle savedInstanceState) {

  }

  /**
   * 是否需要沉浸式状态栏，默认需要，重写返回false即可
   */
  public boolean shouldUseTransparentBars() {
    // Returning false skips both the transparent bars set in setupWindow and the padding applied
    // after initData.
    return true;
  }

  /**
   * The view that applyStatusBarPadding passes to StatusBarUtil.
   */
  public View getTransparentView() {
    return null;
  }
}
