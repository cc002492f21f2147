package app.binding;

import androidx.lifecycle.Observer;

import app.adapter.ConfigAdapter;

/**
 * Raw Observer: each value is cast to Long for onFilesDeleted; other types throw
 * ClassCastException.
 */
public final class ConfigLongForwarder implements Observer {
  public final ConfigAdapter target;

  public ConfigLongForwarder(ConfigAdapter paramConfigAdapter) {
    this.target = paramConfigAdapter;
  }

  @Override
  public final void onChanged(Object paramObject) {
    this.target.onFilesDeleted((Long) paramObject);
  }
}
