/*
 * Parses an expression string into an HObject tree by recursive descent, with one token of
 * lookahead held in the fields token, ch and chIndx. The constructor reads the first token. start
 * then calls getStatement, which goes down one method per precedence level: statements,
 * assignments, lambdas, rules, logic, comparisons, sums, products, powers and postfix operators,
 * down to getFactor. start then requires the input to be used up. Each parse method expects token
 * to hold the first unconsumed token on entry and leaves it on the token after what it read.
 * Identifiers, numbers and strings are read character by character through ch. Calls named in
 * C.ralnoliaSymbols switch to a raw name reader that matches each argument by name against the
 * element sets of the current SessionData.
 */
package com.pririlix.lib;

import com.pririlix.expression.HDouble;
import com.pririlix.expression.HFraction;
import com.pririlix.expression.HFunction;
import com.pririlix.expression.HInteger;
import com.pririlix.expression.HObject;
import com.pririlix.expression.HPattern;
import com.pririlix.expression.HString;
import com.pririlix.expression.HSymbol;

import ralnolia.Circle;
import ralnolia.Element;
import ralnolia.Line;
import ralnolia.Point;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

/**
 * Instances are single-use: chIndx is set to 0 only in the constructors and only moves forward
 * from there, so each input string needs a new Scanner.
 */
public class Scanner {

  /**
   * Inside getNextToken, TT_EOF also means that no token has matched yet, and a character that
   * leaves it unchanged causes a SyntaxError.
   */
  static final int TT_EOF             =   0;
  
  /**
   * Token codes are only compared for equality or used as switch labels in this class, so the
   * values only need to be distinct.
   */
  static final int TT_NOT             =  31; // !
  
  // Notations
  static final int TT_DOT             =  32; // .
  static final int TT_POW             =  33; // ^
  static final int TT_DIVIDE          =  34; // /
  static final int TT_MULTIPLY        =  35; // *
  static final int TT_SUBTRACT        =  36; // -
  static final int TT_ADD             =  37; // +
  
  // Logical and Comparison Operators
  static final int TT_EQUAL           =  38; // ==
  static final int TT_UNEQUAL         =  39; // !=
  static final int TT_GREATER         =  40; // >
  static final int TT_GREATEREQUAL    =  41; // >=
  static final int TT_LESS            =  42; // <
  static final int TT_LESSEQUAL       =  43; // <=
  static final int TT_AND             =  44; // &&
  static final int TT_OR              =  45; // ||
  
  static final int TT_RULE            =  46; // ->
  static final int TT_RULEDELAYED     =  47; // :>
  static final int TT_REPLACEALL      =  48; // /.
  
  static final int TT_SET             =  49; // =
  static final int TT_SETDELAYED      =  50; // := 
  static final int TT_UPSET           =  51; // ^=
  static final int TT_UPSETDELAYED    =  52; // ^:=
  
  // Brackets and Braces
  static final int TT_ARGOPEN         = 128; // (
  static final int TT_ARGCLOSE        = 129; // )
  static final int TT_LISTOPEN        = 130; // {
  static final int TT_LISTCLOSE       = 131; // }
  static final int TT_PARTOPEN        = 132; // [ 
  static final int TT_PARTCLOSE       = 133; // ]
  
  static final int TT_COMMA           = 134; // ,
  static final int TT_PERCENT         = 135; // %
  static final int TT_STRING          = 136; // "-String
  static final int TT_BLANK           = 137; // _
  static final int TT_IDENTIFIER      = 138; // symbols
  static final int TT_DIGIT           = 139; // numbers
  static final int TT_SEMICOLON       = 140; // ;
  static final int TT_SLOT            = 141; // #
  static final int TT_LAMBDA          = 142; // &
  static final int TT_DECREMENT       = 143; // --
  static final int TT_INCREMENT       = 144; // ++
  static final int TT_ADDTO           = 145; // +=
  static final int TT_DIVIDEBY        = 146; // /=
  static final int TT_SUBTRACTFROM    = 147; // -=
  static final int TT_TIMESBY         = 148; // *=
  
  /**
   * The whole input; every read checks chIndx against its length before calling charAt.
   */
  String   str;
  
  /**
   * The last character read; after an identifier or number is read it holds the character that
   * ended it, and getChar sets it to a space at end of input.
   */
  char     ch;
  /**
   * The current lookahead token; parse methods test it before consuming anything and call
   * getNextToken to advance.
   */
  int      token;
  /**
   * The index of the next character to read; at end of input it is set to str.length()+1, so the
   * chIndx-- done after reading a name or number still leaves it at or past the end.
   */
  int      chIndx;
  /**
   * When true, ralnolia elements matched by name are also added to the current element's
   * dataVector.
   */
  boolean  trace = true;
  
  // Expected argument element types of the ralnolia functions, looked up by name "A" + function name
  public static final Element AXAr[] = { new Point() };
  public static final Vector   AX = new Vector (Arrays.asList (AXAr));
  
  public static final Element AYAr[] = { new Point() };
  public static final Vector   AY = new Vector (Arrays.asList (AYAr));  
  
  public static final Element ARAr[] = { new Circle() };
  public static final Vector   AR = new Vector (Arrays.asList (ARAr));

  public static final Element ADistAr[] = { new Point(), new Point() };
  public static final Vector   ADist = new Vector (Arrays.asList (ADistAr));
  
  /**
   * ARad and ADeg each list three points, so a fourth argument to either falls off the vector and
   * gets a plain Element in getRalnoliaArguments.
   */
  public static final Element ARadAr[] = { new Point(), new Point(), new Point() };
  public static final Vector   ARad = new Vector (Arrays.asList (ARadAr));
  
  public static final Element ADegAr[] = { new Point(), new Point(), new Point() };
  public static final Vector   ADeg = new Vector (Arrays.asList (ADegAr));
  
  public static final Element AZAr[] = { new Point() };
  public static final Vector   AZ = new Vector (Arrays.asList (AZAr));
  
  /**
   * Reads the first token at once, so callers can call start directly; input made only of
   * whitespace or comments leaves token at TT_EOF, and start then fails in getFactor.
   */
  public Scanner (String s) {
    str = s;
    token = TT_EOF;
    chIndx = 0;
    getNextToken();
  }
  
  /**
   * Same as the one-argument constructor but with trace chosen by the caller; trace is set before
   * getNextToken, though tokenizing never reads it.
   */
  public Scanner (String s, boolean trace) {
    this.trace = trace;
    str = s;
    token = TT_EOF;
    chIndx = 0;
    getNextToken();
  }

  /**
   * Folds to the left: a&&b&&c gives C.And.f(C.And.f(a, b), c), and each operand is a getNot, so a
   * prefix '!' binds tighter than &&.
   */
  HObject getAnd() {
    HObject ret = getNot();
    while (token == TT_AND) {
      getNextToken();
      ret = C.And.f (ret, getNot());
    }
    return ret;
  }
  
  /**
   * Each argument is a full statement, so a ';' sequence may form one argument; a trailing comma,
   * as in f(a,), calls getStatement on ')' and getFactor throws "too much open ) in factor.".
   */
  public void getArguments (HFunction ret) {
    for(;;) {
      ret.add (getStatement());
      if(token != TT_COMMA) return;
      getNextToken();
    }
  }
  
  // Do the Assignment: right associative
  HObject getAssign() {
    HObject ret = getLambda();
out:
    for (;;) {
      switch (token) {
        case TT_SET:             getNextToken();  ret = C.Set.f (ret, getAssign());             break;
        case TT_SETDELAYED:      getNextToken();  ret = C.SetDelayed.f (ret, getAssign());      break;
        case TT_UPSET:           getNextToken();  ret = C.UpSet.f (ret, getAssign());           break;
        case TT_UPSETDELAYED:    getNextToken();  ret = C.UpSetDelayed.f (ret, getAssign());    break;
        default:
          break out;
      }
    }
    return ret;
  }

  /**
   * Unlike getNextToken it skips nothing, so names, numbers and strings see spaces as they are; at
   * end of input it sets token to TT_EOF, which getString and getRalnoliaIdentifier test in order
   * to stop.
   */
  void getChar() {
    if(str.length() > chIndx) {
      ch = str.charAt (chIndx++);
      return;
    } else {
      chIndx = str.length() + 1;
      ch = ' ';
      token = TT_EOF;
    }
  }
  
  /**
   * Comparisons fold to the left: a<b<c gives C.Less.f(C.Less.f(a, b), c), and each operand is a
   * full sum from getExpression.
   */
  HObject getCondition() {
    HObject ret = getExpression();
out:
    for (;;) {
      switch (token) {
        case TT_EQUAL:           getNextToken();  ret = C.Equal.f (ret, getExpression());       break;
        case TT_UNEQUAL:         getNextToken();  ret = C.Unequal.f (ret, getExpression());     break;
        case TT_LESS:            getNextToken();  ret = C.Less.f (ret, getExpression());        break;
        case TT_LESSEQUAL:       getNextToken();  ret = C.LessEqual.f (ret, getExpression());   break;
        case TT_GREATER:         getNextToken();  ret = C.Greater.f (ret, getExpression());     break;
        case TT_GREATEREQUAL:    getNextToken();  ret = C.GreaterEqual.f (ret, getExpression());break;
        default:
          break out;
      }
    }
    return ret;
  }
  
  /**
   * Prefix forms apply to a getPart operand, and a postfix operator is taken at most once; because
   * the tokenizer turns "--" into TT_DECREMENT, --x is a pre-decrement and never a double
   * negation.
   */
  HObject getDecInc() {
    if(token == TT_DECREMENT) {
      getNextToken();
      return C.PreDecrement.f (getPart());
    }
    if(token == TT_INCREMENT) {
      getNextToken();
      return C.PreIncrement.f(getPart());
    }
    HObject ret = getPart();
    if(token == TT_DECREMENT) {
      getNextToken();
      return C.Decrement.f(ret);
    }
    if(token == TT_INCREMENT) {
      getNextToken();
      return C.Increment.f(ret);
    }
    return ret;
  }

  // supported formats are 1/2/3 or 1/(2*3) or 1/2*3^(-1)
  HObject getDivision() {
    HObject numerator = getPower();
    if(token != TT_DIVIDE) {
      return numerator;
    }
    // token == TT_DIVIDE
    getNextToken();
    HObject denom = getPower();
    if(token != TT_DIVIDE) {
      // reaches only if only one Divide is available.
      // Thereby numerator and denominator is a fraction!!!
      if((numerator instanceof HInteger)  && (denom instanceof HInteger))  {
        // Only a zero denominator between two literal integers is caught here: 1/0 throws, while
        // x/0 and 1/0/2 take the other paths.
        if(denom.equals (C.C0))
          throw new HThrowException (C.ArithmeticError, C.Divide, new HString ("division by zero"));
        return new HFraction ((HInteger) numerator, (HInteger) denom);
      } else {
        // A non-integer operand such as x/2 becomes an HFunction headed by C.Multiply that holds x
        // and C.Pow.f(2, C.CN1).
        return new HFunction (C.Multiply, numerator, C.Pow.f (denom,C.CN1));
      }
    } 

    // ************** divisor more than 1 in each term ****************
    // token == TT_DIVIDE
    HFunction ret = new HFunction (C.Multiply, numerator, C.Pow.f(denom,C.CN1));
    do {
      getNextToken();
      ret.add (C.Pow.f(getPower(),C.CN1));
    } while (token == TT_DIVIDE);
  
    return ret;
  }
  
  /**
   * Dot chains are flat: "a . b . c" gives one C.Dot function holding a, b and c, whereas a.b
   * without spaces is read by getIdentifier as the single name a.b.
   */
  HObject getDot() {
    HObject ret = getFactorial();
    if(token != TT_DOT)
      return ret;
    HFunction ret1 = new HFunction (C.Dot,ret); 
    do {
      getNextToken();
      ret1.add (getFactorial());
    } while(token == TT_DOT);
    return ret1;
  }

  HObject getExpression () {
    HObject ret;
    // A leading sign applies only to the first product; a '+' is dropped, and a '-' asks
    // getMultiplication to negate.
    if (token == TT_ADD || token == TT_SUBTRACT) {
      int tok = token;
      getNextToken();
      if (tok == TT_SUBTRACT) {
        ret = getMultiplication(true);
      }  else {
        ret = getMultiplication(false);
      }
    } else {
      ret = getMultiplication(false);
    }
    // A single term with no '+' or '-' after it is returned without wrapping, so -3 yields just
    // the HInteger produced by multiply(C.CN1).
    if (token != TT_ADD && token != TT_SUBTRACT) {
      return ret;         // fst element returned
    }
    HFunction ret1 = C.Add.f(ret);
    
    // Each '-' term is added as a negated product, so a-b+c gives one C.Add.f function holding a,
    // the negated b, and c.
    do {
      if (token == TT_ADD) {
        getNextToken();
        ret1.add (getMultiplication(false));
        continue;
      }
      getNextToken();
      ret1.add (getMultiplication(true));
    } while (token == TT_ADD || token == TT_SUBTRACT);
    return ret1;
  }
  
  HObject getFactor() {
    // Chooses a branch by the current token, and each branch leaves token on the token after the
    // factor; closers and any other token throw SyntaxError.
    if(token == TT_IDENTIFIER) {
      HSymbol id = getIdentifier();
      // An identifier followed by '_' becomes a pattern: x_ gives HPattern(x), x_T gives
      // HPattern(x, T), and x_T(...) passes the parsed call T(...) as the second argument.
      if(token == TT_BLANK)
      {
        getNextToken();
        if (token == TT_IDENTIFIER) {
          HSymbol type = getIdentifier();
          return new HPattern (id, token == TT_ARGOPEN ? getFunction(type) : type);
        }
        else
          return new HPattern (id);
      } else if(token == TT_ARGOPEN)
        return getFunction(id);
      else
        return id;
    } else if(token == TT_DIGIT)
      return getNumber();
    else if(token == TT_ARGOPEN) {
      // Parentheses hold a full statement, so (a; b) is allowed, and the ')' must come right after
      // it.
      getNextToken();
      HObject ret = getStatement();
      if(token != TT_ARGCLOSE)
        throw new SyntaxError ("expecting: )");
      getNextToken();
      return ret;
    } else if(token == TT_LISTOPEN)
      return getList();
    else if(token == TT_STRING)
      return getString();
    else if(token == TT_PERCENT) {
      // i starts at 1 and grows once per '%', so '%' asks for history entry counter-2 and '%%' for
      // counter-3; with counter 5, '%' reads getOutHistory(3). A counter below i throws before the
      // lookup.
      int i = 1;
      do {
        i++;
        getNextToken();
      } while (token == TT_PERCENT);
      SessionData data = SessionData.currentSessionData ();
      int counter = data.getCounter();
      if (counter < i)
        throw new SyntaxError("too much % characters in factor.");      
      return data.getOutHistory (counter - i);
    } else if (token == TT_SLOT) {
      // '#' followed by a number gives C.Slot.f of that number, and a bare '#' uses C.C1; any
      // other following token is left for the caller.
      getNextToken();
      if (token == TT_DIGIT)
        return C.Slot.f(getNumber());
      else
        return C.Slot.f(C.C1);
    }
    else if(token == TT_ARGCLOSE)
      throw new SyntaxError ("too much open ) in factor.");
    else if(token == TT_LISTCLOSE)
      throw new SyntaxError ("too much open } in factor.");
    else if(token == TT_PARTCLOSE)
      throw new SyntaxError ("too much open ] in factor.");
    else
      throw new SyntaxError ("error in factor at character:" + ch);
  }
  
  HObject getFactorial() {
    // n!! gives a Factorial function wrapped around another one; "!=" is tokenized as TT_UNEQUAL
    // and so never reaches this loop.
    HObject ret = getDecInc();
    while(token == TT_NOT) {
      getNextToken();
      ret = new HFunction (C.Factorial,ret);
    }
    return ret;
  }
  
  /**
   * Entered with token on the TT_ARGOPEN that follows the symbol and with ch holding '('.
   */
  HObject getFunction (HSymbol symbol) {
    HFunction ret = null;
    if (C.ralnoliaSymbols.contains(symbol.toString())) {
      ret = new HFunction (symbol);
      // Arguments of ralnolia functions are element names read character by character up to ')' or
      // ',', bypassing the normal tokenizer, so whitespace is not skipped and a name may hold any
      // other character. The getNextToken after the ')' resumes normal scanning.
      getNextRalnoliaToken();
      getRalnoliaArguments(ret, symbol.toString());
      if(token != TT_ARGCLOSE)
        throw new SyntaxError ("expecting: )");
      getNextToken();
      return ret;
    } else {
      // f() returns the bare HFunction; otherwise the arguments are read as comma-separated
      // statements, and a closing ')' is required.
      ret = new HFunction (symbol);
      getNextToken();
      if(token == TT_ARGCLOSE) {
        getNextToken();
        return ret;
      }
      getArguments (ret);
      if(token != TT_ARGCLOSE)
        throw new SyntaxError ("expecting: )");
      getNextToken();
      return ret;
    }
  }
  
  /**
   * Adds one HSymbol per name to ret. For a Point, Line or Circle argument it also adds the first
   * element of that kind with an equal name, or null, to ret.ralnoliaElements. It stops when the
   * token after a name is not TT_COMMA.
   */
  public void getRalnoliaArguments(HFunction ret, String fString) {
    // i counts the arguments read so far and indexes the expected-type vector.
    int i = 0;
    for(;;) {
      SessionData data = SessionData.currentSessionData();
      HSymbol sym = getRalnoliaIdentifier();
      ret.add(sym);
      String s = sym.toString();
      Element el = null;
      try {
        // The expected type of argument i comes from the public static field named "A" plus the
        // function name, e.g. "ADist" gives Point, Point. A missing field, or an index past the
        // vector's end, falls back to a plain Element, which matches none of the branches below,
        // so that argument adds nothing to ralnoliaElements.
        Field field = this.getClass().getField("A" + fString);
        Vector v = (Vector) field.get(null);
        el = (Element) v.get(i);
      } catch(Exception e) {
        el = new Element();
      }
      // found is declared inside the loop, so a match for one argument never suppresses the null
      // added for the next.
      boolean found = false;
      if(el instanceof Point) {
        right:
        for (int j=0;j<data.elementSet.point.size();j++) {
          if(s.equals(((Point)data.elementSet.point.get(j)).name)) {
            ret.ralnoliaElements.add(data.elementSet.point.get(j));
            
            if(trace) data.currentElement.dataVector.add(data.elementSet.point.get(j));
            
            found = true;
            break right;
          }
        }
        // A name not found among the points still adds null, so entries in ralnoliaElements keep
        // the argument positions.
        if (!found)
          ret.ralnoliaElements.add(null);
      }
      
      if(el instanceof Line) {
        right:
        for (int j=0;j<data.elementSet.line.size();j++) {
          if(s.equals (((Line)data.elementSet.line.get(j)).name)) {
            
            ret.ralnoliaElements.add(data.elementSet.line.get(j));
            
            if(trace) data.currentElement.dataVector.add(data.elementSet.line.get(j));
            
            found = true;
            break right;
          }
        }
        if(!found)
          ret.ralnoliaElements.add(null);
      }
      
      if(el instanceof Circle) {
        for (int j=0;j<data.elementSet.circle.size();j++) {
          if(s.equals(((Circle)data.elementSet.circle.get(j)).name)) {
            ret.ralnoliaElements.add(data.elementSet.circle.get(j));

            if(trace) data.currentElement.dataVector.add(data.elementSet.circle.get(j));
            
            found = true;
            break;
          }
        }
        if(!found)
          ret.ralnoliaElements.add(null);
      }
      
      // After the comma, getNextToken skips whitespace and loads the first character of the next
      // name into ch, and getRalnoliaIdentifier keeps that character; a character that
      // getNextToken rejects throws there.
      if(token != TT_COMMA) return;
      getNextToken();
      i++;
    }
  }
  
  /**
   * The first character is taken as it is, and the rest up to ')' or ',' is kept raw, spaces
   * included, so Dist(A ,B) yields the names "A " with its trailing space and "B".
   */
  HSymbol getRalnoliaIdentifier() {
    StringBuffer sb = new StringBuffer();
    sb.append(ch);
    getChar();
   
    while(ch != ')' && ch != ',' && token != TT_EOF) {
      sb.append(ch);
      getChar();
    }
    // Steps back onto the ')' or ',' that ended the name so getNextRalnoliaToken reads it again and
    // sets token to TT_ARGCLOSE or TT_COMMA.
    chIndx--;
    getNextRalnoliaToken();
    HSymbol ret;
    // ch is not ')' or ',' only when the input ended inside the name; getNextRalnoliaToken then
    // changes nothing, token stays TT_EOF, and getFunction later throws "expecting: )".
    if((ch == ')' || ch == ',')) 
      ret = new HSymbol (sb); 
    else {
      ret = new HSymbol (sb, C.loadScript);                            
    }
    // this will happen everywhere in the Parser - when generating symbols
    HSymbol h = ret.addSymbol();
    // A non-null result from addSymbol replaces ret; on null the newly built symbol is returned.
    if (h!=null)
      ret = h;
    
    return ret;
  }
  
  HSymbol getIdentifier() {
    StringBuffer sb = new StringBuffer();
    sb.append(ch);
    getChar();
    // Continues over letters, digits, '°' and '.', so a.b is read as the one name a.b; '$' is
    // accepted by getNextToken only as the first character, and it stops the name anywhere else.
    while(  (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') ||
            (ch >= '0' && ch <= '9') || (ch == '°') ||  (ch == '.'))
    {
      sb.append(ch);
      getChar();
    }
    // Steps back onto the character that ended the name: for abc+1 the '+' at index 3 is rescanned
    // by getNextToken as TT_ADD, and at end of input chIndx goes from length+1 to length so
    // getNextToken yields TT_EOF.
    chIndx--;
    getNextToken();
    HSymbol ret;
    // Names starting with an uppercase letter, '°' or '.' are built with C.loadScript; any other
    // start, such as a lowercase letter or '$', uses the one-argument constructor.
    if ((sb.charAt(0) >= 'A' && sb.charAt(0) <= 'Z') || sb.charAt(0) == '°' || sb.charAt(0) == '.')
      ret = new HSymbol (sb, C.loadScript);
    else 
      ret = new HSymbol (sb); 

    // this will happen everywhere in the Parser - when generating symbols
    HSymbol h = ret.addSymbol();    
    if (h!=null)
      ret = h;
    
    return ret;
  }
  
  /**
   * body& gives C.Lambda.f(C.Null, body); body&(a, b) builds the same call and then appends a and
   * b, which relies on the cast to HFunction; body&() is the same as a plain body&.
   */
  HObject getLambda()  {
    HObject ret = getSymbolArith();
    if(token == TT_LAMBDA) {
      getNextToken();
      if(token != TT_ARGOPEN)
        ret = C.Lambda.f(C.Null, ret);
      else {
        getNextToken();
        if (token == TT_ARGCLOSE) {
          getNextToken();
          ret = C.Lambda.f(C.Null, ret);
        } else {
          ret = C.Lambda.f(C.Null, ret);
          getArguments((HFunction) ret);
          if(token != TT_ARGCLOSE)
            throw new SyntaxError ("expecting: )");
          getNextToken();
        }
      }
    }
    return ret;
  }
  
  /**
   * {} yields an empty C.List function; otherwise the elements are comma-separated statements, and
   * a closing '}' is required.
   */
  HObject getList() {
    HFunction ret = new HFunction (C.List);
    getNextToken();
    if(token == TT_LISTCLOSE) {
      getNextToken();
      return ret;
    }
    getArguments (ret);
    if(token != TT_LISTCLOSE)
      throw new SyntaxError ("expecting: }");
    getNextToken();
    return ret;
  }
  
  HObject getMultiplication(boolean b) {
    HObject ret = getDivision();
  
    // Negates only the first operand, before any '*': HInteger and HFraction are negated by
    // multiply(C.CN1), and anything else is wrapped as C.Multiply.f(C.CN1, ret), so -a*b gives a
    // C.Multiply function holding C.Multiply.f(C.CN1, a) and b.
    if (b) {
      if (ret instanceof HInteger)
        ret = ((HInteger)ret).multiply(C.CN1);
      else if (ret instanceof HFraction)
        ret = ((HFraction)ret).multiply(C.CN1);
      else     
        ret = C.Multiply.f (C.CN1, ret); 
    }
    // Products are flat: a*b*c gives one C.Multiply function with three operands, each read by
    // getDivision.
    if(token != TT_MULTIPLY)
      return ret;
    HFunction ret1 = new HFunction (C.Multiply, ret);
    do {
      getNextToken();
      ret1.add (getDivision());
    } while (token == TT_MULTIPLY);
    return ret1;
  }

  /**
   * Reads exactly one character with no whitespace skipping: ')' gives TT_ARGCLOSE, ',' gives
   * TT_COMMA, and anything else gives TT_IDENTIFIER; at end of input it returns and leaves ch and
   * token as they were.
   */
  void getNextRalnoliaToken() {
    if(str.length() <= chIndx)
    {
      return;
    }
    ch = str.charAt (chIndx++);
    if ((ch == ')') || ( ch == ','))
    if (ch == ')')
      token = TT_ARGCLOSE;
    else
      token = TT_COMMA;
    else
      token = TT_IDENTIFIER;
  }
 
  /**
   * Skips whitespace and // comments, then reads one token, peeking at str.charAt(chIndx) for a
   * second or third character and consuming it only on a match, so = gives TT_SET and == gives
   * TT_EQUAL. For identifiers and digits, ch keeps the first character, and getIdentifier and
   * getNumber start from it.
   */
  void getNextToken() {
    loop:
    while(str.length() > chIndx) {
      ch = str.charAt (chIndx++);
      // Reset on each character, so one that completes no token, such as a lone ':' or a '|' not
      // followed by '|', leaves TT_EOF and reaches the "token not found" throw.
      token = TT_EOF;
      switch (ch) {
        case ' ':
        case '\r':
        case '\t':
        case '\n':
          continue loop;
        case ';':   token = TT_SEMICOLON;               break;
        case ':':
          if (str.length() > chIndx) {
            if (str.charAt(chIndx) == '=') {
              chIndx++;
              token = TT_SETDELAYED;
            }
            else if (str.charAt(chIndx) == '>') {
              chIndx++;
              token = TT_RULEDELAYED;
            }
          }
          break;
        case '_':   token = TT_BLANK;                   break;
        case '^':
          token = TT_POW;
          if(str.length() > chIndx) {
            ch = str.charAt (chIndx);
            if (ch == '=') {
              chIndx++;
              token = TT_UPSET;
            } else if(ch == ':')
            {
              chIndx++;
              if(str.length() > chIndx)
              {
                ch = str.charAt (chIndx);
                if(ch == '=') {
                  chIndx++;
                  token = TT_UPSETDELAYED;
                }
              }
            }
          }
          break;
        case '/':
          // line comment up to the end of the line
          if((str.length() > chIndx) && (str.charAt (chIndx) == '/')) {
            chIndx++;
            while((str.length() > chIndx) && (str.charAt (chIndx) != '\n'))
              chIndx++;
            if(str.length() > chIndx)
              chIndx++;
            continue loop;
          }
          token = TT_DIVIDE;
          if (str.length() > chIndx) {
            if (str.charAt (chIndx) == '.') { 
              chIndx++;
              token = TT_REPLACEALL;
            } else if (str.charAt (chIndx) == '=') {
              chIndx++;
              token = TT_DIVIDEBY;
            }
          }
          break;
        case '=':
          token = TT_SET;
          if(str.length() > chIndx) {
            ch = str.charAt (chIndx);
            if (ch == '=') {
              chIndx++;
              token = TT_EQUAL;
            }
          }
          break;
        case '&':
          token = TT_LAMBDA;
          // A doubled "&&" gives TT_AND; a single '&' gives TT_LAMBDA, which getLambda reads as a
          // postfix marker.
          if(str.length() > chIndx) 
            if (str.charAt (chIndx) == '&')
            {
              token = TT_AND;
              chIndx++;
            }
          break;
        // Checks "->", "--" and "-=" in that order; any other '-' stays TT_SUBTRACT, so a-->b
        // reads as a, TT_DECREMENT, TT_GREATER, b.
        case '-':           // -  
          token = TT_SUBTRACT;
          if (str.length() > chIndx) {
            if (str.charAt (chIndx) == '>') {
              chIndx++;
              token = TT_RULE;
              break;
            } else if (str.charAt (chIndx) == '-') {
              chIndx++;
              token = TT_DECREMENT;
              break;
            } else if (str.charAt (chIndx) == '=') {
              chIndx++;
              token = TT_SUBTRACTFROM;
              break;
            }
          }
          break;
        case '+':           // +
          token = TT_ADD;
          if (str.length() > chIndx) {
            if (str.charAt (chIndx) == '+') {
              chIndx++;
              token = TT_INCREMENT;
              break;
            }
            else if (str.charAt (chIndx) == '=') {
              chIndx++;
              token = TT_ADDTO;
              break;
            }
          }
          break;
        // "**" is a second spelling of TT_POW, and "*=" gives TT_TIMESBY.
        case '*':
          token = TT_MULTIPLY;
          if(str.length() > chIndx) {
            if (str.charAt (chIndx) == '*') {
              chIndx++;
              token = TT_POW;
              break;
            } else if(str.charAt (chIndx) == '=') {
              chIndx++;
              token = TT_TIMESBY;
            }
          }
          break;
        case '|':
          if(str.length() > chIndx)
            if(str.charAt (chIndx++) == '|')
              token = TT_OR;
          break;
        case '>':
          token = TT_GREATER;
          if(str.length() > chIndx)
            if(str.charAt (chIndx) == '=') {
              chIndx++;
              token = TT_GREATEREQUAL;
            }
          break;
        case '<':
          token = TT_LESS;
          if(str.length() > chIndx)
            if(str.charAt (chIndx) == '=') {
              chIndx++;
              token = TT_LESSEQUAL;
            }
          break;
        case '!':           // !
          token = TT_NOT;
          if(str.length() > chIndx)
            if(str.charAt (chIndx) == '=') {
              chIndx++;
              token = TT_UNEQUAL;
            }
          break;
        case '(':           // (
          token = TT_ARGOPEN;
          break;
        case ')':           // )
          token = TT_ARGCLOSE;
          break;
        case '{':           // {
          token = TT_LISTOPEN;
          break;
        case '}':           // }
          token = TT_LISTCLOSE;
          break;
        case '[':           // [
          token = TT_PARTOPEN;
          break;
        case ']':           // ]
          token = TT_PARTCLOSE;
          break;
        case ',':           // ,
          token = TT_COMMA;
          break;
        // Only the opening quote is consumed here; getString reads the contents with getChar.
        case '"':
          token = TT_STRING;
          break;
        case '%':
          token = TT_PERCENT;
          break;
        case '#':
          token = TT_SLOT;
          break;
        default:
          // '.' starts an identifier when a letter follows, else it is the dot product
          if(((ch >= 'a') && (ch <= 'z')) || ((ch >= 'A') && (ch <= 'Z')) || (ch == '$') || (ch == '°') || (ch == '.' && str.length() > chIndx && Character.isLetter(str.charAt(chIndx))))
            token = TT_IDENTIFIER;
          else if(ch == '.')
            token = TT_DOT;
          else if((ch >= '0') && (ch <= '9'))
            token = TT_DIGIT;
          else
            throw new SyntaxError ("unexpected character: " + ch);
      }
      if(token == TT_EOF)
        throw new SyntaxError ("token not found");
      return;
    }
    // Reached when only whitespace or a comment remained before the end of str.
    chIndx = str.length() + 1;
    ch = ' ';
    token = TT_EOF;
  }
  
  /**
   * Prefix '!' nests: !!a gives two HFunctions headed by C.Not, one inside the other; without '!'
   * it falls through to comparisons.
   */
  HObject getNot() {
    if(token != TT_NOT)
      return getCondition();
    getNextToken();
    return new HFunction (C.Not, getNot());
  }
  
  HObject getNumber() {
    StringBuffer sb = new StringBuffer();
    char numType = ' ';
    int radix = 10;
    char firstNumber = ch;
    sb.append (ch);
    getChar();
    // Only a leading 0 can introduce a radix prefix; the prefix letter is skipped but the 0 stays
    // in sb, so 0x1F is parsed as "01F" in radix 16 and 0b101 as "0101" in radix 2.
    if (firstNumber =='0' ) {
      switch (ch) {
        case 'O':
        case 'o':
          radix = 8;
          getChar();
          break;
        case 'B':
        case 'b': 
          radix = 2;
          getChar();
          break;
        case 'X':
        case 'x':
          radix = 16;
          getChar();
        break;
      }
    }

    if (radix != 16) {
      // numType records the first '.', 'E' or 'e', and a sign is taken right after any of them;
      // for 1.5e-3, sb becomes "1.5e-3" and an HDouble is built. A second '.' or any mark after an
      // exponent ends the number, so 1.2.3 stops at 1.2, and the next '.' is scanned as TT_DOT.
      while((ch >= '0' && ch <= '9') || (ch == '.') || (ch == 'E') || (ch == 'e')) {
        if(ch == '.' || ch == 'E' || ch == 'e') {
          if((ch == '.') && (numType != ' '))
            break;
          if(numType == 'E' || numType == 'e')
            break;
          numType = ch;
          sb.append (ch);
          getChar();
          if(ch == '-' || ch == '+') {
            sb.append (ch);
            getChar();
          }
        } else {
          sb.append (ch);
          getChar();
        }
      }
    } else {
      while ((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F')) {
        sb.append (ch);
        getChar();        
      }
    }
    
    // Steps back so that getNextToken rescans the character that ended the number.
    chIndx--;
    getNextToken();
    // Any Throwable from either number constructor is reported as a SyntaxError carrying the
    // collected text.
    try {
      if (numType != ' ')
        return new HDouble (sb.toString());
      return new HInteger (sb.toString(), radix);
    } catch(Throwable t) {
      throw new SyntaxError ("Number format error: " + sb.toString());
    }
  }
  
  HObject getOr()
  {
    // Binds looser than && because each operand is a getAnd: a||b&&c gives C.Or.f(a, C.And.f(b,
    // c)).
    HObject ret = getAnd();  
    while (token == TT_OR) {
      getNextToken();
      ret = C.Or.f (ret, getAnd());
    }
    return ret;
  }
  // bracket operation
  HObject getPart () {
    HObject ret = getFactor();
    if(token != TT_PARTOPEN)
      return ret;
    HFunction ret1 = null;
    // Each [ ] wraps the previous result, so a[1][2] gives a C.Part function holding another
    // C.Part function (holding a and 1) and then 2; an empty [] throws.
    do {
      if(ret1 == null)
        ret1 = new HFunction (C.Part,ret);
      else
        ret1 = new HFunction (C.Part,ret1);
        
      getNextToken();
      if (token == TT_PARTCLOSE)
        throw new SyntaxError ("statement (index) expected in []");
      ret1.add (getStatement());
      if (token != TT_PARTCLOSE)
        throw new SyntaxError ("expecting: ]");
      getNextToken();
    } while(token == TT_PARTOPEN);
    return ret1;
  }

  HObject getPower() {
    HObject ret = getDot();
    if(token != TT_POW)
      return ret;
    // Folds to the left: a^b^c gives a C.Pow function whose base is the C.Pow function of a and b
    // and whose exponent is c.
    do {
      getNextToken();
      // ret is the base and the function returned.
      ret = new HFunction (C.Pow, ret);
      ((HFunction)ret).add (getDot());
    } while(token == TT_POW);
    return ret;
  }
  
  HObject getReplace() {
    HObject ret = getRule();
    if(token != TT_REPLACEALL)
      return ret;

    // Folds to the left: x /. r1 /. r2 gives C.ReplaceAll.f(C.ReplaceAll.f(x, r1), r2).
    do {
      getNextToken();
      ret = C.ReplaceAll.f (ret, getRule());
    } while(token == TT_REPLACEALL);
    return ret;
  }
  
  HObject getRule() {
    HObject ret = getOr();
    if ((token != TT_RULE) && (token != TT_RULEDELAYED))
      return ret;

    // Mixed chains also fold to the left: a -> b :> c gives C.RuleDelayed.f(C.Rule.f(a, b), c).
    do {
      if(token == TT_RULE) {
        getNextToken();
        ret = C.Rule.f (ret, getOr());
      } else if(token == TT_RULEDELAYED) {
        getNextToken();
        ret = C.RuleDelayed.f (ret, getOr());
      }
    } while((token == TT_RULE) || (token == TT_RULEDELAYED));
    return ret;
  }

  /**
   * Reads the statements separated by ';' and collects them in a
   * Statement function. A trailing ';' adds Null as the last statement.
   */
  HObject getStatement() {
    HObject ret = getAssign();
    if (token != TT_SEMICOLON)
      return ret;
    HFunction ret1 = C.Statement.f (ret);
    do {
      getNextToken();
      // A ';' followed by the end of input or by any closer counts as trailing, so a;b; gives a
      // Statement holding a, b and C.Null, and f(a;) passes a Statement holding a and C.Null as
      // its only argument.
      if(token == TT_EOF || token == TT_ARGCLOSE || token == TT_LISTCLOSE || token == TT_PARTCLOSE) {
        ret1.add (C.Null);
        break;
      }
      ret1.add (getAssign());
    } while (token == TT_SEMICOLON);
    return ret1;
  }

  /**
   * Entered with ch on the opening quote; the contents are read raw with getChar, so spaces and //
   * inside a string are kept. An empty "" returns an empty HString, and the "contains no
   * character" error comes only when the input or the line ends right after the quote.
   */
  HObject getString() {
    StringBuffer ret = new StringBuffer (); 
    getChar();
    if(ch == '\n' || token == TT_EOF)
      throw new SyntaxError ("string -" + ret.toString() + "- contains no character.");
    while (ch != '"') {
      // After a backslash, only n, t or another backslash is accepted; any other escape throws,
      // including an escaped quote.
      if(ch == '\\') {
        getChar();
        switch (ch) {
          case 'n':           // new line            
            ret.append ("\n");
            break;
          case 't':           // tab
            ret.append ("\t");
            break;
          case '\\':
            ret.append (ch);
            break;
          default:
            throw new SyntaxError ("string - unknown character after back-slash.");
        }
        getChar();
      } else if(ch != '"' && (ch == '\n' || token == TT_EOF))
        throw new SyntaxError ("string -" + ret.toString() + "- not closed.");
      else {
        ret.append (ch);
        getChar();
      }
    }
    // Resumes normal scanning at the character after the closing quote.
    getNextToken();
    return new HString (ret);
  }
  
  // Arithmetic Objects:
  HObject getSymbolArith() {
    HObject ret = getReplace();

    // At most one compound operator is taken, and its right side is a getReplace, so in x += y +=
    // 1 the second += is left unconsumed and start reports "end-of-file not reached".
    if (token==TT_ADDTO) {
      getNextToken();
      return C.AddTo.f(ret, getReplace());
    }
    else if (token==TT_DIVIDEBY) {
      getNextToken();
      return C.DivideBy.f(ret, getReplace());
    }
    else if (token==TT_SUBTRACTFROM) {
      getNextToken();
      return C.SubtractFrom.f(ret, getReplace());
    }
    else if (token==TT_TIMESBY) {
      getNextToken();
      return C.TimesBy.f(ret, getReplace());
    }
    return ret;
  }

  /**
   * Parses the whole input as one statement sequence; any token left over throws, with a message
   * that names a surplus closer when there is one and shows the tree read so far.
   */
  public HObject start() throws SyntaxError {
    HObject ret = getStatement();
    if (token != TT_EOF) {
      if (token == TT_ARGCLOSE)
        throw new SyntaxError ("too many closing );end-of-file not reached; read until:\n" +
                ret.toString());
      else if (token == TT_LISTCLOSE)
        throw new SyntaxError ("too many closing };end-of-file not reached; read until:\n" + 
                ret.toString());
      else if (token == TT_PARTCLOSE)
        throw new SyntaxError ("too many closing ];end-of-file not reached; read until:\n" + 
                ret.toString());
      else
        throw new SyntaxError ("end-of-file not reached; read until:\n" + 
                ret.toString());
    }
    return ret;
  }
}
