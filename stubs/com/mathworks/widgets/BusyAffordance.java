// Stand-in for the host's com.mathworks.widgets.BusyAffordance: a spinning-progress indicator.
package com.mathworks.widgets;

import javax.swing.JProgressBar;
import java.awt.Component;

public class BusyAffordance {
    public enum AffordanceSize { SIZE_16x16 }

    private final JProgressBar fBar = new JProgressBar();

    public BusyAffordance() {
        fBar.setName("busy.affordance");
    }

    public BusyAffordance(AffordanceSize size) {
        this();
    }

    public Component getComponent() {
        return fBar;
    }

    public void start() {
        fBar.setIndeterminate(true);
    }

    public void stop() {
        fBar.setIndeterminate(false);
    }

    public void useWhiteDots(boolean white) {
    }
}
