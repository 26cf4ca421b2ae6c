package ralnolia;

import javax.swing.Icon;

/**
* <p><b>ralnolia/JRadioButton</b> is an ordinary <code>JRadioButton</code> attached by an internal name.</p>
* 
*/
class JRadioButton
    extends javax.swing.JRadioButton
{
    /**
     * Creates a button with no text, icon or internal name.
     */
    public JRadioButton () {};
    
    /**
    * Constructs another JRadioButton with the given text.
    * @param text button text
    */
    public JRadioButton (String text)
    {
        super(text);
    }
    
    /**
    * Constructs another JRadioButton with a given text and icon and internal name.
    * @param text button text
    * @param name internal button name
    * @param icon button icon
    */
    public JRadioButton (String text,String name,Icon icon)
    {
        super(text,icon);
        // The internal name can be read with getName() and is independent of the visible text. Of
        // the constructors here, only this one sets it.
        setName(name);
    }
    
    /**
    * Constructs another JRadioButton with a given text and icon.
    * @param text button text
    * @param icon button icon
    */
    public JRadioButton (String text,Icon icon)
    {
        super(text,icon);
    }
    
    /**
    * Constructs another JRadioButton with a given text and icon and selection state.
    * @param text button text
    * @param icon button icon
    * @param selected selected
    */
    public JRadioButton (String text,Icon icon,boolean selected)
    {
        // selected gives the initial selection state. Which buttons exclude each other is decided
        // by a ButtonGroup, not here.
        super(text,icon,selected);
    }
    
    /**
    * Constructs another JRadioButton with a given text and selection state.
    * @param text button text
    * @param selected selected
    */
    public JRadioButton (String text,boolean selected)
    {
        super(text,selected);
    }
        
    /**
    * Constructs another JRadioButton with given icon.
    * @param icon button icon
    */
    public JRadioButton (Icon icon)
    {
        super(icon);
    }
    
    /**
    * Constructs another JRadioButton with given icon and selection state.
    * @param icon button icon
    * @param selected selected
    */
    public JRadioButton (Icon icon,boolean selected)
    {
        super(icon,selected);
    }
}
