package com.mathworks.deployment.model;

import com.mathworks.project.impl.model.Configuration;
import com.mathworks.project.impl.model.Project;

import java.beans.PropertyChangeEvent;

/**
 * Insignificant project changes we'd like to ignore when determining whether to dirty the deployment project
 */
public class IrrelevantProjectDataFilter implements DirtyStateEventFilter  {

    @Override
    public boolean accept(Project project, PropertyChangeEvent event) {
        // When there is no project or configuration, this is null, and equals on a non-null source
        // is then false.
        final Configuration configuration =(project!=null && project.getConfiguration()!= null) ? project.getConfiguration() : null;
        final String property = event.getPropertyName();

        // Ignore changes sent by the configuration itself and changes to deployment properties
        final boolean sentByConfig = event.getSource().equals(configuration);
        // Returning false means the event does not mark the project dirty; property names starting
        // with "@" are skipped.
        if (sentByConfig || property.startsWith("@")){
            return false;
        }

        return true;
    }
}
