/*
 * Builds a bordered Swing panel where the user picks one image file through a chooser link or,
 * optionally, by dropping a file, and then shows a scaled preview behind a translucent prompt that
 * holds the select and remove links. The chooser and setData both lead to select, which checks the
 * extension, reads the image with ImageIO and calls createPreview to rebuild the panel's children;
 * removeImage hides the preview and swaps the links back. The two preview labels write
 * fPreviewWidth and fPreviewHeight while painting, and the panel's getPreferredSize reads them, so
 * sizing follows the last paint. Change listeners hear of each setData given an existing file and
 * of each removal.
 */
package com.mathworks.deployment.widgets;

import com.mathworks.cfbutils.NativeCfb;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJOptionPane;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.datatransfer.MJDataFlavor;
import com.mathworks.project.impl.BuiltInResources;
import com.mathworks.project.impl.FileChooser;
import com.mathworks.project.impl.HyperlinkMJLabel;
import com.mathworks.project.impl.ProjectGUI;
import com.mathworks.project.impl.model.FileSetFilter;
import com.mathworks.project.impl.model.FileSetRule;
import com.mathworks.util.ResolutionUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ImagePicker
{
    private final MJPanel fComponent;
    private final MJPanel fPrompt;

    private final Component fSelectLink;
    private final Component fRemoveLink;
    private MJLabel fPreview;
    private BufferedImage fPreviewImage;

    private File fSelectedFile;
    // int -1 => Use preview image dimensions, otherwise these must be equal
    private int fFixedPreviewSize;
    /**
     * Height divided by width; zero or less means unset, and the constructor starts it at -1.
     */
    private double fFixedAspectRatio;
    // Option to render the label under the image
    private boolean fRenderLabelBelowImage;
    // Option to suppress the image load error
    private boolean suppressInvalidImageError;
    // Option to use a different preview algorithm
    private boolean fPreviewUsingContainAlgorithm;
    // Hold actual preview dimensions, used by getPreferredSize
    private int fPreviewHeight;
    // Hold actual preview dimensions, used by getPreferredSize
    private int fPreviewWidth;

    /**
     * Listeners notified by changeEvent; being a set, adding the same listener twice registers it
     * once.
     */
    private Set<ChangeListener> fChangeListeners = new HashSet<ChangeListener>();
    /**
     * Kept apart from fChangeListeners: only the select link's chooser handler notifies it, never
     * changeEvent.
     */
    private ChangeListener fActiveListener;

    public ImagePicker(String selectLabel, String removeLabel, int previewSize, boolean enableDrop)
    {
        // Non-negative sizes are scaled for screen resolution; a negative size is kept unchanged
        // so it still means no fixed size.
        if (previewSize >= 0)
        {
            fFixedPreviewSize = ResolutionUtils.scaleSize(previewSize);
        }
        else
        {
            fFixedPreviewSize = previewSize;
        }

        fComponent = new MJPanel()
        {
            // The panel has a null layout, so this method places the preview and prompt by hand.
            public void doLayout()
            {
                super.doLayout();

                Insets insets = getInsets();
                // fPreview stays null until the first image has loaded.
                if (fPreview != null)
                {
                    fPreview.setLocation(insets.left, insets.bottom);
                    fPreview.setSize(getWidth() - insets.left - insets.right,
                                     getHeight() - insets.bottom - insets.top);
                }

                // The prompt is always centred horizontally, and is either pinned to the bottom
                // edge or centred vertically; for example a 200-wide panel with a 120-wide prompt
                // puts it at x = 40.
                if(fRenderLabelBelowImage)
                {
                    fPrompt.setLocation((int)(getWidth() / 2 - fPrompt.getPreferredSize().getWidth() / 2),
                                        (int)(getHeight() - fPrompt.getPreferredSize().getHeight()));
                }
                else
                {
                    fPrompt.setLocation((int)(getWidth() / 2 - fPrompt.getPreferredSize().getWidth() / 2),
                                        (int)(getHeight() / 2 - fPrompt.getPreferredSize().getHeight() / 2));
                }

                fPrompt.setSize(fPrompt.getPreferredSize());
            }

            // Starts from the preview size recorded by the last paint (height defaults to 80
            // scaled units before any paint) and the prompt width plus a 10-unit margin, then
            // applies the fixed aspect ratio if one is set.
            public Dimension getPreferredSize()
            {
                // fPrompt can still be null if a size is requested before the constructor assigns
                // it.
                int promptWidth = fPrompt == null ? 0 : fPrompt.getWidth() + ResolutionUtils.scaleSize(10);
                int newPreferredHeight = fPreviewHeight == 0 ? ResolutionUtils.scaleSize(80) : fPreviewHeight;

                int newPreferredWidth = fPreviewWidth > promptWidth ? fPreviewWidth : promptWidth;

                int preferredWidth, preferredHeight;
                // With a fixed ratio and width the larger side, width drives: width 300 at ratio
                // 0.5 gives height 150.
                if (isFixedAspectRatioSet() && (newPreferredHeight < newPreferredWidth))
                {
                    preferredWidth = newPreferredWidth;
                    preferredHeight = (int) (newPreferredWidth * fFixedAspectRatio);
                }
                else if (isFixedAspectRatioSet()) //Fixed aspect ratio and larger height than width
                {
                    // Height drives here: height 200 at ratio 0.5 gives width 400, raised to the
                    // prompt width if that is larger.
                    preferredHeight = newPreferredHeight;
                    int calculatedWidth = (int) (newPreferredHeight / fFixedAspectRatio);
                    preferredWidth = calculatedWidth > promptWidth ? calculatedWidth : promptWidth;
                }
                else
                {
                    preferredHeight = newPreferredHeight;
                    preferredWidth = newPreferredWidth;
                    // Without a fixed preview size, the width never drops below 200 scaled units.
                    if (fFixedPreviewSize < 0 && newPreferredWidth < ResolutionUtils.scaleSize(200))
                    {
                        preferredWidth = ResolutionUtils.scaleSize(200);
                    }
                }
                return new Dimension(preferredWidth, preferredHeight);
            }
        };
        fComponent.setLayout(null);
        fComponent.setBorder(new LineBorder(new Color(0xDDDDDD)));
        // Non-opaque so the parent's background shows around the preview.
        fComponent.setOpaque(false);

        fSelectLink = new HyperlinkMJLabel(selectLabel, new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // The chooser offers the same five image extensions that select checks again.
                FileSetFilter filter = new FileSetFilter(BuiltInResources.getString("details.imagefiles"));
                filter.addRule(new FileSetRule("*.jpg", false));
                filter.addRule(new FileSetRule("*.jpeg", false));
                filter.addRule(new FileSetRule("*.bmp", false));
                filter.addRule(new FileSetRule("*.png", false));
                filter.addRule(new FileSetRule("*.gif", false));

                // Opens in the native current directory, or in the folder of the file already
                // chosen.
                File start = new File(NativeCfb.getCurrentDirectory());
                if(fSelectedFile != null)
                {
                    start = fSelectedFile.getParentFile();
                }
                final FileChooser fc = FileChooser.create(ProjectGUI.getInstance().getCurrentClient().getComponent(),
                                                          BuiltInResources.getString("details.chooser"),
                                                          start, false, Collections.singletonList(filter));
                fc.setMultiSelectionEnabled(false);
                fc.setAcceptAllFileFilterUsed(false);
                File[] files = fc.showOpenDialog();
                // Cancelling or a multi-file result leaves the selection untouched.
                if (files != null && files.length == 1)
                {
                    setData(files[0]);
                }
                // Notified after the chooser closes, whether or not a file was chosen
                if (fActiveListener != null)
                {
                    fActiveListener.stateChanged(new ChangeEvent(this));
                }
            }
        }, "selectfile");

        // A null removeLabel means no remove link, and select then leaves the select link showing
        // after a load.
        if (removeLabel == null)
        {
            fRemoveLink = null;
        }
        else
        {
            fRemoveLink = new HyperlinkMJLabel(removeLabel, new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    removeImage();
                }
            }, "removefile");
            // Hidden until an image loads.
            fRemoveLink.setVisible(false);
        }

        fPrompt = new MJPanel(new FlowLayout())
        {
            // Draws a translucent white rounded rectangle, 4 scaled units larger on each side,
            // behind whichever link is visible, so the link stands out over the image.
            public void paintComponent(Graphics g)
            {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(new Color(0, 0, 0, 0));
                g2.fillRect(0, 0, getWidth(), getHeight());
                g2.setColor(new Color(255, 255, 255, 160));

                int grow = ResolutionUtils.scaleSize(4);
                // When a remove link exists, select and removeImage keep exactly one of the two
                // links visible.
                Component link = fSelectLink.isVisible() ? fSelectLink : fRemoveLink;
                g2.fill(new RoundRectangle2D.Double(link.getX() - grow, link.getY() - grow, link.getWidth() + 2 * grow, link.getHeight() + 2 * grow, ResolutionUtils.scaleSize(14), ResolutionUtils.scaleSize(14)));

                g2.dispose();
            }
        };
        fPrompt.add(fSelectLink);
        if (fRemoveLink != null)
        {
            fPrompt.add(fRemoveLink);
        }
        fPrompt.setOpaque(false);
        fComponent.add(fPrompt);
        // -1 marks the aspect ratio as unset for isFixedAspectRatioSet.
        fFixedAspectRatio = -1;
        if (enableDrop)
        {
            new DropTarget(fComponent, new DropTargetAdapter()
            {
                public void drop(DropTargetDropEvent dtde)
                {
                    // Every drop is accepted, but only one that decodes to exactly one file is
                    // loaded; other drops and any exception while decoding leave the picker
                    // unchanged.
                    dtde.acceptDrop(dtde.getDropAction());
                    Transferable t = dtde.getTransferable();
                    try
                    {
                        if (t != null && MJDataFlavor.isDecodableFileFlavor(t))
                        {
                            File[] files = MJDataFlavor.decodeJavaFileListFlavor(t);
                            if (files.length == 1)
                            {
                                setData(files[0]);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            });
        }
    }

    private boolean isFixedAspectRatioSet()
    {
        return fFixedAspectRatio > 0;
    }

    /**
     * Takes height divided by width; zero or a negative value turns the fixed ratio off. It takes
     * effect at the next layout or paint.
     */
    public void setFixedAspectRatio(double fixedAspectRatio)
    {
        fFixedAspectRatio = fixedAspectRatio;
    }

    /**
     * Decides whether previews built after this call use ContainPreviewLabel or
     * ResizingPreviewLabel.
     */
    public void setPreviewUsingContainAlgorithm(boolean previewUsingContainAlgorithm)
    {
        fPreviewUsingContainAlgorithm = previewUsingContainAlgorithm;
    }

    public void dispose()
    {
        // Iterates over a copy so removing listeners does not disturb the set being walked.
        for (ChangeListener changeListener : new HashSet<ChangeListener>(fChangeListeners))
        {
            removeChangeListener(changeListener);
        }
    }

    public Component getComponent()
    {
        return fComponent;
    }

    private void select(File file)
    {
        try
        {
            FileSetFilter filter = new FileSetFilter(BuiltInResources.getString("details.imagefiles"));
            filter.addRule(new FileSetRule("*.jpg", false));
            filter.addRule(new FileSetRule("*.jpeg", false));
            filter.addRule(new FileSetRule("*.bmp", false));
            filter.addRule(new FileSetRule("*.png", false));
            filter.addRule(new FileSetRule("*.gif", false));
            // Names without any dot are also tried, so extensionless images can load; a missing
            // file or any other extension goes to the error path.
            if (file != null && file.exists() && (filter.accept(file) || file.getName().indexOf('.') == -1))
            {
                BufferedImage image = ImageIO.read(file);
                // ImageIO.read returns null when no reader handles the file, and that is treated
                // the same as an unreadable file: the earlier preview image stays.
                if (image == null)
                {
                    throw new IOException();
                }
                // fPreviewImage is replaced only after a successful read, so a failed load keeps
                // the previous preview.
                fPreviewImage = image;
                createPreview(file);
                // The links are swapped only when a remove link exists.
                if (fRemoveLink != null)
                {
                    fRemoveLink.setVisible(true);
                    fSelectLink.setVisible(false);
                }
            }
            else
            {
                throw new IOException();
            }
        }
        catch (IOException ioe)
        {
            handleInvalidImage(file);
        }
        catch (OutOfMemoryError memError)
        {
            MJOptionPane.showMessageDialog(ProjectGUI.getInstance().getCurrentClient().getComponent(),
                                           BuiltInResources.getString("error.image.out.of.memory"),
                                           BuiltInResources.getString("error.invalid.image.title"),
                                           MJOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Protected, so a subclass can override the reaction; by default it shows an error dialog
     * naming the file's absolute path unless disableInvalidImageErrors was called.
     */
    protected void handleInvalidImage(File file)
    {
        if (!suppressInvalidImageError)
        {
            MJOptionPane.showMessageDialog(ProjectGUI.getInstance().getCurrentClient().getComponent(),
                                           MessageFormat.format(BuiltInResources.getString("error.invalid.image"), file.getAbsolutePath()),
                                           BuiltInResources.getString("error.invalid.image.title"),
                                           MJOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Puts a fresh preview label and the prompt back into the panel, with the prompt at z-order 0
     * so it paints above the preview, and then records file as the selection.
     */
    private void createPreview(File file)
    {

        if (fPreviewUsingContainAlgorithm)
        {
            fPreview = new ContainPreviewLabel();
        }
        else
        {
            fPreview = new ResizingPreviewLabel();
        }
        fComponent.removeAll();
        // The panel is sized to its preferred size first so the new label starts at that size.
        fComponent.setSize(fComponent.getPreferredSize());
        fPreview.setSize(fComponent.getSize());
        fComponent.add(fPreview);
        fComponent.add(fPrompt);
        fComponent.setComponentZOrder(fPreview, 1);
        fComponent.setComponentZOrder(fPrompt, 0);
        fComponent.revalidate();
        fComponent.repaint();
        // overridePreview passes the current selection here, which may be null.
        fSelectedFile = file;
    }

    /**
     * The preview is only hidden and fPreviewImage is kept; the next successful load builds a new
     * label.
     */
    public void removeImage()
    {
        fSelectedFile = null;
        if(fPreview != null)
        {
            fPreview.setVisible(false);
        }
        if (fRemoveLink != null)
        {
            fRemoveLink.setVisible(false);
        }
        fSelectLink.setVisible(true);
        changeEvent();
    }

    public void setData(File data)
    {
        // A null or nonexistent file is ignored with no notification; for an existing file
        // listeners are notified even when select rejects it.
        if(data != null && data.exists())
        {
            select(data);
            changeEvent();
        }
    }

    /**
     * Clears the selected file without touching the preview or notifying listeners
     */
    public void forceNull()
    {
        // getData then returns null even though an image may still be shown.
        fSelectedFile = null;
    }

    /**
     * Used to override preview to something passed in
     */
    public void overridePreview(BufferedImage previewImageFromParent)
    {
        // A null image is ignored.
        if(previewImageFromParent != null)
        {
            fPreviewImage = previewImageFromParent;
            // Rebuilds the preview around the given image while keeping the current file.
            createPreview(fSelectedFile);
        }

    }

    public File getData()
    {
        return fSelectedFile;
    }

    public void setRenderLabelBelowImage(boolean renderLabelBelowImage)
    {
        fRenderLabelBelowImage = renderLabelBelowImage;
    }

    public void removeBorder()
    {
        fComponent.setBorder(null);
    }

    private void changeEvent()
    {
        // Each listener gets its own event whose source is this picker.
        for (ChangeListener changeListener : fChangeListeners)
        {
            changeListener.stateChanged(new ChangeEvent(this));
        }
    }

    public void addChangeListener(ChangeListener listener)
    {
        fChangeListeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener)
    {
        fChangeListeners.remove(listener);
    }

    /**
     * Used as an (external) reference to the listener triggered by the FileChooser
     */
    public void setActiveListener(ChangeListener activeListener)
    {
        fActiveListener = activeListener;
    }

    public void setLinkName(String name)
    {
        fSelectLink.setName(name);
    }

    public void disableInvalidImageErrors()
    {
        suppressInvalidImageError = true;
    }

    private class ResizingPreviewLabel extends MJLabel
    {
        public void paintComponent(Graphics g)
        {
            Graphics2D g2 = (Graphics2D) g.create();

            // A positive fixed size draws a square of that size, centred horizontally at the top,
            // stretching the image to fit; this branch does not update fPreviewWidth or
            // fPreviewHeight.
            if (fFixedPreviewSize > 0)
            {
                g2.drawImage(fPreviewImage,
                             (fComponent.getWidth() - fFixedPreviewSize) / 2,
                             0,
                             fFixedPreviewSize,
                             fFixedPreviewSize,
                             null);
            }
            else
            {
                int width = fComponent.getWidth();

                // Width fills the panel and height follows the ratio; if that is too tall, height
                // is clamped and width recomputed. Example: a 200x100 panel and a 400x300 image
                // give ratio 0.75 and height 150, clamped to 100, so width is 133, drawn at x =
                // 33.
                double aspectRatio = isFixedAspectRatioSet() ? fFixedAspectRatio : (double) fPreviewImage.getHeight(null) / fPreviewImage.getWidth(null);

                int height = (int) (aspectRatio * width);

                if (height > fComponent.getHeight())
                {
                    height = fComponent.getHeight();
                    width = (int) (height / aspectRatio);
                }
                // always set here to remain consistent
                fPreviewWidth = width;
                fPreviewHeight = height;

                g2.drawImage(fPreviewImage,
                             (fComponent.getWidth() - width) / 2,
                             (fComponent.getHeight() - height) / 2,
                             width,
                             height,
                             null);
            }
            // The label's own painting runs after the image, so anything it draws lands on top.
            super.paintComponent(g2);
            g2.dispose();
        }
    }

    private class ContainPreviewLabel extends MJLabel
    {
        private final ContainPreviewStrategy fContainPreviewStrategy;

        ContainPreviewLabel()
        {
            fContainPreviewStrategy = new ContainPreviewStrategy();
            // Opaque with a white background so super.paintComponent clears the area to white
            // before the image is drawn.
            setOpaque(true);
            setBackground(Color.WHITE);
        }

        @Override
        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);

            Graphics2D g2 = (Graphics2D) g.create();
            try
            {
                // Records the scaled size that the panel's getPreferredSize reads, before drawing;
                // ContainPreviewStrategy does the scaling itself.
                fPreviewWidth = fContainPreviewStrategy.previewScaledWidth(fComponent, fPreviewImage);
                fPreviewHeight = fContainPreviewStrategy.previewScaledHeight(fComponent, fPreviewImage);

                fContainPreviewStrategy.drawImage(g2, fComponent, fPreviewImage);
            }
            finally
            {
                g2.dispose();
            }
        }
    }
}
