// Stand-in for the host's com.mathworks.fl.i18n.XMLMessageSystem: the engine's message catalogs from the host text file.
package com.mathworks.fl.i18n;

import java.util.ResourceBundle;

public class XMLMessageSystem {
    public static ResourceBundle getBundle(String catalog) {
        return ResourceBundle.getBundle("com.mathworks.project.impl.resources.RES_Project");
    }
}
