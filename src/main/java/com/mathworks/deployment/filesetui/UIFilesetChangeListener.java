package com.mathworks.deployment.filesetui;

import com.mathworks.deployment.model.FilesetChangedEvent;

/**
 * A listener to events fired by UIFileSet.
 */
public interface UIFilesetChangeListener {
  /**
   * Called with the files added and removed; either collection may be null or empty.
   */
  public void updateUIWithCurrentData(FilesetChangedEvent fileSetChangeEvent);
}
