// Stand-in for the host's com.mathworks.toolstrip.components.TSScrollPane.
package com.mathworks.toolstrip.components;

import javax.swing.JScrollPane;
import java.awt.Component;

public class TSScrollPane extends JScrollPane implements TSComponent {
    public TSScrollPane(Component view) {
        super(view);
    }
}
