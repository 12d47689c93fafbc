/*
 * Shows a two-column table of row labels beside a list of items, so that a user can assign one
 * item to each row, and stores the assignment in an answer of a QuestionSelector question. The
 * constructor reads labels, headers and items from a text file, builds both panels, and then fills
 * column 1 from the answer at index 1, which is encoded as colon-separated item indexes.
 * ClickHandler writes the list's selected item into the selected row on a double-click. After each
 * click it re-encodes every row into that same answer, so refreshRightColumn and the handler read
 * and write one shared format.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public  class TableListPanel extends JPanel implements ListSelectionListener {
    static int width = 750;
    static int height = 535;

    private JPanel leftHeaderPanel, rightHeaderPanel;
    private JScrollPane leftScroll, tableScroll;
    private JPanel leftPanel, rightPanel;

    private DefaultListModel listModel;
    private JList itemList;
    private DefaultTableModel tableModel;
    private JTable table;

    private Object headers[];
    private Object rows[][];
    private String items[];

    private JLabel leftLabel, rightLabel;

    QuestionSelector tableSet;
    int tableIndex;
    int mode;
    boolean autoLoad = false;

    public TableListPanel(QuestionSelector tableSet, int tableIndex, boolean autoLoad, int mode) {
        this.tableSet = tableSet;
        this.tableIndex = tableIndex;
        this.mode = mode;
        this.autoLoad = autoLoad;
        // The file must be loaded before either panel is built, since the table model and the list
        // are created from rows, headers and items.
        loadTableList();
        if (autoLoad) {
            // Copies the answer at index 2 into index 1 before refreshRightColumn runs at the end
            // of the constructor, so the table starts from that stored value.
            initSelection();
        }
        setLayout(new BorderLayout());
        buildRightPanel();
        buildLeftPanel();
        ImageIcon addIcon = new ImageIcon("./images/forward16.gif");
        ImageIcon removeIcon = new ImageIcon("./images/back16.gif");
        if (addIcon == null || removeIcon == null) {
            System.out.println("Image not found. ");
        }
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(rightPanel);
        buttonPanel.add(leftPanel);
        add(buttonPanel, BorderLayout.CENTER);
        buttonPanel.setMinimumSize(new Dimension(400, 50));
        buttonPanel.setPreferredSize(new Dimension(400, 200));
        buttonPanel.setBackground(Color.white);
        // This has to come after buildRightPanel, because it reads the row count from the table
        // that method creates.
        refreshRightColumn();
    }

    /**
     * Expects the marker lines _NumHeaders, _NumLeft and _NumRight, each followed by a count, then
     * _Headers, header lines, _LeftList, row labels, _RightList and items up to end of file. The
     * counts size the arrays, so each must be at least the number of entries in its section. A
     * missing marker line makes readLine return null, and the equals call on it fails.
     */
    public void loadTableList() {
        // tablelist.txt is the file read
        String line = "";
        File file = new File("./textfiles/tablelist.txt");
        int numHeaders = 0;
        int numLeft = 0;
        int numRight = 0;
        int i = 0;
        try {
            RandomAccessFile input = new RandomAccessFile(file, "r");
            if (input.readLine().equals("_NumHeaders"))
                numHeaders = Integer.parseInt(input.readLine());
            if (input.readLine().equals("_NumLeft"))
                numLeft = Integer.parseInt(input.readLine());
            if (input.readLine().equals("_NumRight"))
                numRight = Integer.parseInt(input.readLine());

            // If a count marker is absent, its count stays 0, and the matching array is empty.
            headers = new String[numHeaders];
            rows = new String[numLeft][2];
            items = new String[numRight];

            line = input.readLine();
            if (line.equals("_Headers")) {
                i = 0;
                while (!(line = input.readLine()).equals("_LeftList")) {
                    headers[i++] = line;
                }
            }

            if (line.equals("_LeftList")) {
                i = 0;
                while (!(line = input.readLine()).equals("_RightList")) {
                    // Row labels and items get a leading space. Column 1 values are later matched
                    // against items by equals, so cells set from the list (which holds these same
                    // strings) still match.
                    rows[i][0] = " " + line;
                    rows[i][1] = "";
                    i++;
                }
            }

            if (line.equals("_RightList")) {
                i = 0;
                while ((line = input.readLine()) != null) {
                    items[i++] = " " + line;
                }
            }
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("exception while reading file tree.txt");
        }

    }

    private void initSelection() {
        Vector answers = tableSet.getQuestion(tableIndex).getAnswers();
        String left = ((Answer) answers.elementAt(2)).getPossibleAnswer();
        Answer answer = (Answer) answers.elementAt(1);
        answer.setPossibleAnswer(left);
    }

    /**
     * Like refreshRightColumn, but reads the answer at index 0 and has no 99 case, so every token
     * must be a valid index into items.
     */
    public void refreshLeftColumn() {
        Vector answers = tableSet.getQuestion(tableIndex).getAnswers();
        String left = ((Answer) answers.elementAt(0)).getPossibleAnswer();
        left = left.trim();
        for (int i = 0; i < table.getRowCount(); i++)
            tableModel.setValueAt("", i, 1);
        for (int i = 0; i < table.getRowCount(); i++) {
            // The string needs at least one token per table row; for example, "1:0" over two rows
            // puts items[1] in row 0 and items[0] in row 1.
            int index = Integer.parseInt(left.split(":")[i]);
            tableModel.setValueAt(items[index], i, 1);
        }
    }

    /**
     * Decodes the answer at index 1, which has the same form ClickHandler writes. For example,
     * "2:99:0:" over three rows gives items[2], a blank cell and items[0]; the trailing colon
     * yields no extra token, since split drops trailing empty strings.
     */
    public void refreshRightColumn() {
        Vector answers = tableSet.getQuestion(tableIndex).getAnswers();
        String right = ((Answer) answers.elementAt(1)).getPossibleAnswer();
        right = right.trim();
        // Every cell in column 1 is cleared first, so no earlier value survives when the parse
        // loop below fails partway through.
        for (int i = 0; i < table.getRowCount(); i++)
            tableModel.setValueAt("", i, 1);
        for (int i = 0; i < table.getRowCount(); i++) {
            int index = Integer.parseInt(right.split(":")[i]);
            // 99 marks a row without a chosen item
            if (index == 99) {
                tableModel.setValueAt("", i, 1);
            } else {
                tableModel.setValueAt(items[index], i, 1);
            }
        }
    }

    public void buildLeftPanel() {
        // Construct the left list panel
        leftHeaderPanel = new JPanel(new BorderLayout());
        leftLabel = new JLabel("");
        leftLabel.setOpaque(true);
        leftLabel.setBackground(Color.white);

        leftPanel = new JPanel(new BorderLayout());
        leftHeaderPanel.add(leftLabel, BorderLayout.NORTH);
        listModel = new DefaultListModel();
        // The list holds the same String objects as items, so a value placed in the table can be
        // mapped back to its index by equals.
        for (int i = 0; i < items.length; i++)
            listModel.addElement(items[i]);
        itemList = new JList(listModel);
        itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        itemList.setSelectedIndex(0);
        itemList.addListSelectionListener(this);
        itemList.setVisibleRowCount(10);
        itemList.setBackground(Color.white);
        // Double-clicks on this list are what place items into table rows; see ClickHandler.
        itemList.addMouseListener(new ClickHandler(this));

        leftScroll = new JScrollPane(itemList,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        leftPanel.add(leftHeaderPanel, BorderLayout.NORTH);
        leftPanel.add(leftScroll, BorderLayout.CENTER);
        itemList.setBorder(BorderFactory.createLoweredBevelBorder());
        leftHeaderPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        leftHeaderPanel.setBackground(Color.white);
    }

    public void buildRightPanel() {
        // Construct the right list panel
        rightLabel = new JLabel("");
        rightLabel.setOpaque(true);
        rightLabel.setBackground(Color.white);

        rightHeaderPanel = new JPanel(new BorderLayout());
        rightHeaderPanel.add(rightLabel, BorderLayout.NORTH);

        rightPanel = new JPanel(new BorderLayout());
        // The model is built from rows and headers as loaded, so headers needs at least two
        // entries for sizeColumns and for column 1.
        tableModel = new RowTableModel(rows, headers);
        table = new JTable(tableModel);
        table.setGridColor(Color.yellow);
        table.setSelectionBackground(Color.white);
        table.setSelectionForeground(Color.red);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sizeColumns(table);
        tableScroll = new JScrollPane(table,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        rightPanel.add(rightHeaderPanel, BorderLayout.NORTH);
        rightPanel.add(tableScroll, BorderLayout.CENTER);
        rightHeaderPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        table.setBorder(BorderFactory.createLoweredBevelBorder());
        rightHeaderPanel.setBackground(Color.white);
    }

    /**
     * Sets each of the first two columns to the wider of its header's preferred width and the
     * width of a sample string: 31 x's for the label column and 7 for the item column.
     */
    private void sizeColumns(JTable table) {
        int columnIndex;
        int columnCount = 2;
        Object[] longValues = {"xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx", "xxxxxxx"};
        TableCellRenderer headerRenderer = table.getTableHeader()
                .getDefaultRenderer();
        for (columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            TableColumn column = table.getColumnModel().getColumn(columnIndex);
            // Adjust column header width
            Component comp = headerRenderer.getTableCellRendererComponent(
                    null, column.getHeaderValue(), false, false, 0, 0);
            int headerWidth = comp.getPreferredSize().width;
            int cellWidth = table.getDefaultRenderer(
                    tableModel.getColumnClass(columnIndex))
                    .getTableCellRendererComponent(table, longValues[columnIndex],
                            false, false, 0, columnIndex).getPreferredSize().width;
            if (ExamApp.debug) {
                System.out.println("Initializing width of column "
                        + columnIndex + ". " + "headerWidth = "
                        + headerWidth + "; cellWidth = " + cellWidth);
            }

            // Adjust column width
            column.setPreferredWidth(Math.max(headerWidth, cellWidth));
        }
    }

    /**
     * Selection changes in the list have no effect here; items are placed only by the double-click
     * handling in ClickHandler.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
    }

    /**
     * All cells are read-only to the user, so column 1 changes only through setValueAt calls in
     * this class.
     */
    class RowTableModel extends DefaultTableModel {
        public RowTableModel(Object[][] data, Object[] headers) {
            super(data, headers);
        }

        /**
         * Column 1 is reported as String.
         */
        public Class getColumnClass(int col) {
            if (col == 1) {
                return String.class;
            }
            return super.getColumnClass(col);
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * Passes the given event on to the model's listeners, such as the JTable, so that they
         * repaint.
         */
        public void relayTableChanged(TableModelEvent e) {
            fireTableChanged(e);
        }
    } // RowTableModel

    /**
     * Static nested class, so it reaches the panel's table, model, list and items only through the
     * outer reference passed to its constructor.
     */
    static class ClickHandler extends MouseAdapter {

        ClickHandler(TableListPanel table) {
            outer = table;
        }

        public void mouseClicked(MouseEvent e) {
            // Only a double-click places an item. A double-click with no table row selected shows
            // a notice and returns before the answer is re-encoded.
            if (e.getClickCount() == 2) {
                if (outer.table.getSelectedRow() == -1) {
                    JOptionPane.showMessageDialog(outer,
                            "Select Row First!",
                            "JESAS: Table Row Not Selected",
                            JOptionPane.INFORMATION_MESSAGE);
                    return;
                } else {
                    // In mode 3, placing an item enables the Next button of ExamPanel3.
                    if (outer.mode == 3) {
                        ExamPanel3.nextButton.setEnabled(true);
                    }
                    outer.tableModel.setValueAt(outer.itemList
                                    .getSelectedValue(), outer.table.getSelectedRow(),
                            1);
                }
            }
            // Encode the item index chosen for each row as "i:j:...", 99 for none
            String result = "";
            String ch = "";
            int no = 99;
            for (int i = 0; i < outer.table.getRowCount(); i++) {
                ch = (String) outer.tableModel.getValueAt(i, 1);
                for (int j = 0; j < outer.items.length; j++) {
                    if (ch.equals(outer.items[j])) {
                        no = j;
                        break;
                    }
                }
                result += no + ":";
                // The index is reset to 99 for each row, so a blank cell, or one matching no item,
                // is encoded as 99 rather than keeping the previous row's index.
                no = 99;
            }
            Answer answer = (Answer) outer.tableSet.getQuestion(outer.tableIndex).getAnswers().elementAt(1);
            answer.setPossibleAnswer(result);
            // The encoded string replaces the value in the answer at index 1, the same answer that
            // refreshRightColumn decodes.
            answer.select();
        }

        /**
         * The panel whose components this handler reads and updates.
         */
        private final TableListPanel outer;
    }
}
