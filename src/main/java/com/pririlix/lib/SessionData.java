package com.pririlix.lib;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import com.pririlix.expression.HObject;
import com.pririlix.expression.HSymbol;

/**
 * The data of the CAS for one board (named by C.boardName): the history of results and the
 * elements that expressions name. Pattern bindings are shared by all.
 */
public class SessionData {
  static Hashtable<String, SessionData> sessions = new Hashtable<String, SessionData>();
  static HashMap<HSymbol, HObject> patterns = new HashMap<HSymbol, HObject>();

  public ralnolia.ElementSet elementSet = new ralnolia.ElementSet();
  public ralnolia.Element currentElement = new ralnolia.Element();
  Vector<HObject> history = new Vector<HObject>();

  public SessionData() {
    currentElement.dataVector = new Vector();
  }
  public static SessionData currentSessionData() {
    SessionData d = sessions.get(C.boardName);
    if (d == null) sessions.put(C.boardName, d = new SessionData());
    return d;
  }
  /** the number the next result gets, counted from 1 */
  public int getCounter() {
    return history.size() + 1;
  }
  public HObject getOutHistory(int i) {
    return history.get(i);
  }
  public void addOutHistory(HObject o) {
    history.add(o);
  }
  public static HObject getLocalPatternValue(HSymbol s) {
    return patterns.get(s);
  }
  public static void createLocalPattern(HSymbol s, HObject v) {
    patterns.put(s, v);
  }
  public static boolean hasNoLocalPattern(HSymbol s) {
    return patterns.get(s) == null;
  }
  public static void deleteLocalPattern(HSymbol s) {
    patterns.remove(s);
  }
}
