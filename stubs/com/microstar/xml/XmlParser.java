/*
 * A small stand-in for Aelfred's com.microstar.xml, written for this project. It has only what
 * the project uses, and hands the parsing on to the JDK's SAX parser (javax.xml.parsers).
 */
package com.microstar.xml;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.Attributes2;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a document and reports it to a HandlerBase: startDocument, then for each element its
 * attribute calls followed by startElement, its content, and endElement, then endDocument.
 */
public class XmlParser {

  // longest prefix looked at before parsing: "<?xml" and the character after it
  private static final int DECLARATION_PEEK = 6;

  private HandlerBase handler;

  /**
   * Sets the handler that receives the events of the next parse.
   */
  public void setHandler(HandlerBase handler) {
    this.handler = handler;
  }

  /**
   * Parses the document read from reader. systemId and publicId may be null; when reader is null
   * the document is read from systemId. An exception thrown by a handler callback stops the parse
   * and is thrown from here unchanged. A malformed document throws org.xml.sax.SAXParseException,
   * which gives the line and column.
   */
  public void parse(String systemId, String publicId, Reader reader) throws Exception {
    InputSource source = new InputSource();
    source.setSystemId(systemId);
    source.setPublicId(publicId);
    if (reader != null) {
      source.setCharacterStream(fixDeclaration(reader));
    }
    SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
    try {
      parser.parse(source, new Bridge(handler == null ? new HandlerBase() : handler));
    } catch (HandlerFailure e) {
      throw e.getException();
    }
  }

  /**
   * The configuration writer of this project started its files with "<?XML version=...?>". The
   * JDK's parser accepts the declaration only in lower case, so at the very start of the input a
   * declaration written in another case is passed on as "<?xml".
   */
  private static Reader fixDeclaration(Reader reader) throws IOException {
    PushbackReader in = new PushbackReader(reader, DECLARATION_PEEK);
    char[] head = new char[DECLARATION_PEEK];
    int count = 0;
    int read;
    while (count < head.length && (read = in.read(head, count, head.length - count)) != -1) {
      count += read;
    }
    if (count == DECLARATION_PEEK && head[0] == '<' && head[1] == '?'
        && new String(head, 2, 3).equalsIgnoreCase("xml")
        && Character.isWhitespace(head[5])) {
      head[2] = 'x';
      head[3] = 'm';
      head[4] = 'l';
    }
    if (count > 0) {
      in.unread(head, 0, count);
    }
    return in;
  }

  /**
   * Carries an exception thrown by a handler callback through the SAX parser.
   */
  private static class HandlerFailure extends SAXException {

    public HandlerFailure(Exception cause) {
      super(cause);
    }
  }

  /**
   * Turns SAX events into HandlerBase calls.
   */
  private static class Bridge extends DefaultHandler {

    private HandlerBase handler;

    public Bridge(HandlerBase handler) {
      this.handler = handler;
    }

    public void startDocument() throws SAXException {
      try {
        handler.startDocument();
      } catch (Exception e) {
        throw new HandlerFailure(e);
      }
    }

    public void endDocument() throws SAXException {
      try {
        handler.endDocument();
      } catch (Exception e) {
        throw new HandlerFailure(e);
      }
    }

    public void startElement(String uri, String localName, String qName, Attributes atts)
        throws SAXException {
      try {
        // the attributes of an element are reported before the element itself
        for (int i = 0; i < atts.getLength(); i++) {
          boolean isSpecified = true;
          if (atts instanceof Attributes2) {
            isSpecified = ((Attributes2) atts).isSpecified(i);
          }
          handler.attribute(atts.getQName(i), atts.getValue(i), isSpecified);
        }
        handler.startElement(qName);
      } catch (Exception e) {
        throw new HandlerFailure(e);
      }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
      try {
        handler.endElement(qName);
      } catch (Exception e) {
        throw new HandlerFailure(e);
      }
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
      try {
        handler.charData(ch, start, length);
      } catch (Exception e) {
        throw new HandlerFailure(e);
      }
    }
  }

}
