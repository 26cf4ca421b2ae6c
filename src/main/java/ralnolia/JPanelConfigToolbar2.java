/*
 * Builds a settings panel for the left toolbar: a tree mirrors the entries of the currently chosen
 * toolbar vector, a column of radio buttons offers each toolbar vector by name, and OK and cancel
 * buttons hand the shown vector back to the owning tabbed frame. Choosing a radio button writes
 * its index into tabbed.actLeftToolBar and rebuilds the tree through updateTree, generateTree and
 * generateTreeNode. The tree and the popups field are shared state: each rebuild replaces both,
 * and exit receives whatever popups holds at that moment. The three constructors assemble the same
 * layout, and the longer two also store index.
 */
package ralnolia;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Menu for configuring the left toolbar.
 */
class JPanelConfigToolbar2 extends JPanel implements ActionListener, TreeExpansionListener {

    public JFrameTabbed tabbed;
    public JBoardPane board;
    public javax.swing.JButton okButton, cancelButton, editButton, insertButton, moveUpButton, moveDownButton, deleteButton;
    public javax.swing.JTree tree;
    JScrollPane configScrollPane, modeScrollPane, iconScrollPane;
    JPanel selectionPanel, radioPanel;
    JList modeList;
    LeftToolBar toolbar;
    /**
     * The toolbar vector currently shown in the tree; generateTreeNode reassigns it on every
     * rebuild and actionPerformed passes it to tabbed.exit.
     */
    ToolBarVector popups;
    int selectedRow;
    Vector expandedRows;

    boolean increase = false, decrease = false;

    int changeIndex = 0;

    ButtonGroup tb;

    Ralnolia ralnolia;

    int index;

    /**
     * Holds the radio buttons in the same order as allToolBarVectors, so a button's position in
     * the group equals its vector index; actionPerformed relies on this.
     */
    ButtonGroup buttonGroup;

    /**
     * Radio button for the last toolbar vector in the list; the other buttons are reachable only
     * through buttonGroup.
     */
    JRadioButton userDefined;

    /**
     * Builds the tree, the mode column and the button row, then sizes the tree's scroll pane while
     * every row is expanded and collapses the rows afterwards, so the pane is measured against the
     * fully opened tree.
     */
    public JPanelConfigToolbar2(String name, Ralnolia g, JFrameTabbed _tabbed) {
        super();
        tabbed = _tabbed;
        ralnolia = g;

        setLayout(new BorderLayout(5, 5));
        selectionPanel = new JPanel();
        selectionPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));

        // add configured toolbar
        JPanel treePan = new JPanel();
        treePan.setLayout(new VerticalFlowLayout());
        treePan.add(new JLabel("gewählte Toolbar"));

        tree = generateTree();
        // Expanding before the scroll pane exists and is laid out makes the first layout measure
        // the tree with all rows open.
        expandAllRows();

        configScrollPane = new JScrollPane(tree);
        treePan.add(configScrollPane);
        selectionPanel.add(treePan);

        JPanel modePanel = new JPanel();
        // One grid row per toolbar vector, so the buttons stack in a single column; an empty list
        // gives GridLayout(0, 1, ...), which is accepted because the column count is non-zero, and
        // the loop then adds nothing.
        modePanel.setLayout(new GridLayout(g.allToolBarVectors.size(), 1, 10, 10));

        buttonGroup = new ButtonGroup();
        for (int i = 0; i < g.allToolBarVectors.size(); i++) {
            // All vectors but the last get an anonymous radio button; the last is kept in
            // userDefined. The button whose index equals g.activeLeftToolBar starts selected, e.g.
            // with three vectors and activeLeftToolBar 2 userDefined is preselected. Names and the
            // initial choice come from g, while generateTreeNode reads tabbed's list and index, so
            // the two must agree for the preselected button to match the tree.
            if (i < g.allToolBarVectors.size() - 1) {
                JRadioButton tmpB = new JRadioButton(((ToolBarVector) g.allToolBarVectors.get(i)).getName());
                buttonGroup.add(tmpB);
                modePanel.add(tmpB);
                tmpB.addActionListener(this);
                if (i == g.activeLeftToolBar) {
                    tmpB.setSelected(true);
                }
            }
            else {
                userDefined = new JRadioButton(((ToolBarVector) g.allToolBarVectors.get(g.allToolBarVectors.size() - 1)).getName());
                buttonGroup.add(userDefined);
                modePanel.add(userDefined);
                userDefined.addActionListener(this);
                if (i == g.activeLeftToolBar) {
                    userDefined.setSelected(true);
                }
            }
        }
        selectionPanel.add(modePanel);
        this.add(selectionPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        okButton = new javax.swing.JButton("OK");
        okButton.setName("ok");
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        cancelButton = new javax.swing.JButton("Abbrechen");
        cancelButton.setName("cancel");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        buttonPanel.doLayout();
        this.add(buttonPanel, BorderLayout.SOUTH);

        // Lays out and validates synchronously under the AWT tree lock so configScrollPane has a
        // real size when it is read next; without it getWidth() would still be 0 and the width
        // would fall back to 150.
        this.doLayout();

        synchronized (getTreeLock()) { validateTree(); }

        // Width is at least 150 pixels and height keeps what the validated layout gave, e.g. a
        // measured width of 120 becomes 150 while 200 stays 200.
        this.configScrollPane.setPreferredSize(new Dimension(Math.max(configScrollPane.getWidth(), 150),
                (int) configScrollPane.getSize().getHeight()));
        this.collapseAllRows();
        // Row 1 is the first category under the root; if selecting it throws, the root row 0 is
        // selected instead.
        try {
            tree.setSelectionRow(1);
        } catch (Exception e) {
            tree.setSelectionRow(0);
        }
    }

    /**
     * Same construction as the first constructor, additionally storing index.
     */
    public JPanelConfigToolbar2(String name, Ralnolia g, JFrameTabbed _tabbed, int index) {
        super();
        tabbed = _tabbed;
        this.index = index;
        ralnolia = g;

        setLayout(new BorderLayout(5, 5));
        selectionPanel = new JPanel();
        selectionPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));

        // add configured toolbar
        JPanel treePan = new JPanel();
        treePan.setLayout(new VerticalFlowLayout());
        treePan.add(new JLabel("gewählte Toolbar"));

        tree = generateTree();
        expandAllRows();

        configScrollPane = new JScrollPane(tree);
        treePan.add(configScrollPane);
        selectionPanel.add(treePan);

        JPanel modePanel = new JPanel();
        modePanel.setLayout(new GridLayout(g.allToolBarVectors.size(), 1, 10, 10));

        buttonGroup = new ButtonGroup();
        for (int i = 0; i < g.allToolBarVectors.size(); i++) {
            if (i < g.allToolBarVectors.size() - 1) {
                JRadioButton tmpB = new JRadioButton(((ToolBarVector) g.allToolBarVectors.get(i)).getName());
                buttonGroup.add(tmpB);
                modePanel.add(tmpB);
                tmpB.addActionListener(this);
                if (i == g.activeLeftToolBar) {
                    tmpB.setSelected(true);
                }
            }
            else {
                userDefined = new JRadioButton(((ToolBarVector) g.allToolBarVectors.get(g.allToolBarVectors.size() - 1)).getName());
                buttonGroup.add(userDefined);
                modePanel.add(userDefined);
                userDefined.addActionListener(this);
                if (i == g.activeLeftToolBar) {
                    userDefined.setSelected(true);
                }
            }
        }
        selectionPanel.add(modePanel);
        this.add(selectionPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        okButton = new javax.swing.JButton("OK");
        okButton.setName("ok");
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        cancelButton = new javax.swing.JButton("Abbrechen");
        cancelButton.setName("cancel");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        buttonPanel.doLayout();
        this.add(buttonPanel, BorderLayout.SOUTH);

        this.doLayout();

        synchronized (getTreeLock()) { validateTree(); }

        this.configScrollPane.setPreferredSize(new Dimension(Math.max(configScrollPane.getWidth(), 150),
                (int) configScrollPane.getSize().getHeight()));
        this.collapseAllRows();
        try {
            tree.setSelectionRow(1);
        } catch (Exception e) {
            tree.setSelectionRow(0);
        }
    }

    /**
     * Same construction as above, also storing index.
     */
    public JPanelConfigToolbar2(String name, Ralnolia g, JFrameTabbed _tabbed, int index, int x) {
        super();
        tabbed = _tabbed;
        this.index = index;
        ralnolia = g;

        setLayout(new BorderLayout(5, 5));
        selectionPanel = new JPanel();
        selectionPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));

        // add configured toolbar
        JPanel treePan = new JPanel();
        treePan.setLayout(new VerticalFlowLayout());
        treePan.add(new JLabel("gewählte Toolbar"));

        tree = generateTree();
        expandAllRows();

        configScrollPane = new JScrollPane(tree);
        treePan.add(configScrollPane);
        selectionPanel.add(treePan);

        JPanel modePanel = new JPanel();
        modePanel.setLayout(new GridLayout(g.allToolBarVectors.size(), 1, 10, 10));

        buttonGroup = new ButtonGroup();
        for (int i = 0; i < g.allToolBarVectors.size(); i++) {
            if (i < g.allToolBarVectors.size() - 1) {
                JRadioButton tmpB = new JRadioButton(((ToolBarVector) g.allToolBarVectors.get(i)).getName());
                buttonGroup.add(tmpB);
                modePanel.add(tmpB);
                tmpB.addActionListener(this);
                if (i == g.activeLeftToolBar) {
                    tmpB.setSelected(true);
                }
            }
            else {
                userDefined = new JRadioButton(((ToolBarVector) g.allToolBarVectors.get(g.allToolBarVectors.size() - 1)).getName());
                buttonGroup.add(userDefined);
                modePanel.add(userDefined);
                userDefined.addActionListener(this);
                if (i == g.activeLeftToolBar) {
                    userDefined.setSelected(true);
                }
            }
        }
        selectionPanel.add(modePanel);
        this.add(selectionPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        okButton = new javax.swing.JButton("OK");
        okButton.setName("ok");
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        cancelButton = new javax.swing.JButton("Abbrechen");
        cancelButton.setName("cancel");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        buttonPanel.doLayout();
        this.add(buttonPanel, BorderLayout.SOUTH);

        this.doLayout();

        synchronized (getTreeLock()) { validateTree(); }

        this.configScrollPane.setPreferredSize(new Dimension(Math.max(configScrollPane.getWidth(), 150),
                (int) configScrollPane.getSize().getHeight()));
        this.collapseAllRows();
        try {
            tree.setSelectionRow(1);
        } catch (Exception e) {
            tree.setSelectionRow(0);
        }
    }

    public void valueChanged(ListSelectionEvent e) {
    }

    /**
     * Dispatches by source: OK and cancel are recognised by the names set in the constructors and
     * both call tabbed.exit with the currently shown vector, true for OK and false for cancel.
     * Radio buttons carry no such name, so they reach the third branch.
     */
    public void actionPerformed(ActionEvent e) {
        if (((AbstractButton) e.getSource()).getName() == "cancel") {
            tabbed.exit(false, this.popups);
        }
        if (((AbstractButton) e.getSource()).getName() == "ok") {
            tabbed.exit(true, this.popups);
        }
        if (e.getSource() instanceof JRadioButton) {
            // Walks the group in insertion order, counting positions until it meets the selected
            // button, so calc ends as that button's index in allToolBarVectors; clicking the third
            // button stops at calc 2. The group allows only one selected button, so the first
            // match is the one.
            int calc = 0;
            Enumeration buttons = buttonGroup.getElements();
            while (buttons.hasMoreElements()) {
                if (((JRadioButton) buttons.nextElement()).isSelected()) {
                    // toolbar selected
                    tabbed.actLeftToolBar = calc;
                    // The rebuild must follow the assignment, because generateTreeNode reads
                    // tabbed.actLeftToolBar.
                    this.updateTree();
                    return;
                }
                calc++;
            }
        }
    }

    /**
     * Builds an unlabelled root with one child per entry of the active toolbar vector, which is
     * also stored in popups. Each entry is a Vector of FrontendElement objects whose first element
     * labels the category node; every element, that first one included, then becomes a child. Each
     * ModeLabel carries its position as {entry, element}, with -1 for the category: an entry at
     * position 3 holding two elements yields category {3, -1} with children {3, 0} and {3, 1}.
     * Every entry must hold at least one element, since v.get(0) is read unconditionally.
     */
    public DefaultMutableTreeNode generateTreeNode() {
        Vector v;
        FrontendElement listel;
        DefaultMutableTreeNode top = new DefaultMutableTreeNode();
        DefaultMutableTreeNode category = new DefaultMutableTreeNode();
        DefaultMutableTreeNode version = new DefaultMutableTreeNode();
        popups = (ToolBarVector) tabbed.allToolBarVectors.get(tabbed.actLeftToolBar);
        for (int i = 0; i < popups.size(); i++) {
            v = (Vector) popups.get(i);
            listel = (FrontendElement) v.get(0);
            // ModeButton and JButton entries are rendered alike, from the element's own
            // description and icon.
            if (listel.type.equals("ModeButton")) {
                category = new DefaultMutableTreeNode(new ModeLabel(listel.description,
                        listel.getIcon(),
                        listel.description,
                        2, new int[]{i, -1}));
            }
            if (listel.type.equals("JButton")) {
                category = new DefaultMutableTreeNode(new ModeLabel(listel.description,
                        listel.getIcon(),
                        listel.description,
                        2, new int[]{i, -1}));
            }
            // Separators get the fixed text Trennung and separator.gif from the buttonSize folder,
            // resolved relative to this class's package.
            if (listel.type.equals("Separator")) {
                category = new DefaultMutableTreeNode(new ModeLabel("Trennung",
                        new ImageIcon(getClass().getResource(tabbed.buttonSize + "/separator.gif")),
                        "Trennung",
                        2, new int[]{i, -1}));
            }
            for (int j = 0; j < v.size(); j++) {
                listel = (FrontendElement) v.get(j);
                if (listel.type.equals("ModeButton")) {
                    version = new DefaultMutableTreeNode(new ModeLabel(listel.description,
                            listel.getIcon(),
                            listel.description,
                            2, new int[]{i, j}));
                }
                if (listel.type.equals("JButton")) {
                    version = new DefaultMutableTreeNode(new ModeLabel(listel.description,
                            listel.getIcon(),
                            listel.description,
                            2, new int[]{i, j}));
                }
                if (listel.type.equals("Separator")) {
                    version = new DefaultMutableTreeNode(new ModeLabel("Trennung",
                            new ImageIcon(getClass().getResource(tabbed.buttonSize + "/separator.gif")),
                            "Trennung",
                            2, new int[]{i, j}));
                }
                // Attaches the node built for element j under the category of entry i.
                category.add(version);
            }
            top.add(category);
        }
        return top;
    }

    /**
     * Replaces the tree rather than its model: the old tree stops reporting expansions to this
     * panel and leaves the viewport, and a freshly generated tree takes its place.
     * tabbed.validateTree() then re-lays out the frame so the new tree shows; the new tree is not
     * passed through expandAllRows or collapseAllRows.
     */
    public void updateTree() {
        tree.removeTreeExpansionListener(this);
        this.configScrollPane.getViewport().remove(tree);
        tree = generateTree();
        configScrollPane.setViewportView(tree);
        tabbed.validateTree();
    }

    /**
     * Re-reads getRowCount on every pass, so rows revealed by expanding one row are visited later
     * in the same loop and nested levels open too.
     */
    public void expandAllRows() {
        for (int i = 0; i < this.tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    /**
     * Runs from the bottom up to row 1, so collapsing a row never shifts rows still to be visited,
     * and row 0, the root, stays expanded with its categories visible. The first index,
     * getRowCount(), lies one past the last row.
     */
    public void collapseAllRows() {
        for (int i = tree.getRowCount(); i >= 1; i--) {
            tree.collapseRow(i);
        }
    }

    public void treeCollapsed(TreeExpansionEvent e) {
    }

    public void treeExpanded(TreeExpansionEvent e) {
    }

    /**
     * Creates a JTree over a freshly generated node tree, renders cells through
     * ImageTreeCellRenderer, allows one selected row at a time, asks for angled connecting lines
     * via the JTree.lineStyle client property and registers this panel for expansion events.
     * Calling it also reassigns popups through generateTreeNode.
     */
    public JTree generateTree() {
        JTree helpTree = new JTree(generateTreeNode());
        helpTree.setCellRenderer(new ImageTreeCellRenderer());
        helpTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // add line style
        helpTree.putClientProperty("JTree.lineStyle", "Angled");
        helpTree.addTreeExpansionListener(this);
        return helpTree;
    }

    public void expandAllRows(JTree tree) {
    }

    public void doLayout() {
        super.doLayout();
    }

}
