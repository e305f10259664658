// Stand-in for the host's com.mathworks.toolstrip.components.TSList.
package com.mathworks.toolstrip.components;

import javax.swing.JList;
import javax.swing.ListModel;

public class TSList extends JList implements TSComponent {
    public TSList(ListModel model) {
        super(model);
    }
}
