/*
 * Two-column, read-only table model over a list of entry names. Column 0 is typed as MJLabel and
 * column 1 as MJButton, and both columns return the row's entry string. setEntries() and
 * removeEntry() replace or shrink the list and then tell every registered listener that the whole
 * table changed.
 */
package com.mathworks.deployment.model;

import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJLabel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class TableBasedExclusionWidgetModel implements TableModel
{
    private List<String> fEntries = new ArrayList<String>();
    private List<TableModelListener> fListeners = new ArrayList<TableModelListener>();

    @Override
    public int getRowCount()
    {
        return fEntries.size();
    }

    @Override 
    public int getColumnCount()
    {
        return 2;
    }

    @Override
    public String getColumnName(int column)
    {
        return null;
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
        return column == 0 ? MJLabel.class : MJButton.class;
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    @Override
    public String getValueAt(int row, int column)
    {
        return fEntries.get(row);
    }

    @Override
    public void setValueAt(Object value, int row, int column)
    {
    }

    @Override
    public void addTableModelListener(TableModelListener tableModelListener)
    {
        fListeners.add(tableModelListener);
    }

    @Override
    public void removeTableModelListener(TableModelListener tableModelListener)
    {
        fListeners.remove(tableModelListener);
    }

    private void fireListeners()
    {
        for (TableModelListener l : fListeners) {
            // TableModelEvent(this) carries no row range, which tells listeners that all rows may
            // have changed, so they refresh the whole table.
            l.tableChanged(new TableModelEvent(this));
        }
    }

    public void setEntries(List<String> entries)
    {
        // The caller's list is held itself, not copied, so later removeEntry() calls remove from
        // that same list.
        fEntries = entries;
        fireListeners();
    }

    public void removeEntry(String name)
    {
        // Removes only the first equal entry, and listeners are notified even when nothing
        // matched.
        fEntries.remove(name);
        fireListeners();
    }
}
