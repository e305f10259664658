package com.mathworks.deployment;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Test helpers that act as the user: find components, run code on the event thread and answer the
 * modal dialogs the library opens.
 */
public final class Swing {
    /**
     * Dialogs already handed to an answer; weak keys let disposed windows be collected.
     */
    private static final Set<Window> ANSWERED = Collections.newSetFromMap(new WeakHashMap<>());

    static {
        // The host installs its look and feel when it starts.
        com.mathworks.project.impl.plaf.LookAndFeel.install();
    }

    private Swing() {
    }

    /** A user's click on the component, such as on a link label. */
    public static void click(Component component) throws Exception {
        // Only a MOUSE_CLICKED event is sent, with no press or release, at point (1, 1) with a
        // click count of 1.
        edt(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 1, 1, 1, false)));
    }

    public static void edt(Runnable runnable) throws Exception {
        // Must not be called from the event thread, where invokeAndWait throws; it returns once
        // the runnable has run.
        SwingUtilities.invokeAndWait(runnable);
    }

    /** Waits until the event thread has run everything queued so far. */
    public static void flush() throws Exception {
        // The event queue is first in, first out, so everything queued before this empty runnable
        // has run when it returns.
        edt(() -> { });
    }

    /** Waits up to ten seconds, letting the event thread run, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        // Checks every 20 ms, flushing the event thread in between, and checks once more after the
        // deadline.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            flush();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
        // Depth first, the root before its children; the first match in component order wins, and
        // null means none.
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Component named(Component root, String name) {
        // The name must not be null.
        return find(root, Component.class, c -> name.equals(c.getName()));
    }

    /**
     * Waits on another thread for the next modal dialog, hands it to the answer on the event thread
     * and completes with the dialog's message (its title when it has no option pane).
     */
    public static CompletableFuture<String> answerNextDialog(Answer answer) {
        CompletableFuture<String> result = new CompletableFuture<>();
        // Polls on its own thread because a click that opens a modal dialog blocks the event
        // thread until the dialog closes. The answer must therefore be started before that click.
        Thread thread = new Thread(() -> {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal()
                            && answer.fFits.test((JDialog) window) && ANSWERED.add(window)) {
                        JDialog dialog = (JDialog) window;
                        JOptionPane pane = find(dialog, JOptionPane.class, p -> true);
                        String text = pane == null ? dialog.getTitle() : String.valueOf(pane.getMessage());
                        // The action runs later on the event thread, so the future may complete
                        // before the dialog has been answered.
                        SwingUtilities.invokeLater(() -> answer.fAct.accept(dialog));
                        result.complete(text);
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt ends the thread without completing the future; await then times
                    // out.
                    return;
                }
            }
            result.completeExceptionally(new AssertionError("no dialog appeared"));
        });
        // Daemon, so a thread still waiting does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return result;
    }

    /** What the user does with a dialog, and the dialogs it fits. */
    public static final class Answer {
        final Predicate<JDialog> fFits;
        final Consumer<JDialog> fAct;

        Answer(Predicate<JDialog> fits, Consumer<JDialog> act) {
            fFits = fits;
            fAct = act;
        }
    }

    /** Presses the button with the given text of a message dialog. */
    public static Answer press(String text) {
        // Fits any dialog holding an option pane; a missing button with that text throws
        // NullPointerException on the event thread.
        return new Answer(dialog -> find(dialog, JOptionPane.class, p -> true) != null,
                dialog -> find(dialog, AbstractButton.class, b -> text.equals(b.getText())).doClick());
    }

    /** Picks the files in the dialog's file chooser, or cancels it with none. */
    public static Answer choose(File... files) {
        return new Answer(dialog -> find(dialog, JFileChooser.class, c -> true) != null, dialog -> {
            JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
            // With no files the chooser is cancelled.
            if (files.length == 0) {
                chooser.cancelSelection();
                return;
            }
            if (chooser.isMultiSelectionEnabled()) {
                chooser.setSelectedFiles(files);
            } else {
                // A single-selection chooser takes only the first file.
                chooser.setSelectedFile(files[0]);
            }
            chooser.approveSelection();
        });
    }

    public static String await(CompletableFuture<String> dialog) throws Exception {
        // Throws TimeoutException after ten seconds.
        return dialog.get(10, TimeUnit.SECONDS);
    }
}
