package app.binding;

import androidx.lifecycle.Observer;

import app.adapter.CleanGroupAdapter;

/**
 * Raw Observer: each value is cast to Boolean for onSelectAllChanged; other types throw
 * ClassCastException.
 */
public final class CleanGroupSelectAllObserver implements Observer {
  public final CleanGroupAdapter target;

  public CleanGroupSelectAllObserver(CleanGroupAdapter paramCleanGroupAdapter) {
    this.target = paramCleanGroupAdapter;
  }

  @Override
  public final void onChanged(Object paramObject) {
    this.target.onSelectAllChanged((Boolean) paramObject);
  }
}
