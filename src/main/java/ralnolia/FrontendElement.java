/*
 * Holds the data behind one interface control: an icon loaded from class resources in a folder
 * named after the button size, strings for action, type, description and load source, and a
 * BoardEvent built from the event and modifier strings. Both full constructors build that
 * BoardEvent right away. setBEvent(String, String) keeps the strings and the BoardEvent in step,
 * whereas setEvent and setModifier change only the strings.
 */
package ralnolia;

import javax.swing.ImageIcon;

/**  Beschreibt ein Frontendelement wie einen Button mit Icon, Aktion,
 *   Beschreibung und zugehoerigem Board-Ereignis.
 */

  class FrontendElement  {

  String imageName,
   type,
   actionName,
   modifier,
   description,
   imageSource,
   event,
   name,
   boardVariable;

   int buttonSize;
   BoardEvent bEvent;
   ImageIcon img;

   public FrontendElement () { boardVariable = null; }

   /**
    * The resource path joins buttonSize and imageName; for example, 24 and "point.gif" give
    * "24/point.gif", resolved relative to this class's package. A null imageName leaves img and
    * imageName null.
    */
   public FrontendElement (String imageName, int buttonSize, String actionName, String type, String description, String event, String modifier, String boardVariable) {
     if (imageName != null) {
      this.img = new ImageIcon (getClass ().getResource (buttonSize+"/"+imageName));
      this.imageName = imageName;
     }
     this.actionName = actionName;
     this.type = type;
     this.description = description;
     this.event = event;
     this.modifier = modifier;
     this.imageSource = imageName;
     this.boardVariable = boardVariable;
     this.bEvent = new BoardEvent (event, modifier);
   }
  /**
   * Does the same as the eight-argument constructor, except boardVariable keeps its default of
   * null.
   */
  public FrontendElement (String imageName, int buttonSize, String actionName, String type, String description, String event, String modifier) {
     if (imageName != null) {
      this.img = new ImageIcon (getClass ().getResource (buttonSize+"/"+imageName));
      this.imageName = imageName;
     }
     this.actionName    = actionName;
     this.type          = type;
     this.description   = description;
     this.event         = event;
     this.modifier      = modifier;
     this.imageSource   = imageName;
     this.bEvent        = new BoardEvent (event, modifier);
   }

  public String getActionName () {return actionName; }
  public BoardEvent  getBEvent () { return  bEvent; }
  public String getDescription () { return  description; }
  public String getEvent () { return  event; }
  public ImageIcon getIcon () { return  img; }
  public String getImageName () { return  imageName; }
/**
 * Returns the part after the last slash; for example, "24/point.gif" gives "point.gif". A null
 * imageSource makes indexOf throw, and the catch then returns that null.
 */
public String getImageSource () {
  try {
  if( imageSource.indexOf("/") > -1 )
   return imageSource.substring( imageSource.lastIndexOf("/") +1, imageSource.length() );
  else
       return imageSource;
  } catch (Exception ex) {
    // return the image path unchanged
    return imageSource;
  } }
public ImageIcon getImg () { return  img; }
  public String getModifier  () { return  modifier; }
  public String getName() { return  name; }
  public String getType()  { return  type; }

  public void setActionName (String actionName) {this.actionName = actionName; }
  public void setBEvent (BoardEvent bEvent) { this.bEvent = bEvent; }
  /**
   * Rebuilds the BoardEvent and stores both strings, so getEvent and getModifier stay consistent
   * with getBEvent.
   */
  public void setBEvent (String event, String modifier) {
  this.bEvent = new BoardEvent (event, modifier);
  this.event = event;
  this.modifier = modifier;
  }
  public void setDescription (String description) { this.description = description; }
  public void setEvent (String event) { this.event = event; }
  public void setImageSource (String was) { this.imageSource = was;}

  /**
   * A path ending in "null", such as one built from a null image name, skips loading and keeps the
   * previous img, yet imageSource is still set to the given path.
   */
  public void setImg (String was) {
   if ( ! was.endsWith ("null") ) this.img = new ImageIcon (this.getClass ().getResource (was));
   imageSource = was;
  }
  public void setImg (ImageIcon icon) { this.img = icon; }

  public void setModifier (String modifier) { this.modifier = modifier; }
  public void setName (String name) { this.name = name; }
  public void setType (String type) { this.type = type; }

} // end Class
