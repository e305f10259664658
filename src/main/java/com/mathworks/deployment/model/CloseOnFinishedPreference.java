package com.mathworks.deployment.model;

/**
 * A selectable on/off preference, read with isSelected and changed with setSelected.
 */
public interface CloseOnFinishedPreference {
    public void setSelected(boolean selected);
    public boolean isSelected();
}
