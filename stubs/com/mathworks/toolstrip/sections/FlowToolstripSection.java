// Stand-in for the host's com.mathworks.toolstrip.sections.FlowToolstripSection: a panel that lays its components out in a row.
package com.mathworks.toolstrip.sections;

import com.mathworks.mwswing.MJPanel;
import com.mathworks.toolstrip.ToolstripSection;

import java.awt.Component;
import java.awt.FlowLayout;

public class FlowToolstripSection extends MJPanel implements ToolstripSection {
    public FlowToolstripSection(String id, String title) {
        this(id, title, 5);
    }

    public FlowToolstripSection(String id, String title, int gap) {
        super(new FlowLayout(FlowLayout.LEFT, Math.max(gap, 0), 0));
        setName(id);
    }

    public Component getComponent() {
        return this;
    }
}
