/*
 * Returns false for property changes that leave a value effectively unchanged, and true for all
 * others.
 */
package com.mathworks.deployment.model;

import com.mathworks.project.impl.model.Configuration;
import com.mathworks.project.impl.model.Project;

import java.beans.PropertyChangeEvent;

public class UnchangedValueFilter implements DirtyStateEventFilter
{
    @Override
    public boolean accept(Project project, PropertyChangeEvent e)
    {
        String testedParameter = e.getPropertyName();
        Configuration projectConfiguration = project != null && project.getConfiguration() != null ? project.getConfiguration() : null;

        // Three cases are rejected: both values null; an old value equal to the new one; or an old
        // value of "" while the project has a configuration in which this parameter was never
        // explicitly set, whatever the new value.
        if ((e.getOldValue() == null && e.getNewValue() == null) ||
            (e.getOldValue() != null && e.getOldValue().equals(e.getNewValue())) ||     // Value didn't change.
            ((projectConfiguration != null && ! projectConfiguration.isParamExplicitlySet(testedParameter)) && (
                (e.getOldValue() != null && e.getOldValue().equals(""))))) {
            return false;
        }

        return true;
    }
}
