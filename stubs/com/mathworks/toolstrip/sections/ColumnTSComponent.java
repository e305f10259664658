// Stand-in for the host's com.mathworks.toolstrip.sections.ColumnTSComponent: components stacked in a column.
package com.mathworks.toolstrip.sections;

import com.mathworks.mwswing.MJPanel;
import com.mathworks.toolstrip.components.TSComponent;
import com.mathworks.toolstrip.components.VerticalAlignment;

import javax.swing.BoxLayout;
import java.awt.Component;

public class ColumnTSComponent extends MJPanel implements TSComponent {
    public ColumnTSComponent(TSComponent[] components) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        for (TSComponent component : components) {
            add((Component) component);
        }
    }

    public ColumnTSComponent setVerticalAlignment(VerticalAlignment alignment) {
        setAlignmentY(CENTER_ALIGNMENT);
        return this;
    }
}
