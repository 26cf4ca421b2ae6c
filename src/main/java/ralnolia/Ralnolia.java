/*
 * A Swing applet that hosts geometry constructions, each one a JBoard internal frame on a
 * RalnoliaDesktopPane. The frames sit between a top toolbar, a switchable left toolbar of mode
 * buttons and a bottom toolbar that belongs to each board. init sets up the calculation library
 * once and reads the "ralnolia" applet parameter, either as plain text or decoded through
 * Compression. It then builds the panes and turns the text's board and control sections into
 * frames and toolbars, using the case-insensitive tag parse methods. actionPerformed dispatches
 * button presses by component name and forwards most commands to the active board as synthetic key
 * presses. The toolbar, frame and mode handlers keep activeBoard, activeBottomToolBar and the
 * static activeMode in step; in WOT mode only the first board is shown, as a bare view without
 * toolbars or desktop.
 */
package ralnolia;

import com.pririlix.expression.HSymbol;
import com.pririlix.initial.L;
import com.pririlix.initial.M;
import com.pririlix.initial.Programming;
import com.pririlix.lib.C;
import com.pririlix.lib.InitRules;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.AllPermission;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class Ralnolia extends JApplet implements KeyListener, MouseListener, MouseMotionListener,ActionListener,InternalFrameListener,ComponentListener {
    static final String version="RalnoLia Version 2 beta";
    /**
     * Every open construction frame, as JBoard, in creation order; internalFrameClosed removes a
     * closed frame and, if it was the active one, makes the last remaining entry active.
     */
    Vector board;
    /**
     * Frame whose board receives the forwarded commands; set by addBoard and
     * internalFrameActivated, and null once the last frame is closed, which the try blocks around
     * its uses absorb.
     */
    JBoard activeBoard;
    /**
     * Static, so shared by every instance in the JVM; holds the key of the last chosen ModeButton,
     * which setBoardMode, addBoard and internalFrameActivated push into boards and which
     * mouseExited uses to keep that button's border.
     */
    static int activeMode=0;
    
    /**
     * Content pane with BorderLayout: top toolbar NORTH, left toolbar WEST, desktop CENTER and the
     * active board's bottom toolbar SOUTH, which is swapped whenever the active board or its
     * bottom toolbar changes.
     */
    JPanel pane;
    
    RalnoliaDesktopPane desktopPane;
    
    JTopToolBar standardToolBar;
    LeftToolBar leftToolBar;
    /**
     * Index into allToolBarVectors of the left toolbar on show; written out as selectedlefttoolbar
     * and read back by parseControl, which falls back to 0.
     */
    int activeLeftToolBar;
    /**
     * Mirrors activeBoard.activeBottomToolBar; before the first board exists it is the empty bar
     * set in initStandardPane, so the pane.remove calls in addBoard have a bar to work on.
     */
    JBottomToolBar activeBottomToolBar;
    JTopToolBar topToolBar;
    Vector bottomToolBar;
    Vector buttons;
    /**
     * ToolBarVector list: index 0 is the standard and index 1 the simple toolbar from
     * initLeftToolBar, followed by the toolbars parseControl adds.
     */
    Vector allToolBarVectors;
    Vector feVectors;
    /**
     * Scratch list reused by initLeftToolBar and initBottomToolBars; each of them replaces it with
     * a new Vector before filling it.
     */
    Vector feVector;
        
    /**
     * Static counter used only for frame titles; each addBoard increments it, so titles keep
     * counting up after frames are closed.
     */
    static int boardIndex=0;
    
    Image pointImage;
    
    JBottomToolBar emptyBottomToolBar;
    
    /**
     * Armed by the CONTEXTHELP button; the next action then opens the help page named after the
     * pressed component instead of running it, and clears the flag.
     */
    boolean contextHelp = false;
    
    /**
     * Text of the "ralnolia" applet parameter, decoded by readParameter when it holds no plain
     * ralnolia tag, and "" when the parameter is missing.
     */
    String source;
    /**
     * Also serves as the image directory prefix, e.g. "24/"; readButtonSize only accepts a size
     * whose directory holds point.gif.
     */
    public int buttonSize=24; // Standardgröße 24 Pixel
    /**
     * True only when the AllPermission check in init passes; load and save then use file choosers,
     * otherwise the in-applet load and save frames.
     */
    boolean systemAccess=false;
    /**
     * Start location for the file choosers: user.home after a passed permission check, later the
     * path of the last chosen file, whose parent directory JFileChooser then opens.
     */
    String lastPath = new String();
    /**
     * True when the next CASCADE press should tile; every other action sets it back to true, so
     * the toggle starts again with tiling.
     */
    boolean cascade=true;
    
    /**
     * Viewer-only mode, set by readWOT from <control><wot>true</wot>; when true, init builds no
     * toolbars or desktop and parseBoards shows only the first board.
     */
    boolean wot=false;
    
    /**
     * Opens about.html in a closable internal frame the size of the desktop and tries to maximise
     * it; if building the JHtmlPane fails, the catch ends the method before the frame is added, so
     * nothing appears.
     */
    public void about() {
        JInternalFrame internalFrameHelp=new JInternalFrame();
        internalFrameHelp.setClosable(true);
        internalFrameHelp.setTitle("about:RalnoLia");
        internalFrameHelp.setIconifiable(false);
        internalFrameHelp.setResizable(false);
        internalFrameHelp.setSize(desktopPane.getSize());
        internalFrameHelp.setVisible(true);
        
        try {
            JHtmlPane localHtmlPane=new JHtmlPane("about.html", "about:RalnoLia", desktopPane.getSize());
            internalFrameHelp.getContentPane().add(localHtmlPane.getScrollPane());
            desktopPane.add(internalFrameHelp);
            
            // A vetoed maximise is ignored and the frame keeps the desktop size set above.
            try { internalFrameHelp.setMaximum(true); } catch (Exception exc) {}
            
            internalFrameHelp.show();
        } catch (Exception e) {
        }
    }
    
    /**
<p>Wenn keine erweiterten Systemrechte vorliegen (z.B. beim Aufruf
als Applet) wird man davor gewarnt.</p>
     */
    
    public void accessWarning() {
        // Same pattern as about, but the frame gets no size up front; the maximise attempt below
        // runs outside the first try and falls back to the desktop size.
        JInternalFrame internalFrameHelp=new JInternalFrame();
        internalFrameHelp.setClosable(true);
        internalFrameHelp.setTitle("Achtung: Zugriffsbeschränkung");
        internalFrameHelp.setIconifiable(false);
        internalFrameHelp.setResizable(false);
        internalFrameHelp.setVisible(true);
        
        JHtmlPane localHtmlPane=new JHtmlPane();
        
        try {
            localHtmlPane=new JHtmlPane("access.html", "Achtung: Zugriffsbeschränkung", desktopPane.getSize());
            internalFrameHelp.getContentPane().add(localHtmlPane.getScrollPane());
            desktopPane.add(internalFrameHelp);
            internalFrameHelp.show();
        } catch (Exception e) {
        }
        
        try { internalFrameHelp.setMaximum(true); } catch (Exception exc) {internalFrameHelp.setSize(desktopPane.getSize());}
    }
    
    /**
<p>Abfangen von ActionEvents, z.B. wenn Buttons gedrückt werden.</p>
<p>
 <UL>
 <LI>"TOOLBAR" aktiviert eine andere, nicht-aktive Toolbar</LI>
 <LI>"OPEN" ließt eine Datei ein</LI>
  <LI>"TOOLBARCONFIG" zeigt die Dialogbox zum Konfigurieren der Toolbars</LI>
  <LI>"MODE" wechselt den Bearbeitungsmodus und führt alle weiteren Aktionen beim Wechsel durch</LI>
  <LI>"ZOOMIN" vergrößert</LI>
  <LI>"ZOOMOUT" verkleinert</LI>
 </UL>
 Bei den Navigationsknöpfen Pfeil links, rechts, oben, unten wird das Koordinatensystem verschoben.
 </p>
     */
    public void actionPerformed(ActionEvent e) {
        // Dispatch is by the source component's name, so every button routed here must carry a
        // name; exact names are compared, except for the CASCADE, MODE and TOOLBAR prefixes.
        if (contextHelp) {                                                      // wenn die Kontexthilfe angefordert wurde
            contextHelp(((Component)e.getSource()).getName());
            // The press has already flipped the toggle, so flipping it again undoes the action's
            // visible state. Mode buttons show the board's mode again instead.
            if ((e.getSource() instanceof JToggleButton) && (! (e.getSource() instanceof ModeButton))) // bei Toggle-Buttons, die keine Modi definieren, den Zustand vor dem Hilfeaufruf wiederherstellen
                ((AbstractButton)e.getSource()).setSelected(!((AbstractButton)e.getSource()).isSelected());
            else if (e.getSource() instanceof ModeButton) try {
                leftToolBar.changeMode(activeBoard);
                activeBottomToolBar.changeMode(activeBoard);
            } catch (Exception exc) {} // Null pointer exception zu unterdrücken
            // Help covers a single press; the next action runs normally again.
            contextHelp=false;
            return;
        }
        
        // Example: with cascade true the first press tiles and clears the flag, the second
        // cascades and sets it again.
        if (((Component)e.getSource()).getName().startsWith("CASCADE")) {
            if (cascade) {
                desktopPane.tileWindows();
                cascade=false;
            } else {
                desktopPane.cascadeWindows();
                cascade=true;
            }
            return;
        } else // Setze cascade immer wieder auf true, wenn wieder gelegt wird.
            cascade=true;
        
        // The source is cast to JButton to paint its border, so CONTEXTHELP must be a JButton; the
        // painted border marks that help is armed.
        if (((Component)e.getSource()).getName().equals("CONTEXTHELP")) {         // wenn die Kontexthilfe angefordert wurde
            contextHelp=true;
            ((JButton)e.getSource()).setBorderPainted(true);
            return;
        }
        
        /**
         * Neues Board erzeugen
         */
        
        if (((Component)e.getSource()).getName().equals("newBoard")) {      //wenn ein neues Konstruktionsfenster angefordert wurde
            addBoard();
            return;
        }
        
        /**
         * Aktives Board in ein neues Board kopieren
         */
        
        if (((Component)e.getSource()).getName().equals("copyBoard")) {
            copyBoard();
            return;
        }
        
        if (((Component)e.getSource()).getName().equals("storeBoard")) {       // aktuelle Konstruktion speichern
            try {
                // Storing is done by the board's own Ctrl+F key handler; the button is marked
                // selected only if that key press returned normally.
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,Event.CTRL_MASK,KeyEvent.VK_F));
                ((AbstractButton)e.getSource()).setSelected(true);
            } catch (Exception exc) {}
            return;
        }
        
        if (((Component)e.getSource()).getName().equals("recallBoard")) {      // aktuelle Konstruktion wiederherstellen
            try {
                // Restores through the board's Ctrl+R handler, then lets the bottom toolbar read
                // its state back from the restored board.
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,Event.CTRL_MASK,KeyEvent.VK_R));
                activeBottomToolBar.changeState(activeBoard);
            } catch (Exception exc) {} // Null pointer exception zu unterdrücken (alle Boards geschlossen)
            return;
        }
        
        if (((Component)e.getSource()).getName().equals("toSVG")) {
            if (activeBoard!=null) toSVG(); // sonst sind alle Boards geschlossen
            return;
        }
        
        if (((Component)e.getSource()).getName().equals("TOOLBARCONFIG")) {       // wenn der Toolbarmodus angefordert wurde
            toolBarConfig();
            return;
        }
        
        if (((Component)e.getSource()).getName().equals("OPEN")) {       // wenn der Öffnen-Modus angefordert wurde
            load();
            return;
        }
        
        if (((Component)e.getSource()).getName().equals("SAVE")) {       // wenn das Speichern angefordert wurde
            save();
            return;
        }
        
        if (((Component)e.getSource()).getName().equals("INFO")) {       // wenn die Info angefordert wurde
            about();
            return;
        }
        
        
        // Every remaining command needs an active board; with none, requestFocus throws and the
        // catch at the end swallows it, so the press has no effect.
        try {
            activeBoard.board.requestFocus(); // das aktive Board sollte den Fokus erhalten
            
            // UNDO and REDO map to the board's Ctrl+Z and Ctrl+Y handlers.
            if (((Component)e.getSource()).getName().equals("UNDO")) {
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,Event.CTRL_MASK,KeyEvent.VK_Z));
                return;
            }
            
            if (((Component)e.getSource()).getName().equals("REDO")) {
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,Event.CTRL_MASK,KeyEvent.VK_Y));
                return;
            }
            
            // Any name starting with MODE is cast to ModeButton, so such names must belong to
            // ModeButtons, or the catch ends the action. Choosing the mode the board already has
            // does nothing. No return follows, and none of the later name tests can match a MODE
            // name.
            if (((Component)e.getSource()).getName().startsWith("MODE") && (activeBoard.board.modus!=((ModeButton)e.getSource()).bEvent.key)) { // wenn ein neuer Modus angefordert wurde
                // The static activeMode keeps the choice for boards created or activated later.
                activeMode=((ModeButton)e.getSource()).bEvent.key;
                
                setBoardMode(activeMode); // alle Boards in gleichen Mode
                
                // Both toolbars move their selection marks to the new mode before the board is
                // reset.
                activeBottomToolBar.changeMode(activeBoard);
                leftToolBar.changeMode(activeBoard); // andere Button versetzen
                
                activeBoard.board.reset();
            }
            
            // Zoom keys go without modifier: plus enlarges and minus shrinks; ZOOM100 and ZOOMALL
            // send Ctrl+5 and Ctrl+A.
            if (((Component)e.getSource()).getName().equals("ZOOMIN")) {
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,0,KeyEvent.VK_PLUS));
                return;
            }
            
            if (((Component)e.getSource()).getName().equals("ZOOMOUT")) {
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,0,KeyEvent.VK_MINUS));
                return;
            }
            
            if (((Component)e.getSource()).getName().equals("ZOOM100")) {
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,Event.CTRL_MASK,KeyEvent.VK_5));
                return;
            }
            
            if (((Component)e.getSource()).getName().equals("ZOOMALL")) {
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,Event.CTRL_MASK,KeyEvent.VK_A));
                return;
            }
            
            // The codes 5000, 5001 and 5002 are not KeyEvent constants; these buttons work only
            // through the board's keyPressed checking for exactly these numbers together with
            // CTRL_MASK.
            if (((Component)e.getSource()).getName().equals("PLAYSLIDER")) {
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,Event.CTRL_MASK,5000));
                return;
            }
            
            if (((Component)e.getSource()).getName().equals("STOPSLIDER")) {
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,Event.CTRL_MASK,5001));
                return;
            }
            
            if (((Component)e.getSource()).getName().equals("PAUSESLIDER")) {
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,Event.CTRL_MASK,5002));
                return;
            }
            
            // Verschiebe das gesamte Koordinatensystem
            if (((Component)e.getSource()).getName().equals("LEFT")) {
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,0,KeyEvent.VK_LEFT));
                return;
            }
            if (((Component)e.getSource()).getName().equals("RIGHT")) {
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,0,KeyEvent.VK_RIGHT));
                return;
            }
            if (((Component)e.getSource()).getName().equals("UP")) {
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,0,KeyEvent.VK_UP));
                return;
            }
            if (((Component)e.getSource()).getName().equals("DOWN")) {
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,0,KeyEvent.VK_DOWN));
                return;
            }
            
            // Background, grid and snap use Ctrl+J, Ctrl+W and Ctrl+E, while COORDINATES and TRACE
            // send the non-KeyEvent codes 316321 and 123594 with CTRL_MASK.
            if (((Component)e.getSource()).getName().equals("HTMLBACKGROUND")) {
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,Event.CTRL_MASK,KeyEvent.VK_J));
                return;
            }
            if (((Component)e.getSource()).getName().equals("COORDINATES")) {
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,Event.CTRL_MASK,316321));
                return;
            }
            if (((Component)e.getSource()).getName().equals("GRID")) {
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,Event.CTRL_MASK,KeyEvent.VK_W));
                return;
            }
            
            if (((Component)e.getSource()).getName().equals("TRACE")) {
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,Event.CTRL_MASK,123594));
                return;
            }
            
            if (((Component)e.getSource()).getName().equals("SNAPTOGRID")) {
                activeBoard.board.keyPressed(new KeyEvent(this,KeyEvent.KEY_PRESSED,0,Event.CTRL_MASK,KeyEvent.VK_E));
                return;
            }
            
            // Matches the bottom toolbar names such as "TOOLBARSAVE"; "TOOLBARCONFIG" was already
            // handled above, so it never reaches here, and an unknown name changes nothing in
            // switchBottomToolBar.
            if (((Component)e.getSource()).getName().startsWith("TOOLBAR")) { // wenn eine Toolbar gedrückt wurde
                
                // Versetze Board und Topbar
                switchBottomToolBar(((Component)e.getSource()).getName());
                
                return;
            }
            
        } catch (Exception exc) {}
        
    }
    
    
    /**
     * Creates an empty construction frame and makes it active. The frame's name is the list size
     * before adding, e.g. "2" when two frames exist, and its title uses the ever-growing
     * boardIndex. The order is fixed: the old frame and bottom toolbar are released, and the new
     * frame becomes activeBoard before initBottomToolBars, which writes into it. Each frame's
     * preferred size is then pinned to its current size, because the desktop's FlowLayout sizes
     * children by preferred size.
     */
    public void addBoard() {
        
        boardIndex++;
        
        board.addElement(new JBoard(this, new Integer(board.size()).toString(), new StringBuffer().append(" Konstruktion ").append(boardIndex).toString(), 350, 300));
        
        // On the first call activeBoard is null and the exception is ignored.
        try {
            activeBoard.setActive(false);
        } catch(Exception e) {
        }
        
        try {
            // Takes the previous bottom toolbar out of SOUTH; a failure here is ignored.
            pane.remove(activeBottomToolBar.toolBar);
        } catch (Exception e) {}
        
        // neue aktive Konstruktion
        pane.doLayout();
        // The new frame is the element just appended.
        activeBoard=(JBoard)(board.get(board.size()-1));
        
        // Setze MinimumSize auf 150x150
        activeBoard.setMinimumSize(new Dimension(150,150));
        
        // neue Toolbars erzeugen
        initBottomToolBars();
        
        // From here the applet's bottom toolbar is the new board's first bar, TOOLBARLOOKANDFEEL.
        activeBottomToolBar=activeBoard.activeBottomToolBar;
        
        // neues Board in Fenster einsetzen
        
        desktopPane.add(activeBoard,activeBoard.getName());
        // aktivieren der kommenden Internal Frame
        activeBoard.setActive(true);
        
        // Neusetzen der Preferred Size aller JInternalFrames
        for (int i=0;i<board.size();i++) {
            ((JBoard)board.get(i)).setPreferredSize(((JBoard)board.get(i)).getSize());
            
        }
        
        pane.add(activeBottomToolBar.toolBar,BorderLayout.SOUTH);
        activeBoard.setActive(true);
        // Resizing this frame now triggers componentResized, which reshows the toolbars.
        activeBoard.addComponentListener(this);
        
        // Einstellen der Modesbuttons auf den jetzigen Zustand
        topToolBar.changeState();
        
        // setze den Modus auf den zuletzt aktiven, sorge damit auch für alle Seiteneffekte
        activeBoard.board.setModus(activeMode);
        // The board's mode is set first, so both toolbars mark the last-used mode; the bottom bar
        // runs changeMode once more after its own layout.
        leftToolBar.changeMode(activeBoard);
        activeBottomToolBar.changeMode(activeBoard);
        topToolBar.changeState();
        activeBottomToolBar.toolBar.doLayout();
        activeBottomToolBar.changeMode(activeBoard);
        // Für External Accesse auf den boardNamen
        C.boardName=activeBoard.name;
        
        
    }
    
    /**
     * Same steps as addBoard, but the new JBoard is built from construction text as produced by a
     * board's write(); copyBoard uses it. The old bar is found through activeBoard instead of the
     * field, and the closing changeMode pass after the bar's layout is left out.
     */
    public void addBoard(String boardSource) {
        boardIndex++;
        board.addElement(new JBoard(this, new Integer(board.size()).toString(), new StringBuffer().append(" Konstruktion ").append(boardIndex).toString(), 350, 300, boardSource));
        
        try {
            activeBoard.setActive(false);
        } catch(Exception e) {
        }
        
        try {
            pane.remove(activeBoard.activeBottomToolBar.toolBar);
        } catch (Exception e) {
        }
        
        // neue aktive Konstruktion
        pane.doLayout();
        activeBoard=(JBoard)(board.get(board.size()-1));
        
        // Setze MinimumSize auf 150x150
        activeBoard.setMinimumSize(new Dimension(150,150));
        
        // neue Toolbars erzeugen
        initBottomToolBars();
        
        activeBottomToolBar=activeBoard.activeBottomToolBar;
        
        // neues Board in Fenster einsetzen
        desktopPane.add(activeBoard, activeBoard.getName());
        // aktivieren der kommenden Internal Frame
        activeBoard.setActive(true);
        
        activeBoard.addComponentListener(this);
        
        // Neusetzen der Preferred Size aller JInternalFrames
        for (int i=0;i<board.size();i++) {
            ((JBoard)board.get(i)).setPreferredSize(((JBoard)board.get(i)).getSize());
        }
        
        // Added only after the frame is active, so the pane shows the new board's bar.
        pane.add(activeBoard.activeBottomToolBar.toolBar, BorderLayout.SOUTH);
        activeBoard.setActive(true);
        
        // setze den Modus auf den zuletzt aktiven, sorge damit auch für alle Seiteneffekte
        activeBoard.board.setModus(activeMode);
        leftToolBar.changeMode(activeBoard);
        activeBottomToolBar.changeMode(activeBoard);
        topToolBar.changeState();
        // Für External Accesse auf den boardNamen
        C.boardName=activeBoard.name;
    }
    
    public void componentHidden(ComponentEvent e) {}
    public void componentMoved(ComponentEvent e) {}
    /**
     * Registered on the applet and on each board frame. For the applet itself the three toolbars
     * are also taken out of the desktop pane; in every case each toolbar then runs
     * showAllComponents and the applet is repainted.
     */
    public void componentResized(ComponentEvent e) {
        if (e.getSource() instanceof Ralnolia) {
            desktopPane.remove(leftToolBar.toolBar);
            desktopPane.remove(activeBottomToolBar.toolBar);
            desktopPane.remove(topToolBar.toolBar);
        }
        leftToolBar.showAllComponents();
        activeBottomToolBar.showAllComponents();
        topToolBar.showAllComponents();
        repaint();
    }
    
    public void componentShown(ComponentEvent e) {}
    
    /**
     * Shows the help page for a component name: "help" plus the lower-case name plus ".html", e.g.
     * ZOOMIN gives helpzoomin.html. If that page fails to load, also for a null name, nohelp.html
     * is tried; if that fails too, the empty default JHtmlPane is used.
     */
    public void contextHelp(String name) {
        JInternalFrame internalFrameHelp=new JInternalFrame();
        internalFrameHelp.setClosable(true);
        // The frame icon is geologoa.gif, the same image internalFrameActivated gives the active
        // board.
        internalFrameHelp.setFrameIcon(new ImageIcon(getClass().getResource("geologoa.gif")));
        internalFrameHelp.setTitle("HILFE");
        internalFrameHelp.setIconifiable(true);
        internalFrameHelp.setResizable(true);
        internalFrameHelp.setMaximizable(true);
        internalFrameHelp.setSize(desktopPane.getSize());
        internalFrameHelp.setVisible(true);
        
        JHtmlPane localHtmlPane=new JHtmlPane();
        
        try {
            localHtmlPane=new JHtmlPane(new StringBuffer().append("help").append(name.toLowerCase()).append(".html").toString(), "about:RalnoLia", desktopPane.getSize());
        } catch (Exception e) {
            try {
                localHtmlPane=new JHtmlPane("nohelp.html", "about:RalnoLia", desktopPane.getSize());
            } catch (Exception e2) {
            }
        }
        
        try {
            internalFrameHelp.getContentPane().add(localHtmlPane.getScrollPane());
            desktopPane.add(internalFrameHelp);
            internalFrameHelp.show();
        } catch (Exception exc) {}
    }
    
    /**
     * Kopiert die Konstruktion des aktiven Boards in ein neues Board
     */
    
    public void copyBoard() {
        
        // The active board's write() output becomes the source of a new frame; with no active
        // board the exception is swallowed and nothing opens.
        try {
            
            addBoard(activeBoard.board.write());
            
        } catch (Exception e) {}
        
    }
    
    public String getAppletInfo() {
        return "ralnolia\n\nInsert the type's description here.\nCreation date: (30.05.00 13:59:14)\n@author: \n";
    }
    
    
    /**
     * Gibt die Zeichenkette aus, aus der Ralnolia gestartet wurde (&lt;ralnolia&gt;...&lt;/ralnolia&gt;)
     * @return gibt die Zeichenkette zurück, aus der Ralnolia gestartet wurde
     */
    
    public String getSource() {
        return source;
    }
    
    private void handleException(Throwable cause) {
    }
    
    /**
     * Initialisiert das Rechensystem, liest die Parameter und baut die Oberfläche auf.
     */
    
    public void init() {
        try {
            // C.initialized is checked first, so the calculation library and its rule sets are set
            // up only once per JVM, even when several applet instances start.
            if (!C.initialized) {
                C.init();
                new M().evaluate(null);
                new L().evaluate(null);
                new Programming().evaluate(null);
                try {
                  // A failing InitRules step is ignored; the function list is still sorted
                  // afterwards.
                  C.EV(InitRules.init(InitRules.larr,InitRules.barr));
                } catch (Throwable t) {;}
                HSymbol.sortFunctions();
            }
        } catch (Throwable ivjExc) {
            // Any failure in the block ends here, and the flag is set after it anyway, so the
            // set-up is not tried a second time.
            handleException(ivjExc);
        }
        // all initialization already done
        C.initialized = true;
        
        setName("ralnolia");
        
        pane=new JPanel();
        board=new Vector();
        
        // read ralnolia parameter
        readWOT(getParameter("ralnolia"));
        
        // readWOT has just decided the mode; in WOT mode no toolbars or desktop are built, and
        // parseBoards lays out the view instead.
        if (!wot) {
            initStandardPane(); // setzt ein Standardpane ins Applet
            pane.setVisible(true);
            desktopPane.reallyDoLayout();
            resizeComponents();
        }
        
        // initiale Parseroperationen
        readParameter();
        
        // readParameter has parsed the parameter's boards; if it held none, one empty board is
        // opened so there is an active board.
        if (!wot) {
            if (board.size()==0)
                addBoard();
            
            addComponentListener(this);
            
            // systemAccess becomes true only if checkPermission returns; a SecurityException
            // leaves it false and the access warning is shown.
            try {
                SecurityManager sm=new SecurityManager();
                sm.checkPermission(new AllPermission());
                systemAccess=true;
                lastPath=System.getProperty("user.home");
            } catch (Exception exc) {
            }
            
            if (!systemAccess) accessWarning(); // warne davor, dass nicht geladen und gespeichert werden kann
            addComponentListener(this); // Neuanordnen bei der Größenänderungen des Applets
            
            // Bei Änderungen neu anordnen
            makeLayout();
            
        }
    }
    
    /**
     * Builds the bottom toolbar elements for the active board, with separators between groups. Two
     * JBottomToolBars, TOOLBARLOOKANDFEEL and TOOLBARSAVE, are made from the same element list and
     * appended to activeBoard.bottomToolBar, and the first also becomes the board's active bar.
     * activeBoard must be set before the call.
     */
    public void initBottomToolBars() {
        feVector=new Vector();
        
        /**
         * Edit-Modus
         */
        
        feVector.addElement(new FrontendElement("edit.gif",buttonSize,"MODEEDIT","ModeButton","Eigenschaften ändern","EDIT","CONTROL"));
        // Separator elements carry only the button size; all their other fields are null.
        feVector.addElement(new FrontendElement(null,buttonSize,null,"Separator",null,null,null));
        
        /**
         * Zoom-Modus
         */
        
        feVector.addElement(new FrontendElement("zoom100.gif",buttonSize,"ZOOM100","JButton","Zoom auf 100 %","ZOOM100","CONTROL"));
        feVector.addElement(new FrontendElement("zoomall.gif",buttonSize,"ZOOMALL","JButton","alles Anzeigen","ZOOMALL","CONTROL"));
        feVector.addElement(new FrontendElement("zoomin.gif",buttonSize,"ZOOMIN","JButton","vergrößern","ZOOMIN","CONTROL"));
        feVector.addElement(new FrontendElement("zoomout.gif",buttonSize,"ZOOMOUT","JButton","verkleinern","ZOOMOUT","CONTROL"));
        feVector.addElement(new FrontendElement("zoom.gif",buttonSize,"MODEZOOMBOX","ModeButton","Bereich zoomen","ZOOMBOX","CONTROL"));
        feVector.addElement(new FrontendElement(null,buttonSize,null,"Separator",null,null,null));
        
        /**
         * Verschieben des gesamten Koordinatensystems
         */
        
        feVector.addElement(new FrontendElement("origin.gif",buttonSize,"MODEORIGIN","ModeButton","Ansicht verschieben","ORIGIN","CONTROL"));
        feVector.addElement(new FrontendElement(null,buttonSize,null,"Separator",null,null,null));
        
        /**
         * Koordinatenachsen anzeigen/Gitter anzeigen/Einrasten im Gitter
         */
        
        feVector.addElement(new FrontendElement("coordinates.gif",buttonSize,"COORDINATES","JToggleButton","Koordinatenachsen","COORDINATES","NO","coord"));
        feVector.addElement(new FrontendElement("grid.gif",buttonSize,"GRID","JToggleButton","Gitter","GRID","NO","coordGrid"));
        feVector.addElement(new FrontendElement("snap.gif",buttonSize,"SNAPTOGRID","JToggleButton","einrasten","SNAPTOGRID","CONTROL","toCoord"));
        feVector.addElement(new FrontendElement(null,buttonSize,null,"Separator",null,null,null));
        
        /**
         * Trace löschen
         */
        
        feVector.addElement(new FrontendElement("trace.gif",buttonSize,"TRACE","JButton","Spuren löschen","TRACE","CONTROL"));
        
        
        /**
         * Erzeugen der beiden Bottom-Toolbars
         */
        
        activeBoard.activeBottomToolBar=new JBottomToolBar(this, "TOOLBARLOOKANDFEEL", feVector);
        // Both bars are given the same element list; switchBottomToolBar later picks between them
        // by name.
        activeBoard.bottomToolBar.addElement(activeBoard.activeBottomToolBar);
        activeBoard.bottomToolBar.addElement(new JBottomToolBar(this, "TOOLBARSAVE", feVector));
    }
    
    /**
     * The desktop uses a custom desktop manager and a leading-aligned FlowLayout, which is why
     * addBoard pins each frame's preferred size.
     */
    public void initDesktopPane() {
        desktopPane=new RalnoliaDesktopPane();
        desktopPane.setDesktopManager(new RalnoliaDesktopManager(desktopPane));
        desktopPane.setLayout(new FlowLayout(FlowLayout.LEADING));
        desktopPane.setName("ralnoliaDesktopPane");
    }
    
    
    /**
     * Initialisiert die Left Toolbar mit vordefinierten Buttonvectoren
     */
    
    public void initLeftToolBar() {
        // A fresh Vector is needed for every section, because the section list keeps the Vector
        // object itself.
        feVector=new Vector();
        
        /**
         * Standard-Toolbar
         */
        
        ToolBarVector standardVector=new ToolBarVector();
        
        /* Section 1 - Punkte bewegen */
        
        feVector.addElement(new FrontendElement("move.gif",buttonSize,"MODEMOVE","ModeButton","Punkte bewegen","MOVE","CONTROL"));
        
        standardVector.addElement(feVector);
        
        /**
         * Section 2
         */
        feVector=new Vector();
        feVector.addElement(new FrontendElement(null,buttonSize,null,"Separator",null,null,null));
        
        standardVector.addElement(feVector);
        
        /**
         * Section 3
         */
        feVector=new Vector();
        feVector.addElement(new FrontendElement("point.gif",buttonSize,"MODEPOINT","ModeButton","Punkt","POINT","CONTROL"));
        feVector.addElement(new FrontendElement("midpoint.gif",buttonSize,"MODEMIDPOINT","ModeButton","Mittelpunkt","MIDPOINT","CONTROL"));
        feVector.addElement(new FrontendElement("perpendicularfootpoint.gif",buttonSize,"MODEPERPENDICULERFOOTPOINT","ModeButton","Lot-Fußpunkt","FOOTPOINT","CONTROL"));
        feVector.addElement(new FrontendElement("circumcenterpoint.gif",buttonSize,"MODECIRCLEMIDPOINT","ModeButton","Umkreismittelpunkt","CIRCUMCENTERPOINT","CONTROL"));
        feVector.addElement(new FrontendElement("parallelogrampoint.gif",buttonSize,"MODEPARALELOGRAMPOINT","ModeButton","Parallelogrammpunkt","PARALLELPOINT","CONTROL"));
        feVector.addElement(new FrontendElement("caspoint.gif",buttonSize,"MODECASPOINT","ModeButton","(x ; y)-Punkt","CASPOINT","CONTROL"));
        
        standardVector.addElement(feVector);
        
        /**
         * Section 4
         */
        feVector=new Vector();
        // Play and stop sit next to the slider mode; their names match the PLAYSLIDER and
        // STOPSLIDER branches of actionPerformed.
        feVector.addElement(new FrontendElement("slider.gif",buttonSize,"MODESLIDER","ModeButton","Gleiter","SLIDER","CONTROL"));
        feVector.addElement(new FrontendElement("play.gif",buttonSize,"PLAYSLIDER","JButton","Animation starten","PLAYSLIDER","CONTROL"));
        feVector.addElement(new FrontendElement("stop.gif",buttonSize,"STOPSLIDER","JButton","Animation anhalten","STOPSLIDER","CONTROL"));
        
        standardVector.addElement(feVector);
        
        /**
         * Section 5
         */
        feVector=new Vector();
        feVector.addElement(new FrontendElement("straight.gif",buttonSize,"MODESTRAIGHTLINE","ModeButton","Gerade","STRAIGHTLINE","CONTROL"));
        feVector.addElement(new FrontendElement("line.gif",buttonSize,"MODELINE","ModeButton","Strecke","LINE","CONTROL"));
        feVector.addElement(new FrontendElement("linelast.gif",buttonSize,"MODELINEOVERLAST","ModeButton","Halbgerade","LINEOVERLAST","CONTROL"));
        feVector.addElement(new FrontendElement("bisection.gif",buttonSize,"MODEBISECTION","ModeButton","Winkelhalbierende","ANGLEDIVIDER","CONTROL"));
        feVector.addElement(new FrontendElement("perpendicular.gif",buttonSize,"MODEPERPENDICULAR","ModeButton","Senkrechte","PERPENDICULAR","CONTROL"));
        feVector.addElement(new FrontendElement("lot.gif",buttonSize,"MODELOT","ModeButton","Lot","LOT","CONTROL"));
        feVector.addElement(new FrontendElement("parallel.gif",buttonSize,"MODEPARALLELLINE","ModeButton","Parallele","PARALLEL","CONTROL"));
        
        standardVector.addElement(feVector);
        
        /**
         * Section 6
         */
        feVector=new Vector();
        feVector.addElement(new FrontendElement("circle.gif",buttonSize,"MODECIRCLE","ModeButton","Kreis","CIRCLE","CONTROL"));
        feVector.addElement(new FrontendElement("radius.gif",buttonSize,"MODECIRCLERADIUS","ModeButton","Kreis mit gegebenem Radius","CIRCLERADIUS","CONTROL"));
        feVector.addElement(new FrontendElement("perimeter.gif",buttonSize,"MODEPERIMETER","ModeButton","Umkreis","CIRCUMCENTER","CONTROL"));
        
        standardVector.addElement(feVector);
        
        /**
         * Section 7
         */
        feVector=new Vector();
        feVector.addElement(new FrontendElement("vector.gif",buttonSize,"MODEVECTOR","ModeButton","Pfeil","ARROW","CONTROL"));
        feVector.addElement(new FrontendElement("parallelvector.gif",buttonSize,"MODEPARALLELVECTOR","ModeButton","Stellvertreter","ARROWCLONE","CONTROL"));
        
        standardVector.addElement(feVector);
        
        /**
         * Section 8
         */
        feVector=new Vector();
        feVector.addElement(new FrontendElement("intersection.gif",buttonSize,"MODEINTERSECTION","ModeButton","Schnitt","INTERSECTION","CONTROL"));
        
        standardVector.addElement(feVector);
        
        /**
         * Section 9
         */
        feVector=new Vector();
        feVector.addElement(new FrontendElement("polygon.gif",buttonSize,"MODEPOLYGON","ModeButton","Polygon","POLYGON","CONTROL"));
        
        standardVector.addElement(feVector);
        
        /**
         * Section 10
         */
        feVector=new Vector();
        feVector.addElement(new FrontendElement(null,buttonSize,null,"Separator",null,null,null)); // Separator als Abgrenzung
        
        standardVector.addElement(feVector);
        
        /**
         * Section 11
         */
        feVector=new Vector();
        feVector.addElement(new FrontendElement("graph.gif",buttonSize,"MODEGRAPH","ModeButton","Funktionsgraph","GRAPH","CONTROL"));
        
        standardVector.addElement(feVector);
        
        /**
         * Section 12
         */
        feVector=new Vector();
        feVector.addElement(new FrontendElement(null,buttonSize,null,"Separator",null,null,null));
        
        standardVector.addElement(feVector);
        
        /**
         * Section 13
         */
        feVector=new Vector();
        feVector.addElement(new FrontendElement("text.gif",buttonSize,"MODETEXT","ModeButton","Text-/Messungs-/Berechnungsfeld","TEXT","CONTROL"));
        
        standardVector.addElement(feVector);
        
        /**
         * Section 14
         */
        feVector=new Vector();
        feVector.addElement(new FrontendElement(null,buttonSize,null,"Separator",null,null,null));
        
        standardVector.addElement(feVector);
        
        /**
         * Section 15
         */
        feVector=new Vector();
        feVector.addElement(new FrontendElement("groupon.gif",buttonSize,"MODEGROUPON","ModeButton","Gruppieren","GROUPON","CONTROL"));
        feVector.addElement(new FrontendElement("groupoff.gif",buttonSize,"MODEGROUPOFF","ModeButton","Gruppierung aufheben","GROUPOFF","CONTROL"));
        
        standardVector.addElement(feVector);
        
        /**
         * ToolBar komplettieren und an Vectoren einsetzen
         */
        
        standardVector.setType("INTERNAL");
        standardVector.setName("Standard-Toolbar");
        standardVector.setDescription("Toolbar mit allen möglichen Menüeinträgen");
        standardVector.setStandardMode("POINT");
        allToolBarVectors=new Vector();
        allToolBarVectors.add(standardVector);
        
        
        /**
         * Einfach-Toolbar
         */
        
        feVector=new Vector();
        ToolBarVector simpleVector=new ToolBarVector();
        
        /* Section 1 - Punkte bewegen */
        
        feVector.addElement(new FrontendElement("move.gif",buttonSize,"MODEMOVE","ModeButton","Punkte bewegen","MOVE","CONTROL"));
        
        simpleVector.addElement(feVector);
        
        /**
         * Section 2
         */
        feVector=new Vector();
        feVector.addElement(new FrontendElement(null,buttonSize,null,"Separator",null,null,null));
        
        simpleVector.addElement(feVector);
        
        /**
         * Section 3 - Point
         */
        feVector=new Vector();
        feVector.addElement(new FrontendElement("point.gif",buttonSize,"MODEPOINT","ModeButton","Punkt","POINT","CONTROL"));
        
        simpleVector.addElement(feVector);
        
        /**
         * Section 4 - Gerade
         */
        
        
        feVector=new Vector();
        feVector.addElement(new FrontendElement("straight.gif",buttonSize,"MODESTRAIGHTLINE","ModeButton","Gerade","STRAIGHTLINE","CONTROL"));
        
        simpleVector.addElement(feVector);
        
        
        /**
         * Section 5 - Strecke
         */
        
        
        feVector=new Vector();
        feVector.addElement(new FrontendElement("line.gif",buttonSize,"MODELINE","ModeButton","Strecke","LINE","CONTROL"));
        
        simpleVector.addElement(feVector);
        
        /**
         * Section 6 - Kreis
         */
        
        
        feVector=new Vector();
        feVector.addElement(new FrontendElement("circle.gif",buttonSize,"MODECIRCLE","ModeButton","Kreis","CIRCLE","CONTROL"));
        
        simpleVector.addElement(feVector);
        
        /**
         * Section 7 - Schnitt
         */
        
        
        feVector=new Vector();
        feVector.addElement(new FrontendElement("intersection.gif",buttonSize,"MODEINTERSECTION","ModeButton","Schnitt","INTERSECTION","CONTROL"));
        
        simpleVector.addElement(feVector);
        
        
        /**
         * ToolBar komplettieren und an Vectoren einsetzen
         */
        
        feVector=new Vector();
        
        simpleVector.setType("INTERNAL");
        simpleVector.setName("einfache Toolbar");
        simpleVector.setDescription("Toolbar wenigen Einträgen");
        simpleVector.setStandardMode("POINT");
        allToolBarVectors.add(simpleVector);
        
        // Standardtoolbar ist aktiv
        activeLeftToolBar=0;
        // LeftToolBar builds its buttons from the standard vector, and activeMode then takes that
        // toolbar's standard mode, POINT.
        leftToolBar=new LeftToolBar((ToolBarVector)allToolBarVectors.get(activeLeftToolBar),this);
        activeMode=leftToolBar.standardMode;
    }
    
    /**
     * Builds the full editing layout. readButtonSize must run before any toolbar is made, because
     * every FrontendElement is created with buttonSize. The empty bottom bar stands in until the
     * first board supplies one.
     */
    public void initStandardPane() {
        if (!wot) {
            pane.setName("ralnoliaStandardPane");
            
            pane.setLayout(new BorderLayout());
            setContentPane(pane);
            
            // Fills the applet's current size before the parts are added.
            pane.setSize(getSize());
            
            // lese die Buttonsize
            readButtonSize(getParameter("ralnolia"));
            
            initDesktopPane();
            
            // Initialisieren der Left Toolbar
            initLeftToolBar();
            
            // Eine leere Bottom Toolbar
            emptyBottomToolBar=new JBottomToolBar();
            activeBottomToolBar=emptyBottomToolBar; // aktive Bottom Toolbar
            
            // Initialisieren der Top Toolbar
            topToolBar = new JTopToolBar(this);
            
            // Zusammenbauen des Ganzen
            pane.add(topToolBar.toolBar, BorderLayout.NORTH);
            pane.add(leftToolBar.toolBar, BorderLayout.WEST);
            pane.add(desktopPane, BorderLayout.CENTER);
            
            pane.doLayout();
        }
    }
    
    /**
     * Called when a board frame becomes the selected frame. The old frame gets the plain icon and
     * the new one the active icon, and the bottom toolbar in SOUTH is swapped for the new board's
     * bar. The shared activeMode is pushed into the new board, so every board follows the same
     * mode. Expects activeBoard and activeBottomToolBar to be set.
     */
    public void internalFrameActivated(javax.swing.event.InternalFrameEvent e) {
        activeBoard.setFrameIcon(new ImageIcon(this.getClass().getResource("geologona.gif")));
        
        pane.remove(activeBottomToolBar.toolBar);
        pane.doLayout();
        activeBoard=(JBoard)e.getSource();
        
        activeBoard.setFrameIcon(new ImageIcon(this.getClass().getResource("geologoa.gif")));
        
        activeBottomToolBar=activeBoard.activeBottomToolBar;
        
        pane.add(activeBottomToolBar.toolBar, BorderLayout.SOUTH);
        // Focus goes to the board so keyboard input reaches its handler.
        activeBoard.board.requestFocus();
        pane.doLayout();
        activeBottomToolBar.showAllComponents();
        // setze den Modus auf den des aktuell aktiven Modus
        activeBoard.board.setModus(activeMode);
        
        // Einstellen der Modesbuttons auf den jetzigen Zustand
        topToolBar.changeState();
        // Für External Accesse auf den boardNamen
        C.boardName=activeBoard.name;
        // The bar syncs its mode marks only after it is back in the pane, followed by its own
        // layout.
        activeBottomToolBar.changeMode(activeBoard);
        activeBottomToolBar.toolBar.doLayout();
    }
    
    /**
     * Drops the closed frame from the list. If it was the active one, the most recently created
     * remaining frame becomes active; when none is left, lastElement throws and activeBoard
     * becomes null, which toSVG checks and the try blocks in actionPerformed absorb.
     */
    public void internalFrameClosed(InternalFrameEvent e) {
        
        board.remove(e.getSource());
        
        if (((JBoard)e.getSource()).equals(activeBoard)) {
            try {
                activeBoard=(JBoard)board.lastElement();
                activeBoard.setActive(true);
            } catch (Exception exc) {activeBoard=null;}
        }
    }
    
    /**
     * Hides the board's edit component before the frame goes away.
     */
    public void internalFrameClosing(InternalFrameEvent e) {
        ((JBoard)e.getSource()).board.edit.setVisible(false);
    }
    
    public void internalFrameDeactivated(InternalFrameEvent e) {}
    public void internalFrameDeiconified(InternalFrameEvent e) {}
    public void internalFrameIconified(InternalFrameEvent e) {}
    public void internalFrameOpened(InternalFrameEvent e) {}
    
    public void keyPressed(KeyEvent e) {}
    
    public void keyReleased(KeyEvent e) {}
    
    public void keyTyped(KeyEvent e) {}
    
    /**
     * Lädt eine Datei (geo oder html)
     */
    
    public void load() {
        
        // With system access a JFileChooser for a single file opens; otherwise the in-applet
        // JLoadFrame is shown.
        if (systemAccess) {
            javax.swing.JFileChooser loadDialog=new JFileChooser();
            loadDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
            loadDialog.setCurrentDirectory(new File(lastPath));
            loadDialog.setMultiSelectionEnabled(false);
            loadDialog.addChoosableFileFilter(new GeonetFileFilter("html","HTML"));
            loadDialog.setFileFilter(new GeonetFileFilter("geo","RalnoLia"));
            // The RalnoLia filter is the default and HTML is the second choice.
            int returnVal=loadDialog.showDialog(this, "Öffnen");
            if (returnVal==JFileChooser.APPROVE_OPTION) {
                readFile(loadDialog.getSelectedFile().getPath());
                // Stores the file's path; setCurrentDirectory on a file opens its parent directory
                // next time.
                lastPath=loadDialog.getSelectedFile().getPath();
            }
        } else {
            JLoadFrame loadFrame=new JLoadFrame(this, "Einlesefenster");
            loadFrame.setVisible(true);
            // Example: a 380x280 frame grows to 390x330; its width is still below 400, so it is
            // set to 670x400.
            loadFrame.setSize(new Dimension((int)loadFrame.getSize().getWidth()+10, (int)loadFrame.getSize().getHeight()+50));
            if (loadFrame.getWidth()<400 || loadFrame.getHeight()<300) // stelle sicher, daß der Dialog aussieht
                loadFrame.setSize(new Dimension(670,400));
            loadFrame.show();
        }
    }
    
    /**
     * A static main without parameters is not the JVM entry point; its body matches
     * main(String[]).
     */
    public static void main() {
        try {
            Frame f = new Frame();
            Ralnolia applet = (Ralnolia) Beans.instantiate(Class.forName("ralnolia.Ralnolia").getClassLoader(), "ralnolia.Ralnolia");
            f.add("Center", applet);
            f.setSize(500,500);
            f.addWindowListener(
                    new WindowAdapter() {
                        public void windowClosing(WindowEvent e) {
                            System.exit(0);
                        }
                    });
            f.setVisible(true);
            applet.resizeComponents();
        } catch (Throwable ivjExc) {
            System.err.println("Exception occurred in main() of javax.swing.JApplet");
            ivjExc.printStackTrace(System.out);
        }
    }
    
    /**
     * Runs the applet in a 500x500 AWT frame. Beans.instantiate creates it by class name, closing
     * the window exits the JVM, and resizeComponents lays it out once the frame is visible.
     */
    public static void main(java.lang.String[] args) {
        try {
            
            Frame f = new Frame();
            Ralnolia applet = (Ralnolia) Beans.instantiate(Class.forName("ralnolia.Ralnolia").getClassLoader(), "ralnolia.Ralnolia");
            f.add("Center", applet);
            f.setSize(500,500);
            
            f.addWindowListener(
                    new WindowAdapter() {
                        public void windowClosing(WindowEvent e) {
                            System.exit(0);
                        }
                    });
            
            // Boards präsentieren
            f.setVisible(true);
            applet.resizeComponents();
            
        } catch (Throwable ivjExc) {
            System.err.println("Exception occurred in main() of javax.swing.JApplet");
            ivjExc.printStackTrace(System.out);
        }
    }
    
    /**
     * Ordnet alle möglichen Komponenten neu an
     * sowie alle Toolbars etc. wieder her
     */
    
    public void makeLayout() {
        // Same steps as the applet branch of componentResized; a NullPointerException, for example
        // from a toolbar never built, is ignored.
        try {
            pane.doLayout();
            
            desktopPane.remove(leftToolBar.toolBar);
            desktopPane.remove(activeBottomToolBar.toolBar);
            desktopPane.remove(topToolBar.toolBar);
            
            leftToolBar.showAllComponents();
            activeBottomToolBar.showAllComponents();
            topToolBar.showAllComponents();
        } catch (NullPointerException e) {} // rettet beim unsichtbarem Arbeiten vor der Fehlermeldung
    }
    
    /**
     * Clicking and hovering paint the button border as a highlight; mouseExited clears it again,
     * except on the current mode button and on selected toggles.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getSource() instanceof AbstractButton)
            ((AbstractButton)e.getSource()).setBorderPainted(true);
    }
    
    public void mouseDragged(MouseEvent e) {}
    
    public void mouseEntered(MouseEvent e) {
        if (e.getSource() instanceof AbstractButton)
            ((AbstractButton)e.getSource()).setBorderPainted(true);
    }
    
    public void mouseExited(MouseEvent e) {
        if (e.getSource() instanceof AbstractButton) {
            if (e.getSource() instanceof ModeButton) {
                // A mode button keeps its border while its key is the active mode.
                if (((ModeButton)e.getSource()).bEvent.key!=activeMode)
                    ((AbstractButton)e.getSource()).setBorderPainted(false);
            } else if (e.getSource() instanceof AbstractButton && !((AbstractButton)e.getSource()).isSelected())
                ((AbstractButton)e.getSource()).setBorderPainted(false);
        }
    }
    
    public void mouseMoved(MouseEvent e) {}
    
    public void mousePressed(MouseEvent e) {}
    
    public void mouseReleased(MouseEvent e) {}
    
    public void paint(Graphics g) {
        super.paint(g);
    }
    
    /**
     * Parset unter XML-Regeln
     * @return gibt Array zurück der Länge 2. Im Array bei Index [0] das übrig gebliebene und bei Index [1] den tatsächlich geparsten XML-Bereich
     * @param tag gibt TAG an, der zu suchen ist
     */
    
    public String[] parse(String s, String tag) {
        // Finds the first "<tag>" and the first "</tag>" after it, ignoring case: it searches a
        // lower-case copy and cuts the original at the same indices. Returns [0] the text before
        // the open tag joined to the text after the close tag, and [1] the text between them.
        // Example: "a<X>b</x>c" with tag "x" gives {"ac","b"}. A missing open or close tag ends in
        // the catch with two empty strings.
        if (s!="") {
            String string=s;
            String substring=string.toLowerCase();
            String intern;
            
            try {
                String[] rest=new String[2];
                
                intern=new StringBuffer().append("<").append(tag.toLowerCase()).append(">").toString();
                
                rest[0]=string.substring(0,substring.indexOf(intern));
                
                string=string.substring(substring.indexOf(intern)+intern.length());
                // Both strings are cut at the same place, so the next indices still line up.
                substring=substring.substring(substring.indexOf(intern)+intern.length());
                
                intern=new StringBuffer().append("</").append(tag.toLowerCase()).append(">").toString();
                
                // The close tag is the first "</tag>" after the open tag, so nested tags of the
                // same name pair wrongly: "<b><b>x</b></b>" gives the inner text "<b>x".
                rest[0]=new StringBuffer().append(rest[0]).append(string.substring(substring.indexOf(intern)+intern.length(), string.length())).toString();
                string=string.substring(0,substring.indexOf(intern));
                substring=substring.substring(0,substring.indexOf(intern));
                
                rest[1]=string;
                
                return rest;
                
            } catch (Exception e) {
                return new String[] {"",""};
            }
        } else
            return new String[] {"",""};
        
        
    }
    
    /**
     * Parset unter XML-Regeln
     * @return Inhalt des Tags oder der übrig gebliebene Text ohne den Tag
     * @param tag gibt TAG an, der zu suchen ist
     * @param source wenn TRUE, wird der Inhalt des Tags geliefert, ansonsten der Rest ohne den Tag
     */
    
    public String parse(String s, String tag, boolean source) {
        // Single-string form: source=true gives the inner text of the first tag pair, source=false
        // the text around it with that pair removed. Callers loop with both: for
        // "<board>A</board><board>B</board>" the inner text is "A" and the rest
        // "<board>B</board>", whose inner text is then "B". Without the open tag the result is "".
        if (s!="") {
            String string=s;
            String substring=string.toLowerCase();
            String intern;
            
            try {
                String rest=new String();
                
                intern=new StringBuffer().append("<").append(tag.toLowerCase()).append(">").toString();
                
                rest=string.substring(0,substring.indexOf(intern));
                
                string=string.substring(substring.indexOf(intern)+intern.length());
                substring=substring.substring(substring.indexOf(intern)+intern.length());
                
                intern=new StringBuffer().append("</").append(tag.toLowerCase()).append(">").toString();
                
                rest=new StringBuffer().append(rest).append(string.substring(substring.indexOf(intern)+intern.length(), string.length())).toString();
                // The rest is returned before the inner text is cut.
                if (!source)
                    return rest;
                
                string=string.substring(0,substring.indexOf(intern));
                substring=substring.substring(0,substring.indexOf(intern));
                
                return string;
                        
            } catch (Exception e) {
                return "";
            }
        } else
            return "";
        
    }
    
    /**
     *
     * @param s Zeichenkette aus der geparst werden soll
     * @param tag tag, der gesucht wird
     * @param source wenn TRUE, return Quelltext des Tags, ansonsten alles andere
     * @param attValue wenn TRUE wird getestet, ob tag den Anfang von einem Attribut bildet. ZB. <BOARD width=... bei TAG=board
     * @return gibt den Quelltext zurück, den der Parser aus String extrahiert
     */
    
    public String parse(String s, String tag, boolean source, boolean attValue) {
        // With attValue the open pattern lacks ">", so the inner text starts with the open tag's
        // attributes: "<object data="x">y</object>" with tag "object" gives ' data="x">y', which
        // parseObjectTag then searches. Without attValue it behaves like the three-argument form.
        if (s!="") {
            String string=s;
            String substring=string.toLowerCase();
            String intern;
            
            try {
                String rest=new String();
                
                if (attValue) intern=new StringBuffer().append("<").append(tag.toLowerCase()).toString();
                else intern=new StringBuffer().append("<").append(tag.toLowerCase()).append(">").toString();
                
                rest=string.substring(0,substring.indexOf(intern));
                
                string=string.substring(substring.indexOf(intern)+intern.length());
                substring=substring.substring(substring.indexOf(intern)+intern.length());
                
                intern=new StringBuffer().append("</").append(tag.toLowerCase()).append(">").toString();
                
                rest=new StringBuffer().append(rest).append(string.substring(substring.indexOf(intern)+intern.length(), string.length())).toString();
                if (!source)
                    return rest;
                
                string=string.substring(0,substring.indexOf(intern));
                substring=substring.substring(0,substring.indexOf(intern));
                
                return string;
                        
            } catch (Exception e) {
                return "";
            }
        } else
            return "";
        
    }
    
    /**
     * Parsen der Boards. Im WOT-Modus wird nur das erste Board als nicht steuerbare Ansicht angezeigt.
     * @param s geparster String
     */
    
    public void parseBoards(String s) {
        // Reads the first board section; each pass opens a frame for it and then drops it from s,
        // so n board sections give n frames with the last one active.
        String boardSource=parse(s,"board",true);
        if (!wot) {
            while (boardSource.length()>0) {
                // finde erstes Board und seine Boardbegrenzer
                addBoard();
                // readSource fills the fresh, empty board with the section's text.
                activeBoard.board.readSource(boardSource);
                
                // bereite neuen Durchlauf vor
                s=parse(s,"board",false);
                boardSource=parse(s,"board",true);
                // Lets the bottom toolbar read the state the loaded board now has.
                activeBottomToolBar.changeState(activeBoard);
            }
        } else {
            
            // In WOT mode only this first section is used; an empty section gives an empty view.
            JBoardPane boardPane=new JBoardPane("",boardSource);
            // The pane runs in BoardEvent.WOT modus with control switched off and fills the
            // content pane in place of a desktop.
            boardPane.modus=BoardEvent.WOT;
            boardPane.setControl(false);
            
            pane.setName("ralnoliaStandardPane");
            pane.setLayout(new BorderLayout());
            // The content pane is set here because initStandardPane did nothing in WOT mode.
            setContentPane(pane);
            
            pane.setSize(getSize());
            
            pane.doLayout();
            boardPane.setSize(getSize());
            pane.add(boardPane);
            pane.doLayout();
        }
    }
    
    /**
     * Parsen der Leiste, entweder "Hinzuladen" oder Einfügen
     * @param s String - kann durchaus der ganze Quelltext sein
     * @param append wenn TRUE werden neue Toolbars an die Toolbarliste gehängt, ansonsten vor der letzten Toolbar eingefügt
     */
    
    public void parseControl(String s, boolean append) {
        String toolBarSource;
        boolean userToolBar=false;
        boolean newBar=false;
        
        // durchsuche s nach allen Toolbaroptionen
        while (((toolBarSource=parse(s,"lefttoolbar",true)).length()!=0)) {
            userToolBar=true; // auf jeden Fall mindestens eine gefunden
            
            ToolBarVector newTb=new ToolBarVector();
            // The toolbar's type, name and description are removed right after reading, so the
            // later "name" and "description" searches inside sections find the items' tags, not
            // the toolbar's.
            newTb.setType(parse(toolBarSource,"type",true));
            toolBarSource=parse(toolBarSource,"type",false);
            newTb.setName(parse(toolBarSource,"name",true));
            toolBarSource=parse(toolBarSource,"name",false);
            newTb.setDescription(parse(toolBarSource,"description",true));
            toolBarSource=parse(toolBarSource,"description",false);
            
            // nun müssen alle Sections ausgelesen werden
            
            String section;
            
            // Sections and the items within them use the same read-then-remove loop.
            while (((section=parse(toolBarSource,"section",true)).length()!=0)) {
                newBar=true; // nun weiß man, daß der die Schleife wenigstens einmal durchlaufen hat
                
                // jetzt kommt jedes Item
                
                String buffer;
                Vector fe_Vector=new Vector();
                
                while (((buffer=parse(section,"item",true)).length()!=0)) {
                    FrontendElement fe_Element=new FrontendElement();
                    
                    // The order within an item matters: each read tag is removed, so for text laid
                    // out as writeLeftToolBar writes it, the item's own name is found before the
                    // name inside event, which is read from the event text alone.
                    fe_Element.setType(parse(buffer,"type",true));
                    buffer=parse(buffer,"type",false);
                    // Image names get the button size directory, e.g. "point.gif" becomes
                    // "24/point.gif".
                    fe_Element.setImg(new StringBuffer().append(buttonSize).append("/").append(parse(buffer,"image",true)).toString());
                    buffer=parse(buffer,"image",false);
                    fe_Element.setActionName(parse(buffer,"name",true));
                    buffer=parse(buffer,"name",false);
                    fe_Element.setDescription(parse(buffer,"description",true));
                    buffer=parse(buffer,"description",false);
                    
                    String eventBuf;
                    
                    eventBuf=parse(buffer,"event",true);
                    
                    fe_Element.setBEvent(parse(eventBuf,"name",true),parse(eventBuf,"modifier",true));
                    
                    // hinzufügen des gewonnenen Elements
                    
                    fe_Vector.add(fe_Element);
                    // naechstes Element in diese Sektion
                    section=parse(section,"item",false);
                }
                
                // Sektion zu liste der Sektionen hinzufügen
                newTb.add(fe_Vector);
                // alle Sections parsen
                toolBarSource=parse(toolBarSource,"section",false);
            }
            
            // append adds at the end; otherwise a toolbar with at least one section is inserted
            // before the last entry. Example: with [standard, simple, user] from start-up, a
            // loaded toolbar lands at index 2 and the user toolbar moves to 3. newBar is then
            // cleared for the next block.
            if (append) allToolBarVectors.add(newTb); else if (newBar) allToolBarVectors.insertElementAt(newTb,allToolBarVectors.size()-1); newBar=false;
            
            s=parse(s,"lefttoolbar",false);
        }
        
        // At start-up, with append=true and no toolbar in the text, one empty USER toolbar is
        // still added after the two built-in ones.
        if (!userToolBar && append) {
            ToolBarVector newTb=new ToolBarVector();
            
            newTb.setType("USER");
            newTb.setName("benutzerdefinierte Toolbar");
            newTb.setDescription("aktuelle benutzerdefinierte Toolbar");
            allToolBarVectors.add(newTb);
        }
        
        // The current left toolbar leaves WEST before the new one is built.
        pane.remove(leftToolBar.toolBar);
        
        /**
         * Bestimme letzte aktive Toolbar
         */
        
        try {
            // The selected index is read from s after all lefttoolbar blocks are removed; missing
            // or non-numeric text gives 0, the standard toolbar.
            activeLeftToolBar=new Integer(parse(s,"selectedlefttoolbar",true)).intValue();
        } catch (Exception e) {activeLeftToolBar=0;}
        
        // setze neue Toolbar
        leftToolBar=new LeftToolBar((ToolBarVector)allToolBarVectors.get(activeLeftToolBar),this);
        
        // Switching toolbars resets the shared mode to the new toolbar's standard mode.
        activeMode=leftToolBar.standardMode;
        
        // During init no board may exist yet, so failures here are ignored.
        try {
            activeBoard.board.setModus(activeMode);
        } catch (Exception e) {}
        
        try {
            leftToolBar.changeMode(activeBoard);
            activeBottomToolBar.changeMode(activeBoard);
        } catch (Exception e) {}
        
        pane.add(leftToolBar.toolBar, BorderLayout.WEST);
        pane.doLayout();
        leftToolBar.showAllComponents();
    }
    
    /**
     * Extrahiert die ralnolia-Zeichenkette
     * @param s String in der nach dem Tag gesucht wird
     * @return gibt den in Anführungszeichen stehenden Wert nach dem ersten ralnolia-Vorkommen zurück, das nicht auf ralnolia/ralnolia.class oder ralnolia.jar verweist
     */
    
    public String parseObjectTag(String s) {
        int pos;
        // Each "ralnolia" that is the first occurrence of "ralnolia/ralnolia.class" or of
        // "ralnolia.jar" is skipped. The string is cut at the next "ralnolia" found at least 23
        // characters further on, which is the length of "ralnolia/ralnolia.class". The loop ends at
        // the first "ralnolia" that is neither; when none is left, the result is "".
        String substring=s.toLowerCase();
        
        // Verweise auf den Ralnolia-Code selbst überspringen
        while ((pos=substring.indexOf("ralnolia"))>=0 &&
                (pos==substring.indexOf("ralnolia/ralnolia.class") ||
                pos==substring.indexOf("ralnolia.jar"))) {
            if (substring.indexOf("ralnolia",pos+"ralnolia/ralnolia.class".length())<0) return "";
            s=s.substring
                    (substring.indexOf
                            ("ralnolia",pos+"ralnolia/ralnolia.class".length()));
            substring=s.toLowerCase();
        }
        // pos is -1 here when the text holds no "ralnolia" at all.
        if (pos<0) return "";
        // The first quote after ralnolia= opens the value, which runs from that quote to the
        // next one. Example: ralnolia="xyz" returns xyz. Without a closing quote the result is "".
        int start=substring.indexOf("\"",pos+"ralnolia=".length());
        int end=substring.indexOf("\"",start+1);
        
        if (end<0) return "";
        
        return s.substring(start+1,end);
    }
    
    public void readButtonSize(String s) {
        try {
            s=parse(s,"ralnolia",true);
            s=parse(s,"control",true);
            s=parse(s,"buttonsize",true);
            // Only a plain-text <ralnolia><control><buttonsize> value is read, and only an integer.
            // It is used only if an image directory of that size exists. Example: 32 is accepted
            // only when "32/point.gif" is a resource. A missing or non-numeric value ends in the
            // catch with 24.
            int size=new Integer(s).intValue();
            
            // Test, ob so ein file existiert. wenn nicht, nehme den Standard
            if (this.getClass().getResource(new StringBuffer().append(size).append("/point.gif").toString())!=null)
                buttonSize=size;
        } catch (Exception e) {buttonSize=24;}
    }
    
    /**
     * Lines are joined with "\n" and get no trailing newline. FileReader uses the platform default
     * encoding. Read and import errors are shown, and the layout is refreshed in any case.
     */
    public void readFile(String name) {
        // try-with-resources closes the reader, also when reading or parsing fails.
        try (FileReader fileReader=new FileReader(name)) {
            
            BufferedReader bReader=new BufferedReader(fileReader);
            
            String line=bReader.readLine();
            boolean firstLine=true;
            String s=new String();
            
            while (line!=null) {
                if (!firstLine) s=new StringBuffer().append(s).append("\n").toString();
                firstLine=false;
                s=new StringBuffer().append(s).append(line).toString();
                line=bReader.readLine();
            }
            
            // The whole file text goes to readRalnolia, which opens the boards it finds.
            readRalnolia(s);
            
        } catch (Exception e) {
            new JPopupError("Lesen fehlgeschlagen:\n"+e).show(desktopPane,10,10);
        }
        resizeComponents();
    }
    
    /**
     * Allgemeiner Appletsparser
     */
    
    public void readRalnolia(String source) {
        // Handles three kinds of input, chosen by content: applet blocks, object tags carrying a
        // ralnolia value, and plain ralnolia text as in .geo files.
        String substring=new String(source.toLowerCase());
        int i;
        
        // An "<applet" ... "</applet>" block whose text mentions geonet is imported as a GEONET
        // construction into a new frame. The 9 is the length of "</applet>", so i=10 and j=200
        // take characters 10 through 208. The text is then cut after the block and the next pair
        // is searched.
        if ((i=substring.indexOf("<applet"))>-1) {
            int j=substring.indexOf("</applet>");
            // parsen des ganzen Appletbereichs, Applet drin?
            
            while ((j>=0)&&(i>=0)) {
                String sourceSub=source.substring(i,j+9);
                // ist es ein Geonet?
                if ((sourceSub.toLowerCase()).indexOf("geonet")>-1) {
                    addBoard();
                    activeBoard.board.importConstruction
                            ("GEONET",source.substring(i,j+9));
                }
                source=source.substring(j+9);
                
                substring=new String(source.toLowerCase());
                
                i=substring.indexOf("<applet");
                j=substring.indexOf("</applet>");
            }
            // sonst schnapp dir die objects
        } else {
            // Without applets, every <object> tag is searched. Its attributes are included because
            // of attValue, so parseObjectTag can read the ralnolia value.
            String object=parse(source,"object",true,true);
            if (object.length()!=0) {
                while (object.length()!=0) {
                    String parsedSource;
                    // es gibt mindestens ein Object, wenn ralnolia benutzt wird, dann wird ein parse für das object durchgeführt
                    if ((parsedSource=parseObjectTag(object)).length()>0) {
                        // A value without a <ralnolia> tag is taken as encoded and decoded before
                        // its boards and control are read.
                        if (parse(parsedSource,"ralnolia",true).length()==0)
                            parsedSource=Compression.decode(parsedSource);
                        
                        parseBoards(parsedSource);
                        parseControl(parse(parsedSource,"control",true),false);
                    }
                    // The processed object, tag included, is removed from source before the next
                    // one is looked up.
                    source=parse(source,"object",false,true);
                    object=parse(source,"object",true,true);
                }
            } else { // für GEO und HTML ist ralnolia das oberste TAG
                // For .geo files and plain HTML, ralnolia is the top tag. Input without it is
                // decoded first. append=false inserts the file's toolbars before the last entry.
                if (parse(source,"ralnolia",true).length()==0)
                    source=Compression.decode(source);
                parseBoards(source);
                parseControl(parse(source,"control",true),false);
            }
        }
    }
    
    /**
     * Intialer Parser, durchsucht nach "ralnolia"
     * Weitere Parameter, beispielsweise <control> bei &lt;ralnolia&gt;
     */
    
    public void readParameter() {
        
        setSource(getParameter("ralnolia")); // gibt null zurück, wenn der Parameter fehlt
        // Auf Ralnolia in den Parametern prüfen. Gegebenenfalls den Parameter decodieren
        if (getSource()==null) setSource("");
        // A parameter without a literal <ralnolia> tag is treated as encoded and decoded.
        if (parse(getSource(),"ralnolia",true).length()==0)         // Test, ob nicht doch im Parameter ein "ralnolia" eingebunden ist
            setSource(Compression.decode(getSource()));
        if (getSource()!=null) {
            // Boards are parsed in both modes, control only outside WOT, with append=true, so a
            // user toolbar entry is added.
            parseBoards(getSource());
            if (!wot)
                parseControl(parse(getSource(),"control",true),true);
        } else
            if (!wot) parseControl("",true);
    }
    
    /**
     * Setzt wot=true, wenn im control-Bereich &lt;wot&gt;true&lt;/wot&gt; steht
     */
    public void readWOT(String s) {
        try {
            // If the parameter holds no plain <ralnolia> tag, it is treated as encoded and decoded
            // first. WOT is switched on only by the exact content "true", and any failure leaves
            // it off.
            String ralnoliaSource=parse(s,"ralnolia",true);
            if(ralnoliaSource.length()==0)
                ralnoliaSource=parse(Compression.decode(s),"ralnolia",true);
            ralnoliaSource=parse(ralnoliaSource,"control",true);
            
            ralnoliaSource=parse(ralnoliaSource,"wot",true);
            
            if (ralnoliaSource.equals("true")) wot=true;
        } catch (Exception e) {
        }
    }
    
    /**
     * Entfernt die übergebene Toolbar
     * @param tb Toolbar
     */
    
    public void removeToolBar(Component tb) {
        pane.remove(tb);
    }
    
    /**
     * Called after start, after reading a file and from main. Every board adapts to the new size
     * first; the pane is then laid out, both mode toolbars are synced to the active board, and all
     * three toolbars run showAllComponents.
     */
    public void resizeComponents() {
        // alle Boards an die Größenänderung anpassen
        for (int i=0;i<board.size();i++) ((JBoard)board.get(i)).resize();
        pane.doLayout();
        // Without an active board changeMode fails; the exception is ignored so the toolbars are
        // still shown.
        try {
            leftToolBar.changeMode(activeBoard);
            activeBottomToolBar.changeMode(activeBoard);
        } catch (Exception e) {
        }
        leftToolBar.showAllComponents();
        activeBottomToolBar.showAllComponents();
        topToolBar.showAllComponents();
        pane.doLayout();
    }
    
    /**
     * Speichert die Konstruktion (html, geo oder svg)
     */
    
    public void save() {
        
        if (systemAccess) {
            
            javax.swing.JFileChooser saveDialog=new JFileChooser();
            saveDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
            saveDialog.setCurrentDirectory(new File(lastPath));
            saveDialog.setMultiSelectionEnabled(false);
            saveDialog.setAcceptAllFileFilterUsed(false); // nur die eigenen Filter, deren Endung gelesen wird
            // HTML is the default filter; with the accept-all filter disabled, getFileFilter
            // returns one of these three GeonetFileFilters, so the casts below hold.
            saveDialog.setFileFilter(new GeonetFileFilter("html","HTML"));
            saveDialog.addChoosableFileFilter(new GeonetFileFilter("geo","RalnoLia"));
            saveDialog.addChoosableFileFilter(new GeonetFileFilter("svg","SVG"));
            int returnVal=saveDialog.showDialog(this, "Speichern");
            if (returnVal==JFileChooser.APPROVE_OPTION) {
                String path=saveDialog.getSelectedFile().getPath();
                // Example: "bild" chosen with the SVG filter becomes "bild.svg"; a path that
                // already contains a dot is kept as typed.
                lastPath=saveDialog.getSelectedFile().getPath();
                // finde Punkt
                if (path.indexOf(".")<0)
                    path=new StringBuffer().append(path).append(".").append(((GeonetFileFilter)saveDialog.getFileFilter()).getExtension()).toString();
                
                // The branch is chosen by the selected filter's extension, not by the extension
                // typed in the file name.
                if (((GeonetFileFilter)saveDialog.getFileFilter()).getExtension().equals("svg")) {
                    JInternalFrameSVG internalFrameSVGExport=new JInternalFrameSVG(new StringBuffer().append("SVG Setup für ").append(activeBoard.getTitle()).toString(), activeBoard.board, path);
                    internalFrameSVGExport.setVisible(true);
                    desktopPane.add(internalFrameSVGExport);
                    internalFrameSVGExport.setSize(internalFrameSVGExport.getPreferredSize());
                    
                    // überprüfe, ob es sich noch im Pane befindet
                    if ((((activeBoard.getBounds().getX() > (desktopPane.getWidth()-20)))|
                            (activeBoard.getBounds().getY() > (desktopPane.getHeight()-20)))) {
                        // A board whose x lies beyond the desktop width minus 20, or whose y lies
                        // beyond its height minus 20, puts the export frame at 0,0.
                        internalFrameSVGExport.setBounds(0,0,(int)internalFrameSVGExport.getPreferredSize().getWidth(),(int)internalFrameSVGExport.getPreferredSize().getHeight());
                    } else {
                        // Otherwise the frame is offset from the board by the frame height minus
                        // the inner board height on both axes. Example: board at (100,50), frame
                        // height 330, board height 300 gives (130,80).
                        internalFrameSVGExport.setBounds((int)activeBoard.getBounds().getX()+activeBoard.getHeight()-activeBoard.board.getHeight(), (int)activeBoard.getBounds().getY()+activeBoard.getHeight()-activeBoard.board.getHeight(),(int)internalFrameSVGExport.getPreferredSize().getWidth(), (int)internalFrameSVGExport.getPreferredSize().getHeight());
                    }
                    
                    internalFrameSVGExport.show();
                }
                
                if (((GeonetFileFilter)saveDialog.getFileFilter()).getExtension().equals("geo")) {
                    JInternalFrameGEO geoFrame=new JInternalFrameGEO("Speicheroptionen", this, path,"geo"); // übergebe den gesetzten Filename
                    geoFrame.setVisible(true);
                    desktopPane.add(geoFrame);
                    geoFrame.setSize(new Dimension((int)geoFrame.getSize().getWidth()+10,(int)geoFrame.getSize().getHeight()+50));
                    // Example: a 300x200 frame grows to 310x250; its width below 350 then sets
                    // 450x250.
                    if (geoFrame.getWidth()<350 || geoFrame.getHeight()<20 || geoFrame.getWidth()>450 || geoFrame.getHeight()>350) geoFrame.setSize(new Dimension(450,250));
                    geoFrame.show();
                }
                
                if (((GeonetFileFilter)saveDialog.getFileFilter()).getExtension().equals("html")) {
                    // Same options frame as the geo branch, but with the format "html".
                    JInternalFrameGEO geoFrame=new JInternalFrameGEO("Speicheroptionen", this, path,"html"); // übergebe den gesetzten Filename
                    geoFrame.setVisible(true);
                    desktopPane.add(geoFrame);
                    geoFrame.setSize(new Dimension((int)geoFrame.getSize().getWidth()+10,(int)geoFrame.getSize().getHeight()+50));
                    if (geoFrame.getWidth()<350 || geoFrame.getHeight()<20 || geoFrame.getWidth()>450 || geoFrame.getHeight()>350) geoFrame.setSize(new Dimension(450,250));
                    geoFrame.show();
                }
            }
        } else {
            JSaveFrame saveFrame=new JSaveFrame(this, "Ausgabefenster");
            saveFrame.setVisible(true);
            saveFrame.setSize(new Dimension((int)saveFrame.getSize().getWidth()+10, (int)saveFrame.getSize().getHeight()+50));
            // Same rule as in load, with 400x400 as the minimum and 670x530 as the fallback.
            if (saveFrame.getWidth()<400 || saveFrame.getHeight()<400) // stelle sicher, daß der Dialog aussieht
                saveFrame.setSize(new Dimension(670,530));
            saveFrame.show();
        }
    }
    
    /**
     * Generiert den XML-Code der benutzerdefinierten Toolbar-Vectoren; das Ergebnis wird nicht weitergegeben
     */
    
    public void saveLeftToolBar() {
        // Builds the same text as writeLeftToolBar, except that it writes getImageName where
        // writeLeftToolBar writes getImageSource.
        String all=new String();
        
        for (int i=0; i<allToolBarVectors.size(); i++) {
            
            ToolBarVector tbv=((ToolBarVector)allToolBarVectors.get(i));
            
            if (tbv.getType().toLowerCase().equals("user")) {
                // keine Standard-Vectoren werden abgespeichert
                all=new StringBuffer().append(all).append("<lefttoolbar>\n").toString();
                all=new StringBuffer().append(all).append("  <type>").append(tbv.getType()).append("</type>\n").toString();
                all=new StringBuffer().append(all).append("  <name>").append(tbv.getName()).append("</name>\n").toString();
                all=new StringBuffer().append(all).append("  <description>").append(tbv.getDescription()).append("</description>\n").toString();
                // Tiefe in jeden Vector
                for (int ii=0; ii<tbv.size(); ii++) {
                    // hier alles ran, von den einzelnen Vektoren
                    Vector tmpFEV=(Vector)tbv.get(ii);
                    all=new StringBuffer().append(all).append("  <section>\n").toString();
                    for (int iii=0; iii<tmpFEV.size(); iii++) {
                        // die Frontendelemente sind es
                        FrontendElement fe=(FrontendElement)tmpFEV.get(iii);
                        all=new StringBuffer().append(all).append("    <item>\n").toString();
                        all=new StringBuffer().append(all).append("      <type>").append(fe.getType()).append("</type>\n").toString();
                        all=new StringBuffer().append(all).append("      <image>").append(fe.getImageName()).append("</image>\n").toString();
                        all=new StringBuffer().append(all).append("      <name>").append(fe.getActionName()).append("</name>\n").toString();
                        all=new StringBuffer().append(all).append("      <description>").append(fe.getDescription()).append("</description>\n").toString();
                        
                        all=new StringBuffer().append(all).append("      <event>\n").toString();
                        all=new StringBuffer().append(all).append("        <name>").append(fe.getEvent()).append("</name>\n").toString();
                        all=new StringBuffer().append(all).append("        <modifier>").append(fe.getModifier()).append("</modifier>\n").toString();
                        all=new StringBuffer().append(all).append("      </event>\n").toString();
                        
                        all=new StringBuffer().append(all).append("    </item>\n").toString();
                    }
                    all=new StringBuffer().append(all).append("  </section>\n").toString();
                }
                // hier die Toolbar schließen, da man alle Sections durch ist
                all=new StringBuffer().append(all).append("</lefttoolbar>\n").toString();
            }
        }
        all=new StringBuffer().append(all).append("<selectedlefttoolbar>").append(activeLeftToolBar).append("</selectedlefttoolbar>\n").toString();
    }
    
    
    /**
     * Applies the mode to every open board; the null check covers calls before init has created
     * the list.
     */
    public void setBoardMode(int activeModus) {
        if (board!=null) {
            for (int i=0; i<board.size();i++) {
                ((JBoard)board.get(i)).board.setModus(activeModus);
            }
        }
    }
    
    public void setSource(String source) {
        this.source=source;
    }
    
    /**
     * Versetze die BottomToolBar nach Namen in activeToolBar
     */
    
    public void switchBottomToolBar(String name) {
        // durchsuche die Vectoren in activeBoard nach der Leiste mit diesem Namen und setze sie ein
        
        for (int i=0; i<activeBoard.bottomToolBar.size(); i++) {
            // On a name match the pane's SOUTH bar is replaced, and the board and the applet then
            // refer to the same new bar; without a match nothing changes.
            if (((JBottomToolBar)activeBoard.bottomToolBar.get(i)).name.equals(name)) {
                // entferne die alte und setze die neue Toolbar ein
                pane.remove(activeBottomToolBar.toolBar);
                pane.doLayout();
                activeBoard.activeBottomToolBar=((JBottomToolBar)activeBoard.bottomToolBar.get(i));
                activeBottomToolBar=activeBoard.activeBottomToolBar;
                pane.add(activeBottomToolBar.toolBar, BorderLayout.SOUTH);
                activeBottomToolBar.changeMode(activeBoard);
                activeBottomToolBar.showAllComponents();
                activeBottomToolBar.toolBar.doLayout();
                pane.doLayout();
            }
        }
    }
    
    /**
     *   Dialogfenster für den Umgang mit den Toolbars
     */
    
    public void toolBarConfig() {
        // The tabbed frame is given this applet and is enlarged by 10 by 50 pixels before it is
        // shown.
        JFrameTabbed tabbedFrame=new JFrameTabbed("Toolbar-Einstellungen",this);
        tabbedFrame.setVisible(true);
        tabbedFrame.setSize(new Dimension((int)tabbedFrame.getSize().getWidth()+10,(int)tabbedFrame.getSize().getHeight()+50));
        tabbedFrame.show();
    }
    
    /**
     * Öffnet den SVG-Speicherdialog für das aktive Board
     */
    
    public void toSVG() {
        // Unlike the SVG branch of save, no file path is passed and the frame keeps its preferred
        // size at its default position.
        JInternalFrameSVG internalFrameSVGExport=new JInternalFrameSVG(new StringBuffer().append("SVG Setup für ").append(activeBoard.getTitle()).toString(), activeBoard.board);
        internalFrameSVGExport.setVisible(true);
        desktopPane.add(internalFrameSVGExport);
        internalFrameSVGExport.setSize(internalFrameSVGExport.getPreferredSize());
        internalFrameSVGExport.show();
    }
    
    /**
     * Produces the control block that parseControl, readButtonSize and readWOT read back: user
     * toolbars, selectedlefttoolbar, buttonsize and, in WOT mode, the wot tag. Example: with no
     * user toolbar, index 0, size 24 and wot off, the text is
     * "<control>\n<selectedlefttoolbar>0</selectedlefttoolbar>\n\n<buttonsize>24</buttonsize>\n</control>\n".
     */
    public String writeControl() {
        String all=new String();
        
        all=new StringBuffer().append("<control>\n").append(writeLeftToolBar()).append("\n").toString();
        
        // buttonsize
        all=new StringBuffer().append(all).append("<buttonsize>").append(buttonSize).append("</buttonsize>\n").toString();
        
        // wot
        if (wot) all=new StringBuffer().append(all).append("<wot>true</wot>\n").toString();
        
        all=new StringBuffer().append(all).append("</control>\n").toString();
        
        return all;
    }
    
    /**
     * Same as writeControl, but the wot tag depends on the argument instead of the field.
     */
    public String writeControl(boolean withWot) {
        String all=new String();
        
        all=new StringBuffer().append("<control>\n").append(writeLeftToolBar()).append("\n").toString();
        
        // buttonsize
        all=new StringBuffer().append(all).append("<buttonsize>").append(buttonSize).append("</buttonsize>\n").toString();
        
        // wot
        if (withWot) all=new StringBuffer().append(all).append("<wot>true</wot>\n").toString();
        
        all=new StringBuffer().append(all).append("</control>\n").toString();
        
        return all;
    }
    
    /**
     * schreibt den XML-String für die Toolbar in einem String
     */
    
    public String writeLeftToolBar() {
        // Writes only toolbars whose type is "user" in any case. The tag order is the one
        // parseControl reads: type, name and description, then per section each item's type,
        // image, name, description and an event with name and modifier.
        String all=new String();
        
        for (int i=0; i<allToolBarVectors.size(); i++) {
            
            ToolBarVector tbv=((ToolBarVector)allToolBarVectors.get(i));
            
            if (tbv.getType().toLowerCase().equals("user")) {
                // keine Standard-Vectoren werden abgespeichert
                all=new StringBuffer().append(all).append("<lefttoolbar>\n").toString();
                all=new StringBuffer().append(all).append("  <type>").append(tbv.getType()).append("</type>\n").toString();
                all=new StringBuffer().append(all).append("  <name>").append(tbv.getName()).append("</name>\n").toString();
                all=new StringBuffer().append(all).append("  <description>").append(tbv.getDescription()).append("</description>\n").toString();
                // Tiefe in jeden Vector
                for (int ii=0; ii<tbv.size(); ii++) {
                    // hier alles ran, von den einzelnen Vektoren
                    Vector tmpFEV=(Vector)tbv.get(ii);
                    all=new StringBuffer().append(all).append("  <section>\n").toString();
                    for (int iii=0; iii<tmpFEV.size(); iii++) {
                        // die Frontendelemente sind es
                        FrontendElement fe=(FrontendElement)tmpFEV.get(iii);
                        all=new StringBuffer().append(all).append("    <item>\n").toString();
                        all=new StringBuffer().append(all).append("      <type>").append(fe.getType()).append("</type>\n").toString();
                        all=new StringBuffer().append(all).append("      <image>").append(fe.getImageSource()).append("</image>\n").toString();
                        all=new StringBuffer().append(all).append("      <name>").append(fe.getActionName()).append("</name>\n").toString();
                        all=new StringBuffer().append(all).append("      <description>").append(fe.getDescription()).append("</description>\n").toString();
                        
                        all=new StringBuffer().append(all).append("      <event>\n").toString();
                        all=new StringBuffer().append(all).append("        <name>").append(fe.getEvent()).append("</name>\n").toString();
                        all=new StringBuffer().append(all).append("        <modifier>").append(fe.getModifier()).append("</modifier>\n").toString();
                        all=new StringBuffer().append(all).append("      </event>\n").toString();
                        
                        all=new StringBuffer().append(all).append("    </item>\n").toString();
                    }
                    all=new StringBuffer().append(all).append("  </section>\n").toString();
                }
                // hier die Toolbar schließen, da man alle Sections durch ist
                all=new StringBuffer().append(all).append("</lefttoolbar>\n").toString();
            }
        }
        // The index counts every entry of allToolBarVectors, the built-in ones included.
        all=new StringBuffer().append(all).append("<selectedlefttoolbar>").append(activeLeftToolBar).append("</selectedlefttoolbar>\n").toString();
        return all;
    }
}
