/*
 * Shows a short-lived balloon popup with a message, and optionally a warning icon, that points at
 * a component on screen. Both public methods pass to one private builder, which checks the
 * component, builds a label panel, anchors a BalloonToolTip at the component's screen bounds and
 * hooks it to hide when the window moves or closes or the balloon is clicked. The balloon is shown
 * on the event dispatch thread, and where translucency is supported a Fader fades its dialog.
 * After showing, a daemon thread polls until the balloon is gone, then on the event thread cleans
 * it up and removes the two window listeners.
 */
package com.mathworks.deployment.desktop;

import com.google.common.base.Preconditions;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.mathworks.mlwidgets.importtool.Fader;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJUtilities;
import com.mathworks.project.impl.ResourceUtils;
import com.mathworks.widgets.tooltip.BalloonToolTip;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class BalloonTooltipHandler {

  /**
   * Throws on purpose so the class is never instantiated; all of its entry points are static.
   */
  private BalloonTooltipHandler() {
    throw new AssertionError("Utility class.");
  }

  /**
   * Same rules as createBalloonTooltip: the component must be showing and must sit in an MJFrame,
   * or an exception is thrown.
   */
  public static void createBalloonTooltipWarning(String text, Component component) {
    createBalloonTooltip(text, component, true);
  }

  public static void createBalloonTooltip(String text, Component component) {
    createBalloonTooltip(text, component, false);
  }

  private static MJPanel createTooltipPanel(String text, boolean showWarningIcon) {
    // Four columns (2dlu margin, icon, growing text, 2dlu margin) and three rows, with all content
    // in the middle row.
    final MJPanel panel = new MJPanel(new FormLayout("2dlu, p, p:g, 2dlu", "2dlu, p, 2dlu"));
    panel.setOpaque(false);
    Font font = panel.getFont();
    // Makes the panel font 1.2 times its current size, so a 10-point base font becomes 12-point.
    // The label then copies this font.
    panel.setFont(panel.getFont().deriveFont(Font.PLAIN, font.getSize() * 1.2f));
    CellConstraints cc = new CellConstraints();
    MJLabel mjLabel = new MJLabel(text);
    mjLabel.setFont(panel.getFont());
    panel.add(mjLabel, cc.xy(3, 2, "c, c"));

    if (showWarningIcon) {
      // The icon goes in column 2 only for the warning variant, to the left of the text in column
      // 3.
      panel.add(new MJLabel(ResourceUtils.WARNING_ICON), cc.xy(2, 2, "c, c"));
    }

    // Lays the panel out before its preferred size is read and handed to the balloon as its size.
    panel.validate();

    return panel;
  }

  private static void createBalloonTooltip(String text, final Component component, boolean showWarningIcon) {
    // Checked first because getLocationOnScreen below needs a showing component.
    Preconditions.checkState(component.isShowing(), "Component must be showing.");
    // A component whose frame lookup gives null fails here with a NullPointerException carrying
    // this message.
    final MJFrame frame = (MJFrame) Preconditions.checkNotNull(MJFrame.getFrame(component), "Component must be placed on a frame.");
    Point componentLocation = component.getLocationOnScreen();
    Dimension componentSize = new Dimension(component.getSize());
    // Screen coordinates, because the balloon places itself against these bounds rather than
    // against a parent.
    final Rectangle componentBounds = new Rectangle(componentLocation, componentSize);
    MJPanel panel = createTooltipPanel(text, showWarningIcon);

    // The arrow list allows only SOUTH, copied into a new ArrayList. The final argument is passed
    // as null.
    final BalloonToolTip balloonToolTip = new BalloonToolTip(frame,
                                                             panel,
                                                             new ArrayList<>(Collections.singletonList(BalloonToolTip.ArrowDirection.SOUTH)),
                                                             panel.getPreferredSize(),
                                                             componentBounds,
                                                             null);
    JDialog dialog = balloonToolTip.getDialog();
    // Names the popup dialog so it can be found by that name.
    dialog.setName("balloon.popup.message");

    // Both listeners go on this window and stay there until the cleanup thread removes them once
    // the balloon has closed.
    final Window window = SwingUtilities.getWindowAncestor(component);
    final ComponentAdapter componentAdapter = new ComponentAdapter() {
      @Override
      public void componentMoved(ComponentEvent e) {
        balloonToolTip.hide();
      }
    };
    final WindowAdapter windowAdapter = new WindowAdapter() {
      @Override
      public void windowClosed(WindowEvent e) {
        balloonToolTip.hide();
      }
    };

    window.addComponentListener(componentAdapter);
    window.addWindowListener(windowAdapter);

    // clicking on the balloon hides it and consumes the click.
    panel.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // Consumed so the click does not go on to other listeners after it has closed the balloon.
        e.consume();
        balloonToolTip.hide();
      }
    });

    // Without translucency, nothing fades the balloon. It stays until it is clicked or the window
    // moves or closes.
    if (Fader.isTranslucencySupported()) {
      final Fader fader = new Fader(dialog);
      panel.addMouseListener(new MouseAdapter() {
        @Override
        public void mouseEntered(MouseEvent e) {
          // Entering the balloon calls reset, and leaving it calls fade again. Hovering therefore
          // interrupts the fade that starts right after show.
          fader.reset();
        }

        @Override
        public void mouseExited(MouseEvent e) {
          fader.fade();
        }
      });

      MJUtilities.runOnEventDispatchThread(new Runnable() {
        @Override
        public void run() {
          // Show must come before setupAndRunCleanup, because the watcher thread stops polling as
          // soon as isShowing is false.
          balloonToolTip.show();
          fader.fade();
          setupAndRunCleanup(balloonToolTip, window, componentAdapter, windowAdapter);
        }
      });
    } else {
      MJUtilities.runOnEventDispatchThread(new Runnable() {
        @Override
        public void run() {
          balloonToolTip.show();
          setupAndRunCleanup(balloonToolTip, window, componentAdapter, windowAdapter);
        }
      });
    }
  }

  /**
   * Starts a background watcher, so the caller returns at once. Cleanup happens only after the
   * balloon stops showing, however it was hidden.
   */
  private static void setupAndRunCleanup(final BalloonToolTip balloonToolTip,
                                         final Window window,
                                         final ComponentAdapter componentAdapter,
                                         final WindowAdapter windowAdapter) {
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        // Polls once a second, so cleanup can lag up to about a second behind the balloon closing.
        while (balloonToolTip.isShowing()) {
          try {
            Thread.sleep(1000);
          } catch (InterruptedException e) {
            System.out.println("thread interrupted");
            e.printStackTrace();
          }

        }

        // Cleanup and listener removal run on the event dispatch thread because they touch Swing
        // state.
        MJUtilities.runOnEventDispatchThread(new Runnable() {
          @Override
          public void run() {
            balloonToolTip.cleanup();
            window.removeComponentListener(componentAdapter);
            window.removeWindowListener(windowAdapter);

          }
        });
      }
    });

    // Daemon, so a balloon left open does not keep the JVM from exiting.
    thread.setDaemon(true);
    thread.start();

  }
}
