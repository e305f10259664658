// Stand-in for the host's com.mathworks.mvm.exec.MvmSwingWorker: calls done() on the event thread once the request has ended.
package com.mathworks.mvm.exec;

import javax.swing.SwingUtilities;

public class MvmSwingWorker<T> {
    private final FutureResult<T> fResult;

    public MvmSwingWorker(FutureResult<T> result) {
        fResult = result;
    }

    public void runWhenReady() {
        Thread thread = new Thread(() -> {
            try {
                fResult.waitForCompletion();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            SwingUtilities.invokeLater(this::done);
        });
        thread.setDaemon(true);
        thread.start();
    }

    protected void done() {
    }
}
