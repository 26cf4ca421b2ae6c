package ralnolia;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
* <p><b>ralnolia/JPopupList</b> implements a <code>PopupList</code> user interface object.</p>
* 
*/
class JPopupList extends JPopupMenu
    implements ListSelectionListener,PopupMenuListener
{
    /** board reference */
    public JBoardPane board;
    
    /** selection list */
    public JList list;
    
    /** chosen element */
    public Element selection;
    
    /**
     * Elements behind the list rows. Row i of list describes element i of data, so both must keep
     * the same order.
     */
    public Vector data;

    /**
    * Default constructor.
    */
    public JPopupList ()
    {
        // This constructor registers no listeners, so choosing a row only changes the JList
        // itself.
        setLayout(new GridLayout(1,1));
        list = new JList ();
        add(list);
        pack();
    };
    
    /**
    * Constructs a <code>JPopupList</code> for the defined elements.
    * @param data list content elements
    */
    public JPopupList (Vector data)
    {
        setLayout (new FlowLayout(FlowLayout.LEFT,10,10));
        list = new JList();
        this.data = data;
        
        // Builds one "type name" label per element, in data order. Every entry must be an Element,
        // or the cast throws.
        Vector dataDescription = new Vector();
        for(int i=0;i<this.data.size();i++) {
            dataDescription.addElement(getType((Element)this.data.get(i))+" "+((Element)this.data.get(i)).getName());
        }
            
        list.setListData(dataDescription);
        list.addListSelectionListener(this);
        setBackground(Color.white);
        
        // set intermediate border
        JInternalFrame intFrame = new JInternalFrame();
        setBorder(new TitledBorder(intFrame.getBorder(),"",TitledBorder.LEFT,TitledBorder.BELOW_TOP));
        setBorderPainted(true);
        
        add(new JScrollPane(list));
        list.setBorder(null);
        list.setVisibleRowCount(3);
        
        pack();
        
    }
    
    /**
    * Constructs a <code>JPopupList</code> for the defined elements and board.
    * @param data list content elements
    * @param board references to <code>JBoardPane</code>
    */
    public JPopupList (Vector data,JBoardPane board)
    {
        // Unlike the one-argument constructor, this one also listens for the popup being shown and
        // hidden. Those handlers use board, so board must not be null.
        this.board = board;
        setLayout (new FlowLayout(FlowLayout.LEFT,10,10));
        list = new JList();
        this.data = data;
        
        Vector dataDescription = new Vector();
        for(int i=0;i<this.data.size();i++) {
            dataDescription.addElement(getType((Element)this.data.get(i))+" "+((Element)this.data.get(i)).getName());
        }
            
        list.setListData(dataDescription);
        list.addListSelectionListener(this);
        
        add(new JScrollPane(list));
        list.setBorder(null);
        list.setVisibleRowCount(3);
        
        pack();
        
        addPopupMenuListener(this);
    }
    
    /**
    * Returns the reference of the board that uses this frame.
    * @return parent <code>JBoardPane</code>
    */
    public JBoardPane getBoard()
    {
        return board;
    }
    
    /**
    * Returns the selection.
    * @return selection
    */
    public Element getSelection() {
        return selection;
    }
    
    /**
     * Checks run in this order and the first match gives the label. Any other element type is
     * labelled "Element".
     */
    public String getType(Element e)
    {
        if(e instanceof Point)
            return "Punkt";
        if(e instanceof Line)
            return "Strecke";
        if(e instanceof Circle)
            return "Kreis";
        if(e instanceof Intersection)
            return "Schnitt";
        return "Element";
    }
    
    /**
     * Cancel and hide both clear the list status and the selection, and give the board back its
     * mouse motion events.
     */
    public void popupMenuCanceled(PopupMenuEvent e) {
        board.setListStatus(false);
        setSelection(null);
        board.jep.addMouseMotionListener(board);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        board.setListStatus(false);
        setSelection(null);
        board.jep.addMouseMotionListener(board);
    }

    /**
     * The board gets no mouse motion events while the list is shown.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        board.jep.removeMouseMotionListener(board);
    }
    /**
    * Defines the reference to <code>JBoardPane</code>.
    * @param board parent <code>JBoardPane</code>
    */
    public void setBoard(JBoardPane board)
    {
        this.board = board;
    }
    
    /**
    * Defines the selection of the chosen element.
    * @param selection selection
    */
    public void setSelection(Element selection) {
        this.selection = selection;
    }
    
    /**
    * Event trigger for the current selection of the elements in a list.
    * @param e list selection event
    */
    public void valueChanged(ListSelectionEvent e)
    {
        // The popup is hidden before the pick is handled. The selected row index is used directly
        // as the index into data.
        setVisible(false);
        board.setListStatus(false);
        // The pick is appended to board.selection, which gathers the elements chosen so far.
        board.selection.addElement(data.get(list.getSelectedIndex()));
        board.setSelectedElement((Element)data.get(list.getSelectedIndex()));
        board.data.refreshDataTypes((Element)data.get(list.getSelectedIndex()));
        
        // createElement runs only when getDataTypes() is 0 after the refresh, and it uses
        // everything gathered in board.selection.
        if(board.data.getDataTypes()==0)
            board.createElement(board.selection,null,false);
        // Mouse motion goes back to the board, as in the popup hide handlers.
        board.jep.addMouseMotionListener(board);
    }
        
}
