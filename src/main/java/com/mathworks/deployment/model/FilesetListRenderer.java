/*
 * Renders each list entry as a label: either a placeholder for the model's SecretFile marker, or a
 * real file shown by name with its icon. The base renderer runs first, so selection and focus
 * colors still apply. The text, font, tooltip and icon are then overwritten. Each call also sets
 * the background of the whole list, not just the row, so the list takes the color of whichever
 * kind of row was painted last.
 */
package com.mathworks.deployment.model;

import com.mathworks.matlab.api.explorer.FileLocation;
import com.mathworks.mlwidgets.explorer.model.ExplorerExtensionRegistry;
import com.mathworks.mlwidgets.explorer.model.realfs.RealFileSystem;
import com.mathworks.mlwidgets.explorer.util.UiFileSystemUtils;
import com.mathworks.project.impl.ResourceUtils;
import com.mathworks.util.ResolutionUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.nio.file.Path;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;

/**
 * formats list items
 */

public class FilesetListRenderer extends DefaultListCellRenderer {

    private String fEmptyListString;

    public FilesetListRenderer(final String emptyListString) {
        fEmptyListString = emptyListString;
        setHorizontalTextPosition(SwingConstants.TRAILING);
        // The four-pixel gap between icon and text is scaled for the display resolution.
        setIconTextGap(ResolutionUtils.scaleSize(4));
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
                                                  int row, boolean isSelected,
                                                  boolean hasFocus) {
        JLabel component = (JLabel) super.getListCellRendererComponent
                (list, value, row, isSelected, hasFocus);

        // Assertions run only when enabled; otherwise any other value type fails at the File cast
        // below with a ClassCastException.
        assert (value instanceof File || value instanceof FilesetListModel.SecretFile);

        if (value instanceof FilesetListModel.SecretFile) {
            component.setText(fEmptyListString);
            component.setFont(component.getFont().deriveFont(Font.ITALIC));
            list.setBackground(ResourceUtils.ERROR_COLOR);
            // The placeholder reuses the list's own tooltip, so hovering it shows the list-level
            // hint rather than a path.
            component.setToolTipText(list.getToolTipText());
        } else {
            File file = (File) value;
            Path path = file.toPath();

            // Root paths have no name element, so use
            // the absolute pathname.
            if (file.isAbsolute() && (path.getNameCount() == 0)) {
                // For example, a drive root such as C:\ has zero name elements, so the full path
                // C:\ is shown as the text.
                component.setText(file.getAbsolutePath());
            } else {
                component.setText(file.getName());
            }

            component.setToolTipText(file.getAbsolutePath());

            // Forces the plain style so file rows never keep the italic used for the placeholder.
            component.setFont(component.getFont().deriveFont(Font.PLAIN));
            // The icon is looked up through the real file system and the explorer extension
            // registry for this file's location.
            component.setIcon(UiFileSystemUtils.getIconEvenIfNonExistent(RealFileSystem.getInstance(),
                new FileLocation(file),
                ExplorerExtensionRegistry.getInstance()));
            list.setBackground(Color.WHITE);
        }

        return component;
    }
}
