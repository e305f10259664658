// Stand-in for the host's com.mathworks.widgets.desk.DTClientAdapter.
package com.mathworks.widgets.desk;

public class DTClientAdapter {
    boolean fVetoed;

    public void clientClosing(DTClientEvent event) {
    }

    /** Called while closing: keeps the client open. */
    public void vetoClose() {
        fVetoed = true;
    }
}
