package com.mathworks.deployment.desktop;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

/**
 * FlowLayout variation which correctly recalculates the layout if the container size changes,
 * to allow the container's size to be determined entirely by the layout or the size imposed
 * on the container, rather than merely by the components' preferred/minimum size.
 */
public class WrappingFlowLayout extends FlowLayout {
    
    private final int fInitialWidth;
    
    public WrappingFlowLayout(int initialWidth) {
        super(FlowLayout.LEADING);
        fInitialWidth = initialWidth;
    }
    
    @Override
    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, true);
    }
    
    @Override
    public Dimension minimumLayoutSize(Container target) {
        Dimension minimum = layoutSize(target, false);
        // Width never reflects the components. Preferred width is hgap, and minimum width is hgap
        // - (hgap + 1) = -1, so only the height carries the wrapped layout.
        minimum.width -= (getHgap() + 1);
        return minimum;
    }
    
    private Dimension layoutSize(Container target, boolean preferred) {
        // The tree lock keeps the component list and sizes fixed during the calculation.
        synchronized (target.getTreeLock()) {
            //  Each row must fit with the width allocated to the container.
            //  When the container width = 0, the container has not been sized yet,
            //  so use the initial width.
            
            int targetWidth = target.getSize().width;
            
            // A container that has not been sized yet uses the width given to the constructor.
            if (targetWidth == 0) {
                targetWidth = fInitialWidth;
            }
            
            int hgap = getHgap();
            int vgap = getVgap();
            int maxWidth = targetWidth - hgap;
            
            //	Fit components into the allowed width
            
            Dimension dim = new Dimension(0, 0);
            int rowWidth = 0;
            int rowHeight = 0;
            
            int nmembers = target.getComponentCount();
            
            for (int i = 0; i < nmembers; i++) {
                Component m = target.getComponent(i);
                
                if (m.isVisible()) {
                    Dimension d = preferred ? m.getPreferredSize() : m.getMinimumSize();
                    
                    //  Add the component to the current row if it fits, otherwise start a new row.
                    
                    if (rowWidth + d.width + hgap <= maxWidth) {
                        rowWidth += d.width + hgap;
                    } else {
                        // The finished row's height plus one vgap goes to the total, and the new
                        // row starts with this component.
                        dim.height += vgap + rowHeight;
                        rowWidth = d.width + hgap;
                        rowHeight = 0;
                    }
                    
                    rowHeight = Math.max(rowHeight, d.height);
                }
            }
            
            // Adds the last row plus three vgaps, e.g. vgap 5 adds 15. An empty container still
            // gets 3 * vgap.
            dim.height += rowHeight + vgap * 3;
            dim.width += hgap;
            
            return dim;
        }
    }
}
