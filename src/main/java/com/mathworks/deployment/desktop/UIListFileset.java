package com.mathworks.deployment.desktop;

/**
 * UI callbacks for a file list that can be empty or non-empty.
 */
public interface UIListFileset {
    /**
     * Sets the UI needed for when the list is empty
     */
    void setUIForEmptyList();

    /**
     * Sets the UI for a nonempty list
     */
    void setUIForNonEmptyList();
}
