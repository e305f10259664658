/*
 * Lets a test run a deployment process step by step. Monitors are added first, start launches a
 * background thread, and end or cancel decides how the run ends. The thread gives every monitor
 * each step start and each output line, then blocks on a one-count latch. end records whether the
 * run should fail and releases the latch, after which each monitor gets failed or finished. cancel
 * tells the monitors itself and releases the latch, and the thread then reports nothing more.
 */
package com.mathworks.deployment;

import com.mathworks.project.api.DeploymentProcess;
import com.mathworks.project.api.DeploymentProcessMonitor;
import com.mathworks.project.api.ReadableConfiguration;
import com.mathworks.project.api.SubProcessType;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Plays a plug-in's deployment process: on its own thread it reports its steps and output, then
 * waits until the test lets it finish or fail; cancel reports a cancel at once.
 */
public class TestProcess implements DeploymentProcess {
    private final ReadableConfiguration fConfiguration;
    /**
     * Copy-on-write, so the process thread can iterate while a test thread adds monitors.
     */
    private final List<DeploymentProcessMonitor> fMonitors = new CopyOnWriteArrayList<>();
    private final List<SubProcessType> fSteps;
    private final List<String> fOutput;
    /**
     * Released once, by whichever of end or cancel comes first.
     */
    private final CountDownLatch fEnd = new CountDownLatch(1);
    /**
     * Volatile because these flags are written on the test thread and read on the process thread.
     */
    private volatile boolean fFail;
    private volatile boolean fCanceled;

    public TestProcess(ReadableConfiguration configuration, List<SubProcessType> steps, String... output) {
        fConfiguration = configuration;
        fSteps = steps;
        // A fixed-size view of the varargs array; with no output lines given, it is an empty list.
        fOutput = Arrays.asList(output);
    }

    public ReadableConfiguration getConfiguration() {
        return fConfiguration;
    }

    public void addMonitor(DeploymentProcessMonitor monitor) {
        fMonitors.add(monitor);
    }

    public void start() {
        new Thread(() -> {
            // Per monitor: all steps in list order, then all output lines; a monitor added after
            // this loop can still get the final report.
            for (DeploymentProcessMonitor monitor : fMonitors) {
                for (SubProcessType step : fSteps) {
                    monitor.subProcessStarted(step);
                }
                for (String line : fOutput) {
                    monitor.commandOutput(line);
                }
            }
            try {
                fEnd.await();
            } catch (InterruptedException e) {
                return;
            }
            for (DeploymentProcessMonitor monitor : fMonitors) {
                // A cancel has already told every monitor, so the thread returns without reporting
                // again.
                if (fCanceled) {
                    return;
                } else if (fFail) {
                    monitor.failed();
                } else {
                    monitor.finished();
                }
            }
        }).start();
    }

    public void end(boolean fail) {
        // Set before the countdown, so the thread woken by it sees the chosen outcome.
        fFail = fail;
        fEnd.countDown();
    }

    public boolean isCanceled() {
        return fCanceled;
    }

    public void cancel() {
        // Only the first cancel, and only while the latch is closed, notifies monitors; a cancel
        // after end does nothing.
        if (!fCanceled && fEnd.getCount() > 0) {
            // Set before monitors are told and before the latch opens, so the woken thread returns
            // without a report.
            fCanceled = true;
            for (DeploymentProcessMonitor monitor : fMonitors) {
                monitor.canceled();
            }
            fEnd.countDown();
        }
    }
}
