/*
 * Hooks a mouse handler into a product list: it installs the list's cell renderer, and a click
 * inside a strip as wide as the delete icon at a row's left edge removes that row. The list's
 * model must be a DefaultListModel, since clicks, clearList and setList all cast to it.
 */
package com.mathworks.deployment.widgets;

import com.mathworks.deployment.desktop.RequiredProductsListCellRenderer;
import com.mathworks.mwswing.MJList;
import com.mathworks.project.impl.ResourceUtils;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

public class ProductSelectionManager extends MouseAdapter
{
    private MJList fList;
    private final int fHotspot;

    public ProductSelectionManager(MJList list)
    {
        this.fList = list;
        // The clickable strip is as wide as the delete icon.
        fHotspot = ResourceUtils.DELETE_SERVER_CONFIG.getIconWidth();
        fList.setCellRenderer(new RequiredProductsListCellRenderer());
        fList.addMouseListener(this);
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        int index = fList.locationToIndex(e.getPoint());
        // -1 means the click hit no row.
        if(index == -1)
        {
            return;
        }
        Object item = fList.getModel().getElementAt(index);
        Rectangle cellBounds = fList.getCellBounds(index, index);
        if(e.getX() >= cellBounds.getX() && e.getX() <= cellBounds.getX() + fHotspot)
        {
            // A click on the row's delete icon removes that product.
            ((DefaultListModel)fList.getModel()).remove(index);
            return;
        }
        // Other clicks build the renderer component for the row, place it over the cell and look
        // up the child under the click point.
        Component comp = fList.getCellRenderer().getListCellRendererComponent(fList, item, index, true, true);
        comp.setBounds(fList.getCellBounds(index, index));
        comp.getComponentAt(SwingUtilities.convertPoint(fList, e.getPoint(), comp));
        System.out.println(index);
    }

    public void clearList()
    {
        ((DefaultListModel)fList.getModel()).removeAllElements();
    }

    public void setList(List<String> itemsToAdd)
    {
        DefaultListModel model = (DefaultListModel)fList.getModel();
        // Appends to the existing rows; clearList must run first to replace them.
        for(String item : itemsToAdd)
        {
            model.addElement(item);
        }
    }
}
