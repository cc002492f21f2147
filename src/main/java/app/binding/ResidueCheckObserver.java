/*
 * LiveData observer that hands each value, cast to Boolean, to ResidueAdapter.onCheckChanged; a
 * non-Boolean value throws ClassCastException.
 */
package app.binding;

import androidx.lifecycle.Observer;

import app.adapter.ResidueAdapter;

public final class ResidueCheckObserver implements Observer {
  public final ResidueAdapter target;

  public ResidueCheckObserver(ResidueAdapter adapter) {
    this.target = adapter;
  }

  @Override
  public final void onChanged(Object value) {
    this.target.onCheckChanged((Boolean) value);
  }
}
