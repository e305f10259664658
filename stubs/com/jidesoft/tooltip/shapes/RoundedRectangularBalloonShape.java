// Stand-in for com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape, which jide-oss lacks.
package com.jidesoft.tooltip.shapes;

import java.awt.Dimension;
import java.awt.Insets;

public class RoundedRectangularBalloonShape {
    private double fSizeRatio = 1.0;

    public void setBalloonSizeRatio(double ratio) {
        fSizeRatio = ratio;
    }

    public Insets getInsets(Dimension preferredSize) {
        return new Insets(4, 4, 4, 4);
    }
}
