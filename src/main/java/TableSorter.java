/*
 * Presents another table model's rows in sorted order without changing that model. rowMap maps
 * each shown row to a row of the wrapped model, and every get, set and editable check passes
 * through it. sortByColumn reorders rowMap and flips the direction on a repeated column.
 * installHeaderListener connects header clicks to sortByColumn. tableChanged rebuilds the map when
 * the wrapped model's row count changes.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Table model that shows the rows of another model sorted by one column. A click on a column
 * header sorts by that column; a second click on the same header reverses the order. Every read
 * and write goes through the row map to the wrapped model's row.
 */
class TableSorter extends AbstractTableModel implements TableModelListener {

	private TableModel model;
	/**
	 * Index is the shown row, value the wrapped model's row; it always has one entry per row of
	 * the wrapped model.
	 */
	private Integer[] rowMap;
	/**
	 * -1 means no sort is active, so the next click on any column sorts it ascending.
	 */
	private int sortColumn = -1;
	private boolean ascending = true;

	public TableSorter(TableModel model) {
		this.model = model;
		model.addTableModelListener(this);
		resetRows();
	}

	private void resetRows() {
		rowMap = new Integer[model.getRowCount()];
		for (int i = 0; i < rowMap.length; i++) {
			rowMap[i] = new Integer(i);
		}
	}

	public void sortByColumn(final int column) {
		if (column == sortColumn) {
			ascending = !ascending;
		} else {
			sortColumn = column;
			ascending = true;
		}
		// Arrays.sort on objects is stable, so rows with equal keys keep their order from the
		// previous sort.
		Arrays.sort(rowMap, new Comparator() {
			public int compare(Object a, Object b) {
				int result = compareValues(model.getValueAt(((Integer) a).intValue(), column),
						model.getValueAt(((Integer) b).intValue(), column));
				return ascending ? result : -result;
			}
		});
		fireTableDataChanged();
	}

	private int compareValues(Object a, Object b) {
		if (a == null || b == null) {
			// A null sorts before any value: null against "x" gives 0 - 1 = -1, and two nulls
			// compare equal.
			return (a == null ? 0 : 1) - (b == null ? 0 : 1);
		}
		if (a instanceof Integer && b instanceof Integer) {
			return ((Integer) a).compareTo((Integer) b);
		}
		if (a instanceof Boolean && b instanceof Boolean) {
			return ((Boolean) a).compareTo((Boolean) b);
		}
		if (a instanceof String && b instanceof String) {
			return ((String) a).compareTo((String) b);
		}
		// Mixed or other types compare by their text, so the Integers 10 and 9 in an Object column
		// sort as "10" before "9".
		return a.toString().compareTo(b.toString());
	}

	public void installHeaderListener(final JTable table) {
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The header column at the click is a view index; it is converted because columns
				// may have been moved by dragging.
				int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
				if (viewColumn != -1) {
					sortByColumn(table.convertColumnIndexToModel(viewColumn));
				}
			}
		});
	}

	public void tableChanged(TableModelEvent e) {
		// A changed row count makes the map invalid, so it goes back to the wrapped order and the
		// sort is forgotten. An edit that keeps the count leaves the rows in their current order
		// without sorting them again.
		if (rowMap.length != model.getRowCount()) {
			resetRows();
			sortColumn = -1;
		}
		fireTableChanged(new TableModelEvent(this));
	}

	public int getRowCount() {
		return rowMap.length;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(rowMap[row].intValue(), column);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, rowMap[row].intValue(), column);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(rowMap[row].intValue(), column);
	}
}
