package ch.cern.light.common.datastructure;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;

import com.microstar.xml.HandlerBase;
import com.microstar.xml.XmlParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>
 * LConfiguration object contains plug-in configuration, which is usually defined
 * by set of rules in XML configuration file. The rules define how IDOs will be
 * linked in LFileSystemBrowser package index. There are two types of rules
 * <ul>
 * <li>internal rules defines linking rules inside one plug-in as connectivity
 * rule object (see LConnectivityRule class).
 * <li>external rules defines linking rules between two plug-ins as connectivity
 * rule object (see LExternalRule class).
 * </ul>
 * Also the configuration may contain reference table for RTFTemplates (see
 * LOutputTemplate class) and reference table for links (see LIndexTable class).
 * </p>
 * <p>
 * When getting the object, all rules are at the beginning parsed from read
 * XML configuration file and stored in appropriate data structures.
 * </p>
 * 
 * 
 */
public class LConfiguration extends HandlerBase implements Serializable {

  public static final String CAPTION = "LIGHT2CONFIG";
  public static final String VISUALIZER = "VISUALIZER";
  public static final String INDEX = "INDEX";
  public static final String VARIABLE = "VARIABLE";
  public static final String INTRULE = "INTRULE";
  public static final String EXTRULE = "EXTRULE";
  public static final String FROM = "FROM";
  public static final String TO = "TO";
  public static final String ID = "ID";
  public static final String NAME = "NAME";
  public static final String TYPE = "TYPE";
  public static final String SUBTYPE = "SUBTYPE";
  public static final String REF = "REF";
  public static final String VALUE = "VALUE";
  public static final String KEY_SEP = ":";
  // stack of currently open element names
  private Stack tagging = new Stack();
  /**
   * Attributes of the element being opened. The parser reports them before calling startElement,
   * which reads and removes the ones it uses. Entries it leaves behind are still present when the
   * next element is checked.
   */
  private Hashtable attributes = new Hashtable();
  /**
   * Name of the last VISUALIZER opened. It prefixes plug-in variable keys and becomes the plugin
   * of the rules inside it.
   */
  private String currVisualizer;
  private String currRuleType = null;
  /**
   * Rule being built between the INTRULE or EXTRULE start and end tags. For EXTRULE it is an
   * LExternalRule, which endElement relies on.
   */
  private LConnectivityRule currRule;
  private Vector localRules = new Vector();
  private LOutputTemplate template = new LOutputTemplate();
  private LIndexTable ixTable = new LIndexTable();
  private Vector externalRules = new Vector();

  public void setTemplate(LOutputTemplate template) {
    this.template = template;
  }

  public LOutputTemplate getTemplate() {
    return template;
  }

  public void setIxTable(LIndexTable ixTable) {
    this.ixTable = ixTable;
  }

  public LIndexTable getIxTable() {
    return ixTable;
  }

  /**
   * Return vector containing internal rules.
   * 
   * @return internal rules
   */

  public Vector getInternalRules() {
    return localRules;
  }

  /**
   * Get <b><i>type</i></b> rule.
   */
  public LConnectivityRule getRule(LObjectType type) {
    // Returns the first rule whose FROM has the same type and subtype strings, or null when none
    // matches. The loop stops at the first hit, so later duplicates are never returned.
    LConnectivityRule r = null;

    for (int i = 0; r == null && i < localRules.size(); i++) {
      if (!type.getType().equals(((LConnectivityRule) localRules.elementAt(i)).getLinkFrom().getType())
          || !type.getSubType().equals(
              ((LConnectivityRule) localRules.elementAt(i)).getLinkFrom().getSubType())) {
        continue;
      }
      r = (LConnectivityRule) localRules.elementAt(i);
    }
    return r;
  }

  /**
   * Get <b><i>external</i></b> rule of name <b><i>name</i></b> which is
   * connected to <b><i>type</i></b> object.
   */
  public LExternalRule getExternalRule(String name, LObjectType type) {
    LExternalRule r = null;

    // Matches on LObjectType.equals of the FROM type together with the FROM NAME. The first hit
    // wins, otherwise null.
    for (int i = 0; r == null && i < externalRules.size(); i++) {
      if (!type.equals(((LExternalRule) externalRules.elementAt(i)).getLinkFrom())
          || !name.equals(((LExternalRule) externalRules.elementAt(i)).getNameFrom())) {
        continue;
      }
      r = (LExternalRule) externalRules.elementAt(i);
    }
    return r;
  }

  /**
   * Get rules from configuration files
   * 
   * @param file
   *          to read from
   * @throws LIGHTException
   */
  public void readRulesFromFile(File file) throws LIGHTException {
    // Rules are added to the existing tables and nothing is cleared first, so reading a second
    // file merges its content with the first.
    final XmlParser parser = new XmlParser();
    parser.setHandler(this);
    try {
      final InputStreamReader in = new FileReader(file);
      try {
        // No system or public identifier is given; input comes only from the reader.
        parser.parse(null, null, in);
      } finally {
        // closed even when parsing fails
        in.close();
      }
    } catch (LIGHTException e) {
      throw e;
    } catch (Exception e) {
      LMessage message = new LMessage("Cannot read " + file.getAbsolutePath()
          + " configuration file", 2);
      throw new LIGHTException(message);
    }
  }

  /**
   * Start of element handler
   */
  public void startElement(String elementName) throws Exception {
    // Each accepted element pushes its name exactly once, matching the single pop in endElement.
    // An element is accepted only under the parent on top of the stack; otherwise the final branch
    // rejects it.
    if (tagging.empty() && elementName.equals(CAPTION)) {
      // we start a caption
      tagging.push(elementName);
    } else if (tagging.peek().equals(CAPTION) && elementName.equals(VISUALIZER)) {
      // visualizer must have NAME
      if (!attributes.containsKey(NAME)) {
        LMessage message = new LMessage("Missing " + NAME + " attribute in "
            + VISUALIZER + " tag in the configuration file", 2);
        throw new LIGHTException(message);
      }
      tagging.push(elementName);
      currVisualizer = (String) attributes.get(NAME);
      // Consumed attributes are removed so they cannot satisfy the checks of a later element.
      attributes.remove(NAME);
    } else if (tagging.peek().equals(CAPTION) && elementName.equals(INDEX)) {
      // index must have ID, TYPE, SUBTYPE
      if ((!attributes.containsKey(ID)) || !attributes.containsKey(TYPE)
          || !attributes.containsKey(SUBTYPE)) {
        LMessage message = new LMessage("Missing " + ID + " or " + TYPE + " or "
            + SUBTYPE + " attribute(s) in " + INDEX + " tag in a configuraion file",
            2);
        throw new LIGHTException(message);
      }
      tagging.push(elementName);
      ixTable.put((String) attributes.get(ID), new LObjectType((String) attributes
          .get(TYPE), (String) attributes.get(SUBTYPE)));
      attributes.remove(ID);
      attributes.remove(TYPE);
      attributes.remove(SUBTYPE);
    } else if (tagging.peek().equals(CAPTION) && elementName.equals(VARIABLE)) {
      // global variable, stored under its ID
      tagging.push(elementName);
      template.put((String) attributes.get(ID), (String) attributes.get(VALUE));
      attributes.remove(ID);
      attributes.remove(VALUE);
    } else if (tagging.peek().equals(VISUALIZER) && elementName.equals(VARIABLE)) {
      /*
       * visualizer can include variable. Name of this variable is
       * plugin:variable name i.e. if we have a visualizer named "plugin" and this
       * visualizer use "variable" variable , the name of this variable is :
       * plugin:variable in the Captions template
       */
      tagging.push(elementName);
      // Example: visualizer "calo" with variable ID "color" is stored as "calo:color".
      // writeRulesToFile splits keys on ':' with a tokenizer, so neither the NAME nor the ID may
      // contain ':' if the file is to be written back unchanged.
      template.put(
          currVisualizer + KEY_SEP + (String) attributes.get(ID), (String) attributes.get(VALUE));
      attributes.remove(ID);
      attributes.remove(VALUE);
    } else if (tagging.peek().equals(VISUALIZER) && elementName.equals(INTRULE)) {
      // we start local rule
      tagging.push(elementName);
      currRuleType = elementName;
      currRule = new LConnectivityRule();
      // The plugin comes from the enclosing VISUALIZER.
      currRule.setPlugin(currVisualizer);
    } else if (tagging.peek().equals(VISUALIZER) && elementName.equals(EXTRULE)) {
      // we start external rule
      tagging.push(elementName);
      currRuleType = elementName;
      currRule = new LExternalRule();
      currRule.setPlugin(currVisualizer);
    } else if (tagging.peek().equals(INTRULE) && elementName.equals(FROM)) {
      // from - type and subtype are neccessary for rule
      if (!attributes.containsKey(TYPE) || !attributes.containsKey(SUBTYPE)) {
        LMessage message = new LMessage("Missing " + TYPE + " or " + SUBTYPE
            + " attribute(s) in " + FROM + " tag in a configuraion file",
            2);
        throw new LIGHTException(message);
      }
      tagging.push(elementName);
      LObjectType type = new LObjectType((String) attributes.get(TYPE),
          (String) attributes.get(SUBTYPE));
      // A second FROM in the same rule replaces the first.
      currRule.setLinkFrom(type);
      attributes.remove(TYPE);
      attributes.remove(SUBTYPE);
    } else if (tagging.peek().equals(EXTRULE) && elementName.equals(FROM)) {
      // from - name, type and subtype are neccessary for rule
      if (!attributes.containsKey(NAME) || !attributes.containsKey(TYPE)
          || !attributes.containsKey(SUBTYPE)) {
        LMessage message = new LMessage("Missing " + TYPE + " or " + SUBTYPE
            + " attribute(s) in " + FROM + " tag in a configuraion file",
            2);
        throw new LIGHTException(message);
      }
      tagging.push(elementName);
      LObjectType type = new LObjectType((String) attributes.get(TYPE),
          (String) attributes.get(SUBTYPE));

      currRule.setLinkFrom(type);
      ((LExternalRule) currRule).setNameFrom((String) attributes.get(NAME));
      attributes.remove(NAME);
      attributes.remove(TYPE);
      attributes.remove(SUBTYPE);
    } else if (tagging.peek().equals(INTRULE) && elementName.equals(TO)) {
      // to - id, type and subtype are necessary for rule
      if (!attributes.containsKey(ID) || !attributes.containsKey(TYPE)
          || !attributes.containsKey(SUBTYPE)) {
        LMessage message = new LMessage("Missing " + ID + " or " + TYPE + " or "
            + SUBTYPE + " attribute(s) in " + TO + " tag in a configuraion file",
            2);
        throw new LIGHTException(message);
      }
      tagging.push(elementName);
      // The ID and the target type are appended together, keeping linkIdentifier and linkTo
      // index-aligned. getLinkIdentifier and writeRulesToFile pair them by position.
      currRule.setLinkToID((String) attributes.get(ID));
      LObjectType type = new LObjectType((String) attributes.get(TYPE),
          (String) attributes.get(SUBTYPE));
      currRule.setLinkTo(type);
      attributes.remove(ID);
      attributes.remove(TYPE);
      attributes.remove(SUBTYPE);
    } else if (tagging.peek().equals(EXTRULE) && elementName.equals(TO)) {
      // to - id and ref are necessary for rule
      if (!attributes.containsKey(ID) || !attributes.containsKey(REF)) {
        LMessage message = new LMessage("Missing " + ID + " or " + REF + " attribute(s) in "
            + TO + " tag in a configuraion file", 2);
        throw new LIGHTException(message);
      }
      tagging.push(elementName);
      // External targets append only an ID, so linkTo stays empty. REF is kept once per rule, and
      // a later TO replaces it.
      currRule.setLinkToID((String) attributes.get(ID));
      ((LExternalRule) currRule).setReference((String) attributes.get(REF));
      attributes.remove(ID);
      attributes.remove(REF);
    } else {
      // Reached for any element not allowed under the current parent, including any child of FROM,
      // TO, INDEX or VARIABLE.
      System.out.println("ERROR: Configuration file " + elementName + " error.");
      LMessage message = new LMessage(elementName
          + " error in a configuraion file\n", 2);
      throw new LIGHTException(message);
    }
  }

  /**
   * End of element handler
   */
  public void endElement(String name) throws Exception {
    tagging.pop();
    if (name.equals(INTRULE)) { // local rule
      // A rule is stored only when its end tag arrives, after all its FROM and TO children.
      localRules.addElement(currRule);
    } else if (name.equals(EXTRULE)) { // external rule
      // The cast holds because the EXTRULE branch always creates an LExternalRule.
      externalRules.addElement((LExternalRule) currRule);
    }
  }

  /**
   * Attribute found handler
   */
  public void attribute(String aName, String aValue, boolean isSpecified)
      throws Exception {
    // attributes are name, type, subtype,id,ref,value
    if (aName.equals(NAME) || aName.equals(TYPE) || aName.equals(SUBTYPE)
        || aName.equals(ID) || aName.equals(REF) || aName.equals(VALUE)) {
      // a repeated attribute replaces the previously stored value
      if (!attributes.contains(aName)) {
        attributes.put(aName, aValue);
      } else {
        attributes.remove(aName);
        attributes.put(aName, aValue);
      }
    } else {
      // Only NAME, TYPE, SUBTYPE, ID, REF and VALUE are accepted, on any element. Any other
      // attribute aborts parsing.
      LMessage message = new LMessage(
          "Syntax error in configuration file - unknown attribute error", 2);
      throw new LIGHTException(message);
    }

  }

  /**
   * write configuration into specified XML file
   * 
   * @param file
   *          to write into
   * @throws LIGHTException
   */
  public void writeRulesToFile(File file) throws LIGHTException {
    final StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("<?xml version=\"1.0\"?>\n\n");
    // The whole document is built in memory, and the file is opened only after formatting
    // finishes.
    stringBuffer.append(xmlBeginStack(CAPTION));

    // write down INDEX table
    LObjectType val;
    Enumeration keys = ixTable.keys();
    Enumeration vals = ixTable.elements();

    String key;
    // Relies on keys() and elements() enumerating in the same order, so each key meets its own
    // value.
    while (keys.hasMoreElements() && vals.hasMoreElements()) {
      key = (String) keys.nextElement();
      val = (LObjectType) vals.nextElement();
      stringBuffer.append(xmlSingleTag(INDEX, ID, key, TYPE, val.getType(), SUBTYPE,
          val.getSubType()));
    }

    String varValue;
    String plugin;
    String varID;
    Vector group;
    Variable variable;
    // plug-in variables and rules are grouped by plug-in name
    Hashtable vizsTable = new Hashtable();
    // write down VARIABLE table
    keys = template.keys();
    vals = template.elements();
    while (keys.hasMoreElements() && vals.hasMoreElements()) {
      key = (String) keys.nextElement();
      varValue = (String) vals.nextElement();
      // Keys without ':' are global variables, written directly under the caption. The others
      // belong to a plug-in and are written inside its VISUALIZER.
      if (key.indexOf(KEY_SEP) == -1) {
        stringBuffer.append(xmlSingleTag(VARIABLE, ID, key, VALUE, varValue));
      } else {
        StringTokenizer tok = new StringTokenizer(key, KEY_SEP);
        // Example: "calo:color" gives plugin "calo" and ID "color".
        plugin = tok.nextToken();
        varID = tok.nextToken();
        variable = new Variable(varID, varValue);
        group = (Vector) vizsTable.get(plugin);
        if (group == null) {
          group = new Vector();
          vizsTable.put(plugin, group);
        }
        group.addElement(variable);
      }
    }

    // writing down rules
    Enumeration iter = localRules.elements();
    LConnectivityRule rule;
    while (iter.hasMoreElements()) {
      rule = (LConnectivityRule) iter.nextElement();
      // group them by plugin
      group = (Vector) vizsTable.get(rule.getPlugin());
      if (group == null) {
        group = new Vector();
        vizsTable.put(rule.getPlugin(), group);
      }
      group.addElement(rule);
    }

    // external rules are not written

    String viz;
    Enumeration groupElements;
    Object element;

    keys = vizsTable.keys();
    vals = vizsTable.elements();

    // Visualizers come out in table order, not file order. A plug-in with neither variables nor
    // internal rules is not written.
    while (keys.hasMoreElements() && vals.hasMoreElements()) {
      viz = (String) keys.nextElement();
      group = (Vector) vals.nextElement();
      stringBuffer.append(xmlBeginStack(VISUALIZER, NAME, viz));
      groupElements = group.elements();
      while (groupElements.hasMoreElements()) {
        element = groupElements.nextElement();
        if (element instanceof LConnectivityRule) {
          rule = (LConnectivityRule) element;
          stringBuffer.append(xmlBeginStack(INTRULE));
          stringBuffer.append(xmlSingleTag(FROM, TYPE, rule.getLinkFrom().getType(),
              SUBTYPE, rule.getLinkFrom().getSubType()));
          Vector to = rule.getLinkTo();
          Vector toID = rule.getLinkID();
          LObjectType typ;
          String tid;
          // Targets are paired with identifiers by index, up to the shorter vector.
          for (int i = 0; i < to.size() && i < toID.size(); i++) {
            typ = (LObjectType) to.elementAt(i);
            tid = (String) toID.elementAt(i);
            stringBuffer.append(xmlSingleTag(TO, ID, tid, TYPE, typ.getType(),
                SUBTYPE, typ.getSubType()));
          }
          stringBuffer.append(xmlEndStack(INTRULE));
        } else if (element instanceof LExternalRule) {
          continue;
        } else if (element instanceof Variable) {
          variable = (Variable) element;
          stringBuffer.append(xmlSingleTag(VARIABLE, ID, variable.id, VALUE, variable.value));
        }

      }
      stringBuffer.append(xmlEndStack(VISUALIZER));
    }

    stringBuffer.append(xmlEndStack(CAPTION));
    try {
      final FileWriter out = new FileWriter(file);
      out.write(stringBuffer.toString());
      out.close();
    } catch (Exception e) {
      LMessage message = new LMessage("Cannot write configuration to a file "
          + file.getAbsolutePath(), 2);
      throw new LIGHTException(message);
    }
  }

  /**
   * Auxiliary wrapper
   */
  private class Variable {

    /**
     * Holds one plug-in variable so it can share a grouping vector with rules; the writer tells
     * them apart with instanceof.
     */
    public String id;
    public String value;

    public Variable(String id, String value) {
      this.id = id;
      this.value = value;
    }
  }

  /**
   * Auxiliary method for XML
   */
  private String xmlBeginStack(String tag) {
    // Example: "CAPTION" gives "<CAPTION>" followed by a newline.
    return "<" + tag + ">\n";
  }

  /**
   * Auxiliary method for XML
   */
  private String xmlBeginStack(String tag, String name1, String value1) {
    // Example: (VISUALIZER, NAME, "calo") gives <VISUALIZER NAME="calo"> followed by a newline.
    return xmlBeginStack(tag + xmlWrapVariable(name1, value1));
  }

  /**
   * Auxiliary method for XML
   */
  private String xmlEndStack(String tag) {
    return "</" + tag + ">\n";
  }

  /**
   * Auxiliary method for XML
   */
  private String xmlSingleTag(String tag) {
    return "<" + tag + "/>\n";
  }

  /**
   * Auxiliary method for XML
   */
  private String xmlSingleTag(String tag, String name1, String value1) {
    return xmlSingleTag(tag + xmlWrapVariable(name1, value1));
  }

  /**
   * Auxiliary method for XML
   */
  private String xmlSingleTag(String tag, String name1, String value1, String name2,
      String value2) {
    return xmlSingleTag(tag + xmlWrapVariable(name1, value1) + xmlWrapVariable(name2, value2));
  }

  /**
   * Auxiliary method for XML
   */
  private String xmlSingleTag(String tag, String name1, String value1, String name2,
      String value2, String name3, String value3) {
    // Example: (INDEX, ID, "a", TYPE, "t", SUBTYPE, "s") gives <INDEX ID="a" TYPE="t"
    // SUBTYPE="s"/> followed by a newline.
    return xmlSingleTag(tag + xmlWrapVariable(name1, value1) + xmlWrapVariable(name2, value2)
        + xmlWrapVariable(name3, value3));
  }

  /**
   * Auxiliary method for XML
   */
  private String xmlWrapVariable(String var, String val) {
    // The leading space separates each attribute from the tag name or from the previous attribute.
    // In the value, '&', '<' and '"' are written as entities, which the parser turns back.
    final StringBuffer sb = new StringBuffer().append(" ").append(var).append("=\"");
    final String v = String.valueOf(val);
    for (int i = 0; i < v.length(); i++) {
      final char c = v.charAt(i);
      sb.append(c == '&' ? "&amp;" : c == '<' ? "&lt;" : c == '"' ? "&quot;" : String.valueOf(c));
    }
    return sb.append("\"").toString();
  }

}
