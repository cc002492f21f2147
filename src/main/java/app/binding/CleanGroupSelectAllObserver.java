/*
 * LiveData observer that hands each value, cast to Boolean, to
 * CleanGroupAdapter.onSelectAllChanged; other types throw ClassCastException.
 */
package app.binding;

import androidx.lifecycle.Observer;

import app.adapter.CleanGroupAdapter;

public final class CleanGroupSelectAllObserver implements Observer {
  public final CleanGroupAdapter target;

  public CleanGroupSelectAllObserver(CleanGroupAdapter adapter) {
    this.target = adapter;
  }

  @Override
  public final void onChanged(Object value) {
    this.target.onSelectAllChanged((Boolean) value);
  }
}
