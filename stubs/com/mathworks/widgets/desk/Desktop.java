// Stand-in for the host's desktop: passes a client's closing event to its listeners.
package com.mathworks.widgets.desk;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Desktop {
    private final Map<Component, List<DTClientAdapter>> fListeners = new HashMap<>();

    public void addClientListener(Component client, DTClientAdapter listener) {
        fListeners.computeIfAbsent(client, c -> new ArrayList<>()).add(listener);
    }

    /** Asks the client's listeners; true when none vetoed the close. */
    public boolean closeClient(Component client) {
        for (DTClientAdapter listener : fListeners.getOrDefault(client, new ArrayList<>())) {
            listener.fVetoed = false;
            listener.clientClosing(new DTClientEvent(client));
            if (listener.fVetoed) {
                return false;
            }
        }
        fListeners.remove(client);
        return true;
    }
}
