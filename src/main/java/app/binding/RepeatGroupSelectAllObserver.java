/*
 * LiveData observer that hands each value, cast to Boolean, to
 * RepeatGroupAdapter.onSelectAllChanged; other types throw ClassCastException.
 */
package app.binding;

import androidx.lifecycle.Observer;

import app.adapter.RepeatGroupAdapter;

public final class RepeatGroupSelectAllObserver implements Observer {
  public final RepeatGroupAdapter target;

  public RepeatGroupSelectAllObserver(RepeatGroupAdapter adapter) {
    this.target = adapter;
  }

  @Override
  public final void onChanged(Object value) {
    this.target.onSelectAllChanged((Boolean) value);
  }
}
