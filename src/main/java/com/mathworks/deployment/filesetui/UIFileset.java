package com.mathworks.deployment.filesetui;

import com.mathworks.deployment.model.FilesetChangedEvent;
import com.mathworks.deployment.model.FilesetValidator;
import com.mathworks.project.impl.model.FileSetInstance;
import com.mathworks.project.impl.model.Fileset;

import java.io.File;
import java.util.Collection;
import java.util.Set;

/**
 * A fileset that notifies registered UI listeners when its contents change.
 */
public interface UIFileset extends Fileset {

  public void fireDataChangedUIListeners(FilesetChangedEvent fileSetChangeEvent);

  public void setValidator(FilesetValidator aValidator);

  /** Adds the files to the fileset instance. */
  public void addUserInput(Set<File> filesToAdd);

  /** Adds a file to the fileset instance. */
  public void addUserInput(File currentFile);

  public void validateFiles();

  public void removeUserInput(Collection<File> filesToRemove);

  public void removeUserInput(File currentFile);

  public void removeNonexistentFile(File file);

  /**
   * Listeners receive events passed to fireDataChangedUIListeners, including added and removed
   * files.
   */
  public void addUIFilesetChangeListener(UIFilesetChangeListener uiListener);

  public void removeUIFilesetChangeListener(UIFilesetChangeListener uiListener);

  /**
   * This method cleans up UI-relevant caches. Does not clear out the data/model.
   */
  public void dispose();

  /**
   * @return the FileSetInstance wrapped by this UIFileset.
   */
  public FileSetInstance getEditableFileSetInstance();

}
