/*
 * Callbacks for the start, stop and completion of file analysis; completion carries a DepfunEvent.
 */
package com.mathworks.deployment.model;

public interface FileAnalysisServiceEventListener {
    public void fileAnalysisServiceCompleted(DepfunEvent evt);
    public void fileAnalysisServiceStopped();
    public void fileAnalysisServiceStarted();
}
