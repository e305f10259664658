/*
 * Checks that several small Swing widgets lay out and paint as expected, mostly by printing each
 * into an offscreen image and sampling pixels. All component work runs on the event thread through
 * edt. The tests cover an alert panel, a wrapping text area, a dotted border, a rounded panel, an
 * image preview, a wrapping flow layout and a product list whose rows carry a delete button.
 */
package com.mathworks.deployment.desktop;

import com.mathworks.deployment.widgets.ProductSelectionManager;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJList;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.project.impl.ResourceUtils;
import org.junit.Test;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Collections;

import static com.mathworks.deployment.Swing.*;
import static org.junit.Assert.*;

public class SmallWidgetsTest {
    /**
     * Sizes and lays out the component, then prints it into a transparent ARGB image, so pixels it
     * does not paint keep alpha 0.
     */
    private static BufferedImage paint(JComponent component, int width, int height) {
        component.setSize(width, height);
        component.doLayout();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        component.printAll(image.getGraphics());
        return image;
    }

    @Test
    public void smallWidgetsPaintAndLayOut() throws Exception {
        edt(() -> {
            // The third argument becomes the component name, and setWarningMessage replaces the
            // text shown in the inner text area.
            AlertPanel alert = new AlertPanel(null, "Careful", "alert.warning");
            alert.setWarningMessage("More careful");
            assertEquals("alert.warning", alert.getName());
            assertEquals("More careful", find(alert, JTextArea.class, a -> true).getText());
            paint(alert, 200, 40);

            WrappedTextArea text = new WrappedTextArea("a long line of words");
            assertFalse(text.isEditable());
            assertTrue(text.getLineWrap() && text.getWrapStyleWord());

            // The dotted line is drawn in the two right columns.
            MJPanel dotted = new MJPanel();
            dotted.setBackground(Color.WHITE);
            dotted.setBorder(new DottedLine());
            // The border reserves two pixels on the right; at 20 by 20, pixel (19, 0) lies in that
            // strip and is not white, while (5, 5) keeps the white background.
            assertEquals(2, dotted.getInsets().right);
            BufferedImage lines = paint(dotted, 20, 20);
            assertNotEquals(Color.WHITE.getRGB(), lines.getRGB(19, 0));
            assertEquals(Color.WHITE.getRGB(), lines.getRGB(5, 5));

            // Rounded corners leave the corner unpainted.
            RoundedCornerPanel rounded = new RoundedCornerPanel(Color.BLUE);
            BufferedImage corners = paint(rounded, 60, 60);
            // The top-left corner pixel keeps alpha 0, while the centre is filled with the panel
            // colour.
            assertEquals(0, corners.getRGB(0, 0) >>> 24);
            assertEquals(Color.BLUE.getRGB(), corners.getRGB(30, 30));

            // A new TYPE_INT_RGB image starts black, so the centre of the 216 by 140 preview shows
            // black while a point 10 pixels from the left edge stays white.
            ContainPreviewLabel preview = new ContainPreviewLabel(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB));
            BufferedImage shown = paint(preview, 216, 140);
            assertEquals(Color.BLACK.getRGB(), shown.getRGB(108, 70));
            assertEquals(Color.WHITE.getRGB(), shown.getRGB(10, 70));
        });
    }

    @Test
    public void wrappingLayoutAddsRowsAsTheWidthShrinks() throws Exception {
        edt(() -> {
            // Four 80-pixel buttons fit one row at first. Narrowing the panel to 190 and then 100
            // must make the preferred height grow strictly each time.
            MJPanel panel = new MJPanel(new WrappingFlowLayout(400));
            for (int i = 0; i < 4; i++) {
                MJButton button = new MJButton();
                button.setPreferredSize(new Dimension(80, 20));
                panel.add(button);
            }
            int oneRow = panel.getPreferredSize().height;
            panel.setSize(190, 100);
            int twoRows = panel.getPreferredSize().height;
            panel.setSize(100, 100);
            int fourRows = panel.getPreferredSize().height;
            assertTrue(oneRow < twoRows && twoRows < fourRows);
        });
    }

    @Test
    public void productListAppendsRemovesAndClears() throws Exception {
        MJList list = new MJList(new DefaultListModel<String>());
        list.setSize(200, 100);
        edt(() -> {
            ProductSelectionManager manager = new ProductSelectionManager(list);
            manager.setList(Arrays.asList("Toolbox A", "Toolbox B"));
            // A second setList appends rather than replaces: two items then one give three rows.
            manager.setList(Arrays.asList("Toolbox C"));
            assertEquals(3, list.getModel().getSize());
            // Each rendered row holds the product name in a label and a button with the delete
            // icon.
            Component cell = list.getCellRenderer().getListCellRendererComponent(list, "Toolbox B", 1, false, false);
            assertEquals("Toolbox B", find(cell, JLabel.class, l -> "Toolbox B".equals(l.getText())).getText());
            assertSame(ResourceUtils.DELETE_SERVER_CONFIG, find(cell, MJButton.class, b -> true).getIcon());
            assertTrue(cell instanceof Container);
            // A click on the second row's delete icon removes that product alone.
            int y = list.getCellBounds(1, 1).y + 1;
            // A click one pixel into the second row at its left edge removes only "Toolbox B",
            // keeping the other two in order.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 1, y, 1, false));
            assertEquals(Arrays.asList("Toolbox A", "Toolbox C"),
                    Collections.list(((DefaultListModel<?>) list.getModel()).elements()));
            manager.clearList();
            assertEquals(0, list.getModel().getSize());
        });
        click(list);
    }
}
