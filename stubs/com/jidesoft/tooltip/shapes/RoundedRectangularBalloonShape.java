// Stand-in for com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape, which jide-oss lacks.
package com.jidesoft.tooltip.shapes;

public class RoundedRectangularBalloonShape {
    /** The stand-in's balloon keeps its content's size. */
    public void setBalloonSizeRatio(double ratio) {
    }
}
