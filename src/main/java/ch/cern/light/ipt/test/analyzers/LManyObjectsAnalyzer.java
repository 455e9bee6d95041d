/*
 * Test analyzer that ignores file content and floods the analyzer context with objects. parse
 * checks that the document can be opened, creates one main object with no father, then creates
 * NUMBEROFOBJECTS child objects under it. Every progress message goes to standard output when the
 * context has no caller; otherwise it goes to the caller's caller. run replays parse with the
 * document and context given to the two-argument constructor.
 */
package ch.cern.light.ipt.test.analyzers;

import ch.cern.light.analyzers.LIDFAnalyzerContext;
import ch.cern.light.analyzers.LIDFAnalyzerDescriptor;
import ch.cern.light.analyzers.LIDFormatAnalyzer;
import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.datastructure.LInputDocument;
import ch.cern.light.common.datastructure.LOutputDocument;
import ch.cern.light.ipt.test.LManyObjectsObject;

import java.io.FileInputStream;

public class LManyObjectsAnalyzer implements LIDFormatAnalyzer, Runnable
{
  /**
   * Each parse creates this many children plus one main object, so 10001 objects in all.
   */
  public static final int NUMBEROFOBJECTS = 10000;
  private LIDFAnalyzerDescriptor descriptor = new LManyObjectsAnalyzerDescriptor () ;
  private LInputDocument indoc;
  private LIDFAnalyzerContext context;
  private LOutputDocument outdoc;
  private LManyObjectsObject currobj;
  private LMessage message;

  public boolean parse(LInputDocument indoc, LIDFAnalyzerContext context) throws LIGHTException
  {
    this.indoc = indoc;
    this.context = context;
    this.message = new LMessage("Start parsing file "+this.indoc.getFullPath(), 0);
    // With no caller, messages fall back to the console; otherwise they are forwarded two levels
    // up the caller chain.
    if (this.context.getCaller() == null)
    {
      System.out.println(message.getBody());
    }
    else
    {
      this.context.getCaller().getCaller().handleCommandResult (message);
    }
    try
    {
      // The stream is opened only to test that the file can be opened, and closed at once; its
      // contents are never read.
      new FileInputStream (this.indoc.getFullPath()).close();  // check that the file can be opened
    } catch (Exception e)
    {
      // Any failure to open or close the file becomes a LIGHTException carrying a level-2 message,
      // and no objects are created.
      message = new LMessage ("File "+this.indoc.getPath() +" not found ", 2);
      throw new LIGHTException(message);
    }

    int numobj = 0;

    message = new LMessage("Creating main object file ...", 0);
    if (this.context.getCaller() == null)
    {
      System.out.println(message.getBody());
    }
    else
    {
      this.context.getCaller().getCaller().handleCommandResult (message);
    }
    // The main object takes type index 0 and identifier 0 and is created with a null father, so it
    // is the root of everything this parse creates.
    LManyObjectsObject mainobj = new LManyObjectsObject ();
    mainobj.setIDOName(this.indoc.getPath());
    mainobj.setIDOType(this.descriptor.getObjectTypes () [0]);
    mainobj.setIdentifier (numobj);
    mainobj.setInputDocumentPath(this.indoc.getPath());
    mainobj.setDocumentPath(this.indoc.getPath());
    this.context.createIDObject (this.indoc, mainobj, null);
    // numobj runs from 0 to 9999, so the first child also has identifier 0, the same as the main
    // object.
    while(numobj < NUMBEROFOBJECTS)
    {
      currobj = new LManyObjectsObject ();
      currobj.setIDOName("objectname_"+numobj);
      currobj.setIDOType(this.descriptor.getObjectTypes () [1]);
      currobj.setIdentifier (numobj);
      currobj.setInputDocumentPath(this.indoc.getPath());
      currobj.setDocumentPath(this.indoc.getPath());
      this.context.createIDObject (this.indoc, currobj, mainobj);
      // One message is sent per child, 10000 in total, which adds to the load this test produces.
      message = new LMessage("Creating object number ..."+numobj, 0);
      if (this.context.getCaller() == null)
      {
        System.out.println(message.getBody());
      }
      else
      {
        this.context.getCaller().getCaller().handleCommandResult (message);
      }
      numobj++;
    }
    // Reaching this point always yields true; the only failure path is the exception thrown above.
    return true;
  }

  public LIDFAnalyzerDescriptor getInfo()
  {
    return this.descriptor;
  }

  /**
   * The default constructor leaves indoc and context null, so run is meant for instances built
   * with the two-argument constructor.
   */
  public void run()
  {
    try
    {
      this.parse(indoc, context);
    }
    catch (LIGHTException e)
    {
      System.out.println("Parsing process failed.\n");
    }
  }

  public LIDFAnalyzerContext getContext()
  {
    return this.context;
  }

  public LInputDocument getIndoc()
  {
    return this.indoc;
  }

  public void setOutdoc (LOutputDocument outdoc)
  {
    this.outdoc = outdoc;
  }

  public LOutputDocument getOutdoc ()
  {
    return this.outdoc;
  }

  public LManyObjectsAnalyzer ()
  {
  }

  public LManyObjectsAnalyzer(LInputDocument indoc, LIDFAnalyzerContext context)
  {
    this.indoc = indoc;
    this.context = context;
  }

}
