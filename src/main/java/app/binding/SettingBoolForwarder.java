package app.binding;

import androidx.lifecycle.Observer;

import app.adapter.RepeatGroupAdapter;

/**
 * Raw Observer: each value is cast to Boolean for onSelectAllChanged; other types throw
 * ClassCastException.
 */
public final class SettingBoolForwarder implements Observer {
  public final RepeatGroupAdapter target;

  public SettingBoolForwarder(RepeatGroupAdapter paramRepeatGroupAdapter) {
    this.target = paramRepeatGroupAdapter;
  }

  @Override
  public final void onChanged(Object paramObject) {
    this.target.onSelectAllChanged((Boolean) paramObject);
  }
}
