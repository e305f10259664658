package com.mathworks.deployment.desktop.toolstrip;

import com.mathworks.toolstrip.ToolstripSection;

import javax.swing.event.ChangeListener;

/**
 * Implemented by ToolstripSection instances that belong to a project.
 */
public interface ProjectToolstripSection extends ToolstripSection
{

    /**
     * Indicates whether this section is ready for packaging.
     *
     * @return true if section is ready for packaging, false otherwise
     */
    public boolean readyForPackage();

    /**
     * Add a listener that is notified about state changes involving this class.
     *
     * @param listener A ChangeListener that watches for state changes.
     */
    public void addChangeListener(final ChangeListener listener);

    /**
     * Enables the actions on this section.
     *
     * @param flag true to enable the section, false to disable it.
     */
    public void enableAction(final boolean flag);
}
