/*
 * Supplies panels for app metadata: one built from given metadata, a default panel and an error
 * panel.
 */
package com.mathworks.deployment.desktop;

import com.mathworks.deployment.model.MlappMetadata;
import com.mathworks.mwswing.MJPanel;

public interface MlappMetadataPanelFactory {
  MJPanel create(MlappMetadata metadata);

  MJPanel createDefaultPanel();

  MJPanel createErrorPanel();
}
