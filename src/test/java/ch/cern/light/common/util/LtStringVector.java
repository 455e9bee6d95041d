/*
 * Checks LStringVector.contains against four vectors that JUnit rebuilds before each test: a lone
 * match, a match after another string, no match, and a match after a non-String element.
 */
package ch.cern.light.common.util;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class LtStringVector extends TestCase
{
  String param;
  LStringVector vt1;
  LStringVector vt2;
  LStringVector vt3;
  LStringVector vt4;


  public void testContains()
  {
    this.assertTrue(vt1.contains(param));
    this.assertTrue(vt2.contains(param));
    // Neither string in vt3 equals the parameter, so contains must return false.
    this.assertTrue(!vt3.contains(param));
    //Testing that heterogeneous vector does not fail.
    this.assertTrue(vt4.contains(param));
  }

  protected void setUp()
  {
    param = "parameter";

    vt1 = new LStringVector();
    vt1.addElement("parameter");

    vt2 = new LStringVector();
    vt2.addElement("firstelement");
    vt2.addElement("parameter");

    vt3 = new LStringVector();
    vt3.addElement("firstelement");
    vt3.addElement("secondelement");

    vt4 = new LStringVector();
    // The plain Object comes first, so contains must skip an element it cannot compare before it
    // reaches the string.
    Object obj = new Object();
    vt4.addElement(obj);
    vt4.addElement("parameter");

  }

  public static Test suite()
  {
    TestSuite suite = new TestSuite();
    suite.addTest(new LtStringVector("testContains"));
    return suite;
  }


  public LtStringVector(String name) {super(name);};

} // class
