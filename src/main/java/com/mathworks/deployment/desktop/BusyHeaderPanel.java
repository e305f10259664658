/*
 * A header strip with a fixed background color, a white caption and a busy indicator with white
 * dots at its right. showBusy starts the indicator and then reveals it; hideBusy hides it and then
 * stops it.
 */
package com.mathworks.deployment.desktop;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.widgets.BusyAffordance;

import java.awt.Color;

public class BusyHeaderPanel extends MJPanel {

  private static final Color HEADER_BACKGROUND = new Color(94, 133, 176);
  private final BusyAffordance fBusyAffordance = new BusyAffordance(BusyAffordance.AffordanceSize.SIZE_16x16);

  public BusyHeaderPanel(String headerText) {
    super();
    fBusyAffordance.useWhiteDots(true);
    setBackground(HEADER_BACKGROUND);
    MJLabel label = new MJLabel(headerText);
    label.setForeground(Color.WHITE);
    setForeground(Color.WHITE);

    // The label spans columns 2 and 3, so the caption can run under the indicator's column. The
    // indicator sits in column 3 and spans all three rows.
    setLayout(new FormLayout("3dlu:none, fill:pref:grow, p, 3dlu:none", "2dlu:none, center:min:none, 2dlu:none"));
    CellConstraints cc = new CellConstraints();
    add(label, cc.xyw(2, 2, 2));
    // The indicator is added visible and is not started until showBusy is called.
    add(fBusyAffordance.getComponent(), cc.xywh(3, 1, 1, 3));
  }

  public void showBusy() {
    fBusyAffordance.start();
    fBusyAffordance.getComponent().setVisible(true);
  }

  public void hideBusy() {
    fBusyAffordance.getComponent().setVisible(false);
    fBusyAffordance.stop();
  }
}
