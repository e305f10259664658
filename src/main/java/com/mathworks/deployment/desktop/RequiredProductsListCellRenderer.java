/*
 * Renders each entry of a required-products list as a row with a light grey border, containing an
 * icon, the value's toString text, a spacer, a delete button and trailing space. A new panel and
 * button are built on every call, and the index, selection and focus arguments are ignored, so
 * selected rows look like the others. As with any list renderer, the button is only painted and
 * gets no clicks of its own.
 */
package com.mathworks.deployment.desktop;

import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.project.impl.ResourceUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class RequiredProductsListCellRenderer extends DefaultListCellRenderer
{
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus)
    {
        MJPanel p = new MJPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        p.setOpaque(true);
        p.setBackground(ResourceUtils.APP_INNER_BACKGROUND);

        MJLabel text = new MJLabel();
        // Product name followed by a delete button
        text.setIcon(ResourceUtils.MEMBRANE_16);
        // value must not be null, because toString is called on it directly.
        text.setText(value.toString());
        p.add(text);
        p.add(Box.createRigidArea(new Dimension(10, 0)));
        MJButton delete = new MJButton(ResourceUtils.DELETE_SERVER_CONFIG)
        {
            @Override
            public String getUIClassID()
            {
                // This id makes UIManager look up the Project.FormatButtonUI delegate for the
                // button.
                return "Project.FormatButtonUI";
            }
        };

        p.add(delete);
        p.add(Box.createRigidArea(new Dimension(30, 0)));
        p.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        return p;
    }
}
