/*
 * JUnit tests for a batch command set. setUp registers a fixed list of commands, each under one or
 * more synonyms. The tests then expect that registering a command name a second time throws, that
 * reusing a synonym for another command throws, and that looking up an unknown word returns null
 * while a registered synonym is found.
 */
package ch.cern.light.common.interfaces;

import ch.cern.light.common.LIGHTException;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/** 
 * JUnit tests for the set of commands.
 * See LBatchCommandSet.java for details.
 */
public class LtBatchCommandSet extends TestCase{
  
  LBatchCommandSet commands=new LBatchCommandSet();
  
  /**
   * JUnit runs this before every test method, so each test starts from the set rebuilt here
   * beginning with clear().
   */
  protected void setUp(){
    try{
      commands.clear();
      LBatchCommand c;
      //define variable
      c=new LBatchCommand("VariableDefine");
      commands.createCommand(c);
      commands.createSynonym("set",c);
      commands.createSynonym("setenv",c);
      //add files
      c=new LBatchCommand("FileAdd");
      commands.createCommand(c);
      commands.createSynonym("filesadd",c);
      commands.createSynonym("fa",c);
      //formatregister
      c=new LBatchCommand("FormatRegister");
      commands.createCommand(c);
      commands.createSynonym("formatregister",c);
      commands.createSynonym("fr",c);
      //analyzerrun
      c=new LBatchCommand("AnalyzerRun");
      commands.createCommand(c);
      commands.createSynonym("analyzerrun",c);
      commands.createSynonym("aru",c);
      //analyzerregister
      c=new LBatchCommand("AnalyzerRegister");
      commands.createCommand(c);
      commands.createSynonym("analyzerregister",c);
      commands.createSynonym("are",c);
      //createpackage
      c=new LBatchCommand("PackageCreate");
      commands.createCommand(c);
      commands.createSynonym("packagecreate",c);
      commands.createSynonym("pcr",c);
      //packageconfigure
      c=new LBatchCommand("PackageConfigure");
      commands.createCommand(c);
      commands.createSynonym("packageconfigure",c);
      commands.createSynonym("pcon",c);
      //pkgdelete
      c=new LBatchCommand("PackageDelete");
      commands.createCommand(c);
      commands.createSynonym("packagedelete",c);
      commands.createSynonym("pd",c);
      //packagelist
      c=new LBatchCommand("PackageList");
      commands.createCommand(c);
      commands.createSynonym("packagelist",c);
      commands.createSynonym("list",c);
      // PackageList is the one command given three synonyms: "packagelist", "list" and "pl".
      commands.createSynonym("pl",c);
      //package save
      c=new LBatchCommand("PackageSave");
      commands.createCommand(c);
      commands.createSynonym("packagesave",c);
      commands.createSynonym("save",c);
      commands.createSynonym("ps",c);
      //workspaceset
      c=new LBatchCommand("WorkSpaceSet");
      commands.createCommand(c);
      commands.createSynonym("workspaceset",c);
      commands.createSynonym("ws",c);
      //pkgcommit
      c=new LBatchCommand("PackageCommit");
      commands.createCommand(c);
      commands.createSynonym("packagecommit",c);
      commands.createSynonym("pcom",c);
      //pkgcheckout
      c=new LBatchCommand("PackageCheckout");
      commands.createCommand(c);
      commands.createSynonym("packagecheckout",c);
      commands.createSynonym("pch",c);
      //import
      c=new LBatchCommand("PackageImport");
      commands.createCommand(c);
      commands.createSynonym("packageimport",c);
      commands.createSynonym("pi",c);
      //visualizerregister
      c=new LBatchCommand("VisualizerRegister");
      commands.createCommand(c);
      commands.createSynonym("visualizerregister",c);
      commands.createSynonym("vr",c);
      //quit
      c=new LBatchCommand("Quit");
      commands.createCommand(c);
      commands.createSynonym("quit",c);
      //help
      c=new LBatchCommand("Help");
      commands.createCommand(c);
      commands.createSynonym("help",c);
    }catch(LIGHTException e){
      // Exiting with status 1 stops the whole JVM, so a broken setup aborts every remaining test
      // rather than failing just one.
      System.out.println("*** Test setUp() failed ***");
      System.exit(1);
    }
  }
  
  public void testDuplicatedCommand(){
    try{
      // "Help" was already registered in setUp, so createCommand is expected to throw here.
      LBatchCommand c=new LBatchCommand("Help");
      commands.createCommand(c);
    }catch(Exception e){
      assertTrue(true);
      return;
    }
    // Reached only when no exception was thrown, which fails the test.
    assertTrue(false);
  }
  
  public void testDuplicatedSynonym(){
    try{
      LBatchCommand c=new LBatchCommand("UniCom");
      // "UniCom" is a new name, so this call is expected to succeed; the exception should come
      // from the next line, because "pi" is already the synonym of PackageImport.
      commands.createCommand(c);
      commands.createSynonym("pi",c);
    }catch(Exception e){
      assertTrue(true);
      return;
    }
    assertTrue(false);
  }
  
  public void testSynNotFound(){
    // Passes only when getCommand gives null for a word that setUp never registered.
    if(commands.getCommand("qwerty")==null)assertTrue(true);
    else assertTrue(false);
    
    // "quit" is the synonym registered for the Quit command, so the lookup must give a non-null
    // command.
    if(commands.getCommand("quit")==null)assertTrue(false);
    else assertTrue(true);
  }

  public static Test suite() {
    TestSuite suite= new TestSuite();
    // Tests run through suite() only if they are listed here; a new test method must also be added
    // to this list.
    suite.addTest(new LtBatchCommandSet("testDuplicatedCommand"));
    suite.addTest(new LtBatchCommandSet("testDuplicatedSynonym"));
    suite.addTest(new LtBatchCommandSet("testSynNotFound"));
    return suite;
  }
  
  public static void main(String[] args) {
    TestRunner.run(suite());
  }

  /**
   * The name passed in selects the test method that JUnit 3 runs, as used by suite().
   */
  public LtBatchCommandSet(String name) {
    super(name);
  }
}
