/*
 * Keeps every element of a drawing board in one ordered list, elements (mirrored by elements2),
 * and also in one list per geometric kind, each with an addition counter. add sorts an element
 * into the kind lists by its runtime type, and remove takes it out of all of them and follows its
 * intersection points, composition members or polygon border. The two copy methods rebuild the
 * points, lines, circles and intersections on another board, using the order of elements to map
 * parents to their copies. getSubElements walks the data() links found by getDerivedElements to
 * collect everything built on an element. The UndoableEdit methods return fixed answers.
 */
package ralnolia;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**     Verwaltet alle Elemente eines Zeichenbretts.
 **/
public class ElementSet       implements UndoableEdit, Cloneable       {

/**   Alle Elemente
 */
   public Vector          elements    ,
/**   Alle lebenden Elemente
 */
                          elements2   ;
/**   Anzahl aller Elemente im Moment
 */
   public int             counter    ;
/**   Geometrische Elementmengen
 */
   public Vector         point   ,
                         arrow   ,
                         line    ,
                         circle    ,
                         intersection  ,
                         polygon   ,
                         group   ,
                         graph ,
                         composition ,
                         slider ,
                         text    ;
  /**
   * Each counter is raised by its addX method and reset by clear, but remove leaves it unchanged,
   * so it counts additions since the last clear rather than the current size of its list.
   */
  public int pointCounter             ,
             lineCounter             ,
             circleCounter           ,
             arrowCounter            ,
             intersectionCounter     ,
             polygonCounter          ,
             groupCounter            ,
             graphCounter            ,
             compositionCounter      ,
             sliderCounter           ,
             textCounter;

   /**
    * Starts with every list empty and every counter at zero, the same state clear produces.
    */
   public ElementSet()     {
      point        = new Vector ();
      pointCounter = 0;
      line         = new Vector ();
      lineCounter  = 0;
      circle       = new Vector ();
      circleCounter= 0;
      arrow        = new Vector ();
      arrowCounter = 0;
      intersection = new Vector ();
      intersectionCounter = 0;
      polygon      = new Vector ();
      polygonCounter= 0;
      group        = new Vector ();
      groupCounter = 0;
      graph        = new Vector ();
      graphCounter = 0;
      composition  = new Vector ();
      compositionCounter= 0;
      slider       = new Vector ();
      sliderCounter= 0;
      text         = new Vector ();
      textCounter  = 0;

      elements     = new Vector ();
      elements2    = new Vector ();
      counter      = 0;
   }

   /**
    * An element can land in several kind lists, because each instanceof test runs independently; a
    * Slider, for example, goes into both point and slider.
    */
   public void add (Element F)     {
      boolean addToLists = true;
      // The cast to Point holds only for classes that are Point subtypes, so CASPoint and Slider
      // must extend Point here or this line throws ClassCastException.
      if (F instanceof Point || F instanceof CASPoint || F instanceof Slider)   {
         // An intersection point is still filed in point, but it stays out of elements and
         // elements2, so indexOf on elements returns -1 for it in copy.
         if(((Point)F).isIntersection())    
            addToLists = false; // intersection points are not listed as elements
         addPoint (F);
           
      }
      
      if (F instanceof Line)                    addLine        (F);     
      if (F instanceof Circle)                  addCircle      (F);
      if (F instanceof Arrow)                   addArrow       (F);
      if (F instanceof Intersection)            addIntersection(F);
      if (F instanceof Polygon)                 addPolygon     (F);
      if (F instanceof Graph)                   addGraph       (F);
      if (F instanceof Composition)             addComposition (F);
      if (F instanceof Slider)                  addSlider      (F);
      if (F instanceof Text)                   addText          (F);
      
      // Because && binds tighter than ||, this reads as "not a composition part, or parent is
      // neither Polygon nor Composition". For example, a part flagged isComposition whose parent
      // is a Polygon yields false and is kept out of the main lists, while the same part with any
      // other parent is added.
      if( ! F.isComposition() || (! (F.getParent() instanceof Polygon)) && ! (F.getParent() instanceof Composition) ) {
        if( addToLists ) {
          elements.addElement(F);
          elements2.addElement(F);
        }
      }
      // counter rises on every add, even when the element was kept out of elements, so it can
      // exceed elements.size().
      counter++;
   }
   
   public void addArrow (Element F){       arrow.addElement(F);       arrowCounter++;       }
  
   public void addCircle (Element F)       {  circle.addElement (F);  circleCounter++;   }
   
   public void addComposition (Element F)  {  composition.addElement (F);  compositionCounter++;   }

   /**
    * Returning false declines to absorb another edit, so an UndoManager keeps edits separate.
    */
   public boolean addEdit(UndoableEdit anEdit) { return false;    }
   
   public void addGraph (Element F)        {  graph.addElement (F);  graphCounter++;     }
 
   public void addIntersection (Element F) {  intersection.addElement(F);  intersectionCounter++;   }

   public void addLine (Element F)         {  line.addElement(F);  lineCounter++;       }
  
   public void addPoint (Element F)        {  point.addElement(F);  pointCounter++;     }

   public void addPolygon (Element F)      {  polygon.addElement (F);  polygonCounter++;  }
  
   public void addSlider (Element F)       {  slider.addElement(F);  sliderCounter++;   }
  
   public void addText (Element F)         {  text.addElement (F);  textCounter++;      }
  
   /**
    * Both canRedo and canUndo report true, yet the bodies of redo and undo below do nothing to the
    * set.
    */
   public boolean canRedo() { return true; }
  
   public boolean canUndo() { return true; }

   /**
    * Each list is replaced by a new Vector rather than emptied, so a Vector obtained earlier, for
    * example through getArrow, keeps its old contents and is no longer this set's list.
    */
   public void clear()     {
      point        = new Vector ();               
      pointCounter = 0;
      line         = new Vector ();
      lineCounter  = 0;
      circle       = new Vector ();
      circleCounter= 0;
      arrow        = new Vector ();
      arrowCounter = 0;
      intersection = new Vector ();
      intersectionCounter = 0;
      polygon      = new Vector ();
      polygonCounter= 0;
      group        = new Vector ();
      groupCounter = 0;
      graph        = new Vector ();
      graphCounter = 0;
      composition  = new Vector ();
      compositionCounter= 0;
      slider       = new Vector ();
      sliderCounter= 0;
      text         = new Vector ();
      textCounter  = 0;

      elements     = new Vector ();
      elements2    = new Vector ();
      counter      = 0;
   }

   /**
    * Object.clone copies field by field, so the clone shares the same Vector objects: adding to a
    * list through the clone also changes this set, while the int counters are separate. Since the
    * class implements Cloneable, the catch branch is not reached by super.clone.
    */
   public Object clone() {try{return super.clone();}catch(Exception e){      return null;   }   }

   /**
    * Rebuilds this set's points, lines, circles and intersections on Q. copies holds, at the index
    * an element has here, its copy on Q (null for the kinds not rebuilt), so elements must list
    * every parent before anything built on it.
    */
   public void copy(JBoardPane Q) {
      Vector copies = new Vector();
      for(int i = 0; i < elements.size(); i++) {
         // n is the size of Q's list before this element is rebuilt; the last line of the loop
         // compares against it to see whether a copy was made.
         int n = Q.element.elements.size();
         if(elements.get(i) instanceof Point) { 
           Q.createPoint(  ((Point)elements.get(i)).getScreenX() , ((Point)elements.get(i)).getScreenY() , ((Point)elements.get(i)).getName() , false
                        );
         }
         // The cast to Line is also applied to Arrow elements, so an Arrow must be a Line subtype
         // for this branch to work.
         if ((elements.get(i) instanceof Line) || (elements.get(i) instanceof Arrow)) {
            Point A = new Point();
            Point B = new Point();
            int index = elements.indexOf(((Line)elements.get(i)).A);
            // An endpoint missing from elements is usually an intersection point, which add keeps
            // out of that list. It is then looked up among the intersections: side A matches
            // outright, side B only while active. The point taken is this set's own point, not a
            // copy on Q. With no match, A stays the fresh Point created above.
            if(index == -1) {
               for(int j = 0; j < intersection.size(); j++) {
                  if(((Intersection)intersection.get(j)).A.equals(((Line)elements.get(i)).A)) {
                     A = ((Intersection)intersection.get(j)).A;
                     break;
                  }
                  if(((Intersection)intersection.get(j)).B.equals(((Line)elements.get(i)).A) && ((Intersection)intersection.get(j)).B.isActive()){
                     A = ((Intersection)intersection.get(j)).B;
                     break;
                  }
               }
            }
            // An endpoint found in elements maps to the copy at the same index; if that index
            // holds null because its kind is not rebuilt, A becomes null.
            if(index != -1) {
               A = (Point)copies.get(index);
            }
            index = elements.indexOf(((Line)elements.get(i)).B);
            if(index == -1) {
               for(int j = 0; j < intersection.size(); j++) {
                  if(((Intersection)intersection.get(j)).A.equals(((Line)elements.get(i)).B)) {
                     B = ((Intersection)intersection.get(j)).A;
                     break;
                  }
                  if(((Intersection)intersection.get(j)).B.equals(((Line)elements.get(i)).B) && ((Intersection)intersection.get(j)).B.isActive()){
                     B = ((Intersection)intersection.get(j)).B;
                     break;
                  }
               }
            }
            if(index != -1) {
               B = (Point)copies.get(index);
            }
            Q.createLine (A, B, null, false);
         }
         if(elements.get(i) instanceof Circle) {
            Point A = new Point();
            Point B = new Point();
            int index = elements.indexOf(((Circle)elements.get(i)).M);
            if(index == -1) {
               for(int j = 0; j < intersection.size(); j++) {
                  if(((Intersection)intersection.get(j)).A.equals(((Circle)elements.get(i)).M)) {
                     A = ((Intersection)intersection.get(j)).A;
                     break;
                  }
                  if(((Intersection)intersection.get(j)).B.equals(((Circle)elements.get(i)).M) && ((Intersection)intersection.get(j)).B.isActive()){
                     A = ((Intersection)intersection.get(j)).B;
                     break;
                  }
               }
            }
            if(index != -1) {
               A = (Point)copies.get(index);
            }
            index = elements.indexOf(((Circle)elements.get(i)).P);
            if(index == -1) {
               for(int j = 0; j < intersection.size(); j++) {
                  if(((Intersection)intersection.get(j)).A.equals(((Circle)elements.get(i)).P)) {
                     B = ((Intersection)intersection.get(j)).A;
                     break;
                  }
                  if(((Intersection)intersection.get(j)).B.equals(((Circle)elements.get(i)).P) && ((Intersection)intersection.get(j)).B.isActive()){
                     B = ((Intersection)intersection.get(j)).B;
                     break;
                  }
               }
            }
            if(index != -1) {
               B = (Point)copies.get(index);
            }
            Q.createCircle(A, B, null, false);
         }
         if(elements.get(i) instanceof Intersection) {
            // Both parents must be in elements, since copies.get(-1) throws
            // ArrayIndexOutOfBoundsException; they must also come before the intersection so that
            // their copies already exist.
            int A = elements.indexOf(((Intersection)elements.get(i)).e);
            int B = elements.indexOf(((Intersection)elements.get(i)).f);
            Q.createIntersection((Element)copies.get(A), (Element)copies.get(B), null, false);
         }
         // One entry is appended for each source element so that indexes stay aligned. For
         // example, with elements [P, R, line PR], copies becomes [P', R', L'], and the line's
         // lookup indexOf(P) = 0 yields P'. For a Text element nothing is created on Q, so null is
         // stored.
         copies.addElement(Q.element.elements.size() > n ? Q.element.elements.lastElement() : null);
      }
   }

  /**
   * Does the same rebuild as copy(JBoardPane), but onto a new JBoardPane built from Name, and
   * returns that board's element set instead of filling an existing one.
   */
  public ElementSet copy (String Name) {
      JBoardPane Q = new JBoardPane (Name);
      Vector copies = new Vector();
      for (int i=0; i<elements.size(); i++) {
        // Same role as n in copy(JBoardPane): a size larger than n after the create calls marks
        // that a copy was made.
        int n = Q.element.elements.size();
        if (elements.get(i) instanceof Point) { 
           Q.createPoint(  ((Point)elements.get(i)).getScreenX() , ((Point)elements.get(i)).getScreenY() , ((Point)elements.get(i)).getName() , false
                        );
        }
        if ((elements.get(i) instanceof Line) || (elements.get(i) instanceof Arrow)) {
          Point A = new Point();
          Point B = new Point();
          int index = elements.indexOf(((Line)elements.get(i)).A);
          if (index==-1) {
            for (int j=0; j<intersection.size(); j++) {
              if (((Intersection)intersection.get(j)).A.equals(((Line)elements.get(i)).A)) {
                 A = ((Intersection)intersection.get(j)).A;
                 break;
              }
              if (((Intersection)intersection.get(j)).B.equals(((Line)elements.get(i)).A) && ((Intersection)intersection.get(j)).B.isActive()) {
                 A = ((Intersection)intersection.get(j)).B;
                 break;
              }
           }
        } else {
            // The else branch gives the same result as the separate index != -1 test in
            // copy(JBoardPane), since index is not changed inside the search loop.
            A = (Point)copies.get(index);
        }
        index = elements.indexOf(((Line)elements.get(i)).B);
        if(index==-1) {
          for(int j=0;j<intersection.size();j++) {
            if(((Intersection)intersection.get(j)).A.equals(((Line)elements.get(i)).B)) {
              B = ((Intersection)intersection.get(j)).A; break;
            }
            if(((Intersection)intersection.get(j)).B.equals(((Line)elements.get(i)).B) && ((Intersection)intersection.get(j)).B.isActive()) {
              B = ((Intersection)intersection.get(j)).B; break;
            }
          }
        } else {B = (Point)copies.get(index); }
        Q.createLine (A, B, null, false);
      }
      if(elements.get(i) instanceof Circle) {
        Point A = new Point();
        Point B = new Point();
        int index = elements.indexOf(((Circle)elements.get(i)).M);
        if(index==-1) {
          for(int j=0;j<intersection.size();j++) {
            if(((Intersection)intersection.get(j)).A.equals(((Circle)elements.get(i)).M)) {
              A = ((Intersection)intersection.get(j)).A; break;
            }
            if(((Intersection)intersection.get(j)).B.equals(((Circle)elements.get(i)).M) && ((Intersection)intersection.get(j)).B.isActive()) {
              A = ((Intersection)intersection.get(j)).B; break;
            }
          }
        }
        else {A = (Point)copies.get(index);}
        index = elements.indexOf(((Circle)elements.get(i)).P);
        if(index==-1) {
          for(int j=0;j<intersection.size();j++) {
            if(((Intersection)intersection.get(j)).A.equals(((Circle)elements.get(i)).P)) {
              B = ((Intersection)intersection.get(j)).A; break;
            }
            if(((Intersection)intersection.get(j)).B.equals(((Circle)elements.get(i)).P) && ((Intersection)intersection.get(j)).B.isActive()) {
              B = ((Intersection)intersection.get(j)).B; break;
            }
          }
        }
        else {B = (Point)copies.get(index);}
        Q.createCircle(A, B, null, false);
      }
      if(elements.get(i) instanceof Intersection) {
         int A = elements.indexOf(((Intersection)elements.get(i)).e);
         int B = elements.indexOf(((Intersection)elements.get(i)).f);
         // If either parent is missing from elements, indexOf gives -1 and copies.get throws, so
         // parents must precede the intersection in elements.
         Q.createIntersection((Element)copies.get(A), (Element)copies.get(B), null, false);
      }
      // Keeps copies index-aligned with elements, storing null for kinds that are not rebuilt,
      // such as Text, Slider or Graph.
      copies.addElement(Q.element.elements.size() > n ? Q.element.elements.lastElement() : null);
   }
   // The caller receives only the ElementSet; the JBoardPane that owns it is not returned.
   return Q.element;
}

/**
 * Has no effect on the set.
 */
public void die ()            {  }

public Vector getArrow ()     {  return arrow;  }

public int getCounter ()      {   return counter;    }

  /**
   * Scans elements linearly and returns, in list order, each element whose data() contains e.
   * Members kept out of elements, such as intersection points, are never returned. The result is
   * empty when nothing refers to e.
   */
  public Vector getDerivedElements (Element e) {
    Vector X = new Vector ();
    for (int i=0; i<elements.size(); i++) {
      if (((Element) elements.get(i)).data().contains(e)) {
        X.addElement(this.elements.get(i));
      }
    }
    return X;
  }

   public String getPresentationName() { return null; }
   
   public String getRedoPresentationName() { return null; }
   
  /**
   * Works as a breadth-first worklist: X only grows, and indx walks it until every entry has been
   * expanded. For each entry, the siblings that share its parent are added (an Intersection's two
   * points, a Composition's members, a Polygon's border), then its dependents. An Intersection,
   * Composition or Polygon dependent contributes its parts instead of itself. Contains checks keep
   * each element in X at most once, at linear cost per check.
   */
  public Vector getSubElements (Element e) {
    Vector X = new Vector ();
    int indx = 0;
    X.addElement (e);
    while (indx < X.size()) {
      Element X1 =  (Element) X.get(indx++);
      if (X1.getParent() instanceof Intersection){
        if (!X.contains(((Intersection) X1.getParent()).getA())) X.addElement(((Intersection) X1.getParent()).getA());
        if (!X.contains(((Intersection) X1.getParent()).getB())) X.addElement(((Intersection) X1.getParent()).getB());
      } else {
        if (X1.getParent() instanceof Composition) {
          for (int i1 = 0; i1 < ((Composition) X1.getParent()).elements.size(); i1++) {
            if (!X.contains(((Composition) X1.getParent()).elements.get(i1))) {
              X.addElement(((Composition) X1.getParent()).elements.get(i1));
            }
          }
        } else {
          if (X1.getParent() instanceof Polygon) {
            for (int i1=0; i1<((Polygon)X1.getParent()).border.length; i1++) {
              if (!X.contains(((Polygon)X1.getParent()).border[i1])) {
                X.addElement(((Polygon)X1.getParent()).border[i1]);
              }
            }
          }
        }
      }
      // For example, with a point P and a line l whose data() holds P, X grows to [P, l]; l's own
      // dependents are then appended when the worklist reaches l.
      Vector Y = this.getDerivedElements(X1);
      for (int i=0; i<Y.size(); i++) {
        Element Z = (Element)Y.get(i);
        if (Z instanceof Intersection ) {
          if (!X.contains(((Intersection)Z).getA())) X.addElement(((Intersection)Z).getA());
          if (!X.contains(((Intersection)Z).getB())) X.addElement(((Intersection)Z).getB());
        } else {
          if(Z instanceof Composition) {
            for (int i1 = 0; i1 < ((Composition)Z).elements.size(); i1++) {
              if (!X.contains(((Composition)Z).elements.get(i1))) {
                X.addElement(((Composition)Z).elements.get(i1));
              }
            }
          }
          else {
             if(Z instanceof Polygon) {
               for (int i1 = 0; i1 < ((Polygon)Z).border.length; i1++) {
                 if (!X.contains(((Polygon)Z).border[i1])) {
                   X.addElement(((Polygon)Z).border[i1]);
                 }
               }
             } else {
               if (!X.contains(Y.get(i))) {
                 X.addElement(Y.get(i));
               }
             }
          }
       }
     }
   }
   // e sits at index 0 as the seed, so removing it leaves only the elements found from it.
   X.remove (e);
   return X;
 }

  public String getUndoPresentationName() { return null; }

   public boolean isSignificant() { return true; }

   public void redo() throws CannotRedoException { }

   /**
    * Vector.remove(Object) drops the first occurrence and ignores lists that lack F, so calling it
    * on every list is harmless. The recursion then removes an Intersection's two points, every
    * Composition member or every Polygon border element. For a Group, only the back-reference in
    * each member's groups list is removed, and the member points stay. Counters are not lowered.
    */
   public void remove (Element F)     {
      point.remove (F);   line.remove (F);     circle.remove (F);      arrow.remove (F);
      intersection.remove (F);   composition.remove (F);
      slider.remove (F);   polygon.remove(F);   group.remove (F);      graph.remove (F);
      elements.remove (F);      elements2.remove (F);    text.remove(F);
      
      if (F instanceof Intersection)    {
         remove (((Intersection)F).getA());
         remove (((Intersection)F).getB());
      }
      else {
         if (F instanceof Composition) {
          for(int i=0; i<((Composition)F).elements.size(); i++) {
             remove((Element)((Composition)F).elements.get(i));
          }
         }
         else {
            if (F instanceof Polygon) {
               for(int i=0; i<((Polygon)F).border.length; i++) {
                  remove(((Polygon)F).border[i]);
               }
            }
            else {
               if(F instanceof Group) {
                  for(int i=0; i<((Group)F).group.size();i++) {
                     ((Point)((Group)F).group.get(i)).groups.remove(F);
                  }
               }
            }
         }
      }
   }
      
   /**
    * Returning false means this edit never replaces a prior one in an UndoManager.
    */
   public boolean replaceEdit(UndoableEdit anEdit) { return false;  }
  
   /**
    * Scans the kinds in a fixed order and overwrites G on every match, so the last match wins. A
    * point named like a line is returned over the line, and a slider (also listed in point) is
    * found last. The intersection, composition, group and text lists are not searched, and null is
    * returned when nothing matches.
    */
   public Element search (String F)         {
      Element G = null;
      for (int i=0; i<arrow.size(); i++)
         if (((Arrow) arrow.get(i)) . getName() . equals (F))
            G = (Element) arrow.get(i);
      for (int i=0; i<circle.size(); i++)
         if (((Circle) circle.get(i)). getName()  . equals (F))
            G = (Element) circle.get(i);
      for (int i=0; i<graph.size(); i++)
         if (((Graph) graph.get(i)). getName()  . equals (F))
            G = (Element) graph.get(i);
      for (int i=0; i<line.size(); i++)
         if (((Line) line.get(i)) . getName()  . equals (F))
            G = (Element) line.get(i);
      for (int i=0; i<point.size(); i++)
         if (((Point) point.get(i)). getName()  . equals (F))
            G = (Element) point.get(i);
      for (int i=0; i<polygon.size(); i++)
         if (((Polygon) polygon.get(i)). getName()  . equals (F))
            G = (Element) polygon.get(i);
      for (int i=0; i<slider.size(); i++)
         if (((Slider) slider.get(i)). getName()  . equals (F))
            G = (Element) slider.get(i);
      return G;
   }

     /**
      * Follows the same scan order and last-match-wins rule as search, but compares getLoadID()
      * instead of the name.
      */
     public Element searchLoadID (String F)         {
      Element G = null;
      for (int i=0; i<arrow.size(); i++)
         if ((( (Arrow) arrow.get(i)) . getLoadID() )  . equals (F))
            G = (Element) arrow.get(i);
      for (int i=0; i<circle.size(); i++)
         if (((Circle) circle.get(i)). getLoadID()  . equals (F))
            G = (Element) circle.get(i);
      for (int i=0; i<graph.size(); i++)
         if (((Graph) graph.get(i)). getLoadID()  . equals (F))
            G = (Element) graph.get(i);
      for (int i=0; i<line.size(); i++)
         if (((Line) line.get(i)) . getLoadID()  . equals (F))
            G = (Element) line.get(i);
      for (int i=0; i<point.size(); i++)
         if (((Point) point.get(i)). getLoadID()  . equals (F))
            G = (Element) point.get(i);
      for (int i=0; i<polygon.size(); i++)
         if (((Polygon) polygon.get(i)). getLoadID()  . equals (F))
            G = (Element) polygon.get(i);
      for (int i=0; i<slider.size(); i++)
         if (((Slider) slider.get(i)). getLoadID()  . equals (F))
            G = (Element) slider.get(i);
      return G;
   }

   /**
    * Replaces the arrow list without touching arrowCounter, elements or the other lists, so the
    * caller must keep them consistent.
    */
   public void setArrow (Vector F)        {  arrow = F;   }
   
   /**
    * Overwrites counter directly; add keeps incrementing from the new value.
    */
   public void setCounter (int F)         { counter = F;  }
   
   public void undo() throws CannotUndoException {   }


} // end Class ElementSet
