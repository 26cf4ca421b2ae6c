package ralnolia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
* <p><b>ralnolia/JPopupText</b> is the user dialog for defining a text on the board.</p>
* 
*/
class JPopupText extends JFrame
    implements PopupMenuListener, ActionListener, CaretListener
{
    /** parent references */
    public JBoardPane jbp;
    
    /** note content */
    public JTextField textField;

    public javax.swing.JButton okButton;
    /**
     * Button i sends the command "button"+i and inserts buttonTags[i]. shortCutLabels and
     * buttonTags must keep the same length and order.
     */
    public javax.swing.JButton[] shortCutButton;
    public javax.swing.JButton viewButton;
    // button definitions
    public String buttonTags[] = { "value", "arc", "overline", "arrow" };
    
    // Koordinaten
    public Coordinates coord;
    /**
     * Holds the elements offered in elementComboBox. Combo index k (k > 0) maps to element k-1,
     * because index 0 is the " frei " entry.
     */
    public Vector elements;
    
    public JViewPanel view;
    public JComboBox elementComboBox;
    
    /**
     * Last caret position reported by caretUpdate. Shortcut tags are inserted here.
     */
    public int pos;
    public Vector tags;

    /**
    * Default constructor.
    */
    public JPopupText()
    {
    }

    /**
    * Constructs the user dialog.
    * @param jbp parent references of <code>JBoardPane</code>
    * @param xscreen x screen co-cordinate
    * @param yscreen y screen co-ordinate
    */
    public JPopupText(JBoardPane jbp,String title, double xscreen, double yscreen)
    {
        this.jbp = jbp;
        // The caret starts at the beginning of the empty text field.
        pos=0;

        // define dialog title
        setTitle(title);
        
        // construct coordinate user interface
        JPanel coordPanel = new JPanel();
        // coord keeps the position the dialog was opened at. On OK its getWidth() and getHeight()
        // are passed to createText.
        coord = new Coordinates(xscreen,yscreen);
        
        coordPanel.setLayout(new BorderLayout(10,10));
        getContentPane().setLayout(new GridLayout(1,1));
        coordPanel.setBorder(new EmptyBorder(10,10,10,10));

        // These fields only display the position in user coordinates. actionPerformed reads coord,
        // not these fields.
        JTextField x = new JTextField(""+jbp.digits(jbp.screen2userX(xscreen)));
        JTextField y = new JTextField(""+jbp.digits(jbp.screen2userY(yscreen)));
        Container panel = new JPanel();

        panel.setLayout(new GridLayout(1,2,5,5));
        panel.add(x);
        panel.add(y);                

        JPanel listPanel = new JPanel();
        Vector elementNames=new Vector();
        elements =new Vector();
        
        // Index 0 stands for no attached element.
        elementNames.addElement(" frei ");

        for(int i=0;i<this.jbp.element.elements.size();i++) {
            Element e = (Element)jbp.element.elements.get(i);
            // Only points, lines, circles and polygons can be attached to a text.
            if(e instanceof Point || e instanceof Line || 
               e instanceof Circle || e instanceof Polygon) {
                elementNames.addElement(jbp.typeString(e)+" "+e.getName());
                elements.addElement(e);
            }
        }
        elementComboBox=new JComboBox(elementNames);
        
        // construct button
        viewButton = new javax.swing.JButton("Vorschau");
        viewButton.addActionListener(this);
        viewButton.setActionCommand("view");
        
        listPanel.setLayout(new GridLayout(3,1,5,5));
	listPanel.setBorder(new TitledBorder(new EmptyBorder(0,0,0,0), "Koordinaten",TitledBorder.LEFT,TitledBorder.TOP));
        listPanel.add(panel);
        listPanel.add(elementComboBox);
        listPanel.add(viewButton);
        
        JPanel viewShortCutPanel = new JPanel();
        view = new JViewPanel(jbp,"");
        view.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.gray,Color.white),
                "Vorschau",
                TitledBorder.LEFT,TitledBorder.TOP));
        
        JPanel viewPanel = new JPanel();
        viewPanel.setLayout(new BorderLayout(10,10));
        viewPanel.add("Center",view);
        viewPanel.add("West",listPanel);
        
        viewShortCutPanel.setLayout(new BorderLayout(5,5));
        
        // create buttons
        String shortCutLabels[] = { "Wert","Winkel","Länge","Pfeil" };
        shortCutButton = new javax.swing.JButton[shortCutLabels.length];
        
        JPanel panShortCutButtons = new JPanel();
        panShortCutButtons.setLayout(new GridLayout(1,shortCutButton.length,5,5));
        for (int i=0;i<shortCutButton.length;i++) {
            shortCutButton[i]=new javax.swing.JButton(shortCutLabels[i]);
            shortCutButton[i].addActionListener(this);
            // "button" is 6 characters long, so substring(6) in actionPerformed recovers i.
            shortCutButton[i].setActionCommand("button"+i);
            panShortCutButtons.add(shortCutButton[i]);
        }

        // text + shortcuts

        textField = new JTextField(50);
        textField.addActionListener(this);
        // Pressing Enter in the field refreshes the preview, just like the "Vorschau" button.
        textField.setActionCommand("view");    
        textField.addCaretListener(this);
        
        JPanel textPanel = new JPanel();
        textPanel.setLayout(new GridLayout(2,1,5,5));
	textPanel.setBorder(new TitledBorder(new EmptyBorder(0,0,0,0), "Text",TitledBorder.LEFT,TitledBorder.TOP));
        textPanel.add(textField);
        textPanel.add(panShortCutButtons);
        
        viewShortCutPanel.add("North",textPanel);
        viewShortCutPanel.add("Center",viewPanel);
        
        // text - shortcuts
        
        coordPanel.add("North",viewShortCutPanel);
        
        okButton = new javax.swing.JButton("OK");
        okButton.setActionCommand("ok");
        okButton.addActionListener(this);
                        
        coordPanel.add("South",okButton);
        getContentPane().add(coordPanel);
        
        // set size
        setSize(getPreferredSize());
        synchronized (getTreeLock()) { validateTree(); }
    }

    // ActionListener actions
    
    /**
    * Event trigger of action for the different buttons.
    * @param e action event
    */
    public void actionPerformed(ActionEvent e)
    {
        Element el;
        String s = e.getActionCommand();
        if (s.equals("ok")) {
            setVisible(false);
            
            if (elementComboBox.getSelectedIndex()==0) {
                el=null;
            } else {
                // Subtract 1 to skip the " frei " entry at index 0.
                el=(Element)elements.get(elementComboBox.getSelectedIndex()-1);
            }
            
            jbp.createText(coord.getWidth(),coord.getHeight(),textField.getText(),el);
            // The board gets its mouse motion events back after the text is created.
            jbp.jep.addMouseMotionListener(jbp);
            jbp.repaint();
        } else {
            if (s.startsWith("button")) {
                // pos is saved first because setText moves the caret and caretUpdate overwrites
                // pos. The new caret lands between the opening and closing tag. For example, with
                // pos 3 and tag "arc", 3+3+2 puts the caret at 8, right after "<arc>".
                int p=pos;
                textField.setText(insertTag(buttonTags[Integer.parseInt(s.substring(6))],textField.getText(),pos));
                textField.setCaretPosition(
                    p+
                    buttonTags[Integer.parseInt(s.substring(6))].length()+2);
                // Focus returns to the field so typing can continue.
                textField.requestFocus();
            } else {
                if (s.equals("view")) {
                    view.setTextString(textField.getText());
                    view.repaint();
                    textField.requestFocus();
                }
            }
        }
    }

    /**
    * Calculates the new position of the caret of the text field.
    * @param e caret update event
    */
    public void caretUpdate(CaretEvent e) {
            pos=e.getDot();
    }
    
    /**
    * Returns the defined coordinates of the text.
    * @return coordinates
    */
    public Coordinates getCoord()
    {
        return coord;
    }
    
    /**
    * Returns a vector containing the tags for the text element.
    * @return tags
    */
    public Vector getTags()
    {
        return tags;
    }
    
    /**
    * Inserts an empty tag pair into a text at the given position.
    */
    public String insertTag(String s1,String s2,int pos) {
        // pos may range from 0 to the text length inclusive. Outside that range the text comes
        // back unchanged. For example, ("value","ab",1) gives "a<value></value>b".
        if (pos>=0 && pos <s2.length()+1) {
            return s2.substring(0,pos)+"<"+s1+"></"+s1+">"+s2.substring(pos,s2.length());
        } else {
            return s2;
        }
    }

    /**
     * The board's mouse motion listener is re-added when the popup is cancelled or hidden, and
     * removed while it is shown.
     */
    public void popupMenuCanceled(PopupMenuEvent e) {
        jbp.jep.addMouseMotionListener(jbp);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        jbp.jep.addMouseMotionListener(jbp);
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        jbp.jep.removeMouseMotionListener(jbp);
    }
    
    /**
    * Defines the reference to the board.
    * @param jbp parent references 
    */
    public void setBoard(JBoardPane jbp)
    {
        this.jbp = jbp;
    }
    
    /**
    * Defines the coordinates of the text.
    * @param coord coordinates 
    */
    public void setCoord(Coordinates coord)
    {
        this.coord = coord;
    }
    
    /**
    * Defines the tags of the text.
    * @param tags tags 
    */
    public void setTags(Vector tags)
    {
        this.tags = tags;
    }
    
}
