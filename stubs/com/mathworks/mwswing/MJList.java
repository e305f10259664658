// Stand-in for the host's com.mathworks.mwswing.MJList.
package com.mathworks.mwswing;

import javax.swing.JList;
import javax.swing.ListModel;

public class MJList extends JList {
    public MJList(ListModel model) {
        super(model);
    }
}
