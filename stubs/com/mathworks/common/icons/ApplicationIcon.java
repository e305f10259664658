// Stand-in for the host's com.mathworks.common.icons.ApplicationIcon: a blank placeholder icon.
package com.mathworks.common.icons;

import javax.swing.ImageIcon;

public enum ApplicationIcon {
    MATLAB_48x48;

    public ImageIcon getIcon() {
        return IconEnumerationUtils.getIcon("/com/mathworks/common/icons/resources", "matlab_48.png");
    }
}
