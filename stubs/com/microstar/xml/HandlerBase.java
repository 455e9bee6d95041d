/*
 * A small stand-in for Aelfred's com.microstar.xml, written for this project. It has only what
 * the project uses; XmlParser hands the real parsing on to the JDK's SAX parser.
 */
package com.microstar.xml;

/**
 * Receives the parse events of an XmlParser. Every callback here is empty, so a subclass
 * overrides only the ones it needs. For each element the parser calls attribute once per
 * attribute first, then startElement.
 */
public class HandlerBase {

  /**
   * Called once, before anything else in the document.
   */
  public void startDocument() throws Exception {
  }

  /**
   * Called once, after the root element has ended.
   */
  public void endDocument() throws Exception {
  }

  /**
   * Called for each attribute of the element whose startElement comes next. isSpecified is false
   * only for a value defaulted from the DTD.
   */
  public void attribute(String name, String value, boolean isSpecified) throws Exception {
  }

  /**
   * Called when an element starts, after the attribute calls for it.
   */
  public void startElement(String name) throws Exception {
  }

  /**
   * Called when an element ends; an empty element gets it right after startElement.
   */
  public void endElement(String name) throws Exception {
  }

  /**
   * Called with character data; the text of one element may come in several calls.
   */
  public void charData(char[] ch, int start, int length) throws Exception {
  }

}
