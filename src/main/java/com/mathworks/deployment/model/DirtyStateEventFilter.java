package com.mathworks.deployment.model;

import com.mathworks.project.impl.model.Project;

import java.beans.PropertyChangeEvent;

/**
 * An interface to control whether to filter changes for a property event from triggering a dirty state.
 */
public interface DirtyStateEventFilter
{
    /**
     * Filter should return true if the argument event should be accepted. That will trigger the dirty state of the
     * argument project.
     *
     * @param project the project associated with the event.
     * @param event the event that triggered a change in the state of the project.
     * @return true if the state change should trigger the project to be marked dirty
     */
    public boolean accept(Project project, PropertyChangeEvent event);
}
