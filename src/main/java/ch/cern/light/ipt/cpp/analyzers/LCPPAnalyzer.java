package ch.cern.light.ipt.cpp.analyzers;

import ch.cern.light.analyzers.LIDFAnalyzerContext;
import ch.cern.light.analyzers.LIDFAnalyzerDescriptor;
import ch.cern.light.analyzers.LIDFormatAnalyzer;
import ch.cern.light.common.LAnalyzerContext;
import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.datastructure.LIDObject;
import ch.cern.light.common.datastructure.LInputDocument;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.common.datastructure.LOutputDocument;
import ch.cern.light.ipt.cpp.LCPPObject;

import com.oroinc.text.regex.MalformedPatternException;
import com.oroinc.text.regex.MatchResult;
import com.oroinc.text.regex.Perl5Compiler;
import com.oroinc.text.regex.Perl5Matcher;
import com.oroinc.text.regex.Perl5Pattern;
import com.oroinc.text.regex.Perl5StreamInput;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * This class is a C++ format analyzer. It processes included
 * files, class declarations and class usages.
 *
 */

public class LCPPAnalyzer implements LIDFormatAnalyzer, Runnable
{
  // The patterns below use Perl5 syntax //

 /**
  * Regular expression that matches 'include' C statements, at the start of the file or after
  * whitespace.
  */

  public static final String INCLUDE_PATTERN = "(^|\\s+)#include(\\s*)(\"|<)(.*)(\"|>)";

 /**
  * Regular expression that matches brackets and class declarations.
  */

  public static final String CLASS_PATTERN = "{|}|(\\s*)class(\\s+)(\\w+)(\\s*)({)|(\\s*)class(\\s+)(\\w+)(\\s*):\\s*.*\\s*({)";

 /**
  * Regular expression that matches comments.
  */

  public static final String COMMENT_PATTERN = "|(\\/\\*)(.*)(\\*\\/)|(\\/\\/.*\n\\w)";



  /**
   * A class-pattern match equal to this lone brace only raises the nesting count.
   */
  public static final String START_PATTERN="{";


  /**
   * A match equal to this lone brace lowers the count and may close the current class.
   */
  public static final String END_PATTERN="}";

 /**
  * Descriptor of this analyzer.
  */

  private LIDFAnalyzerDescriptor descriptor = new LCPPAnalyzerDescriptor();


 /**
  * Input document associated to this analyzer.
  */

  private LInputDocument indoc;

 /**
  * Analyzer context.
  */

  private LIDFAnalyzerContext context;


 /**
  * Output document associated to this analyzer.
  */

  private LOutputDocument outdoc;


 /**
  * Vector that contains included files.
  */

  private Vector includes = new Vector();

 /**
  * Current C++ object in processing.
  */

  private LCPPObject currobj;

 /**
  * Pattern that is processed.
  */

  private StringBuffer currpattern = null;

 /**
  * Bracket count.
  */

  private int par = 0;

 /**
  * Bracket counts before the heads of the classes still open, innermost last.
  */

  private Vector levels = new Vector();

 /**
  * Reader for analyze the current document.
  */

  private FileInputStream fis;

 /**
  * Reader for analyze the current document.
  */

  private BufferedInputStream bis;

 /**
  * Last message created.
  */

  private LMessage message;

 /**
  * Pattern input over the current document.
  */

  private Perl5StreamInput instream;

 /**
  * Pattern matcher.
  */

  private Perl5Matcher matcher;

 /**
  * Pattern compiler.
  */

  private Perl5Compiler compiler;

 /**
  * Compiled patterns.
  */

  private Perl5Pattern pattern[] = new Perl5Pattern[4];

 /**
  * Last match result.
  */

  private MatchResult result;


 /**
  * Do the analyze of the document looking for:
  * <ul>
  *  <li>include statements</li>
  *  <li>class declarations</li>
  *  <li>class usages</li>
  * </ul>
  * to build the object hierarchy.
  * @param indoc input document to be analyze.
  * @param context associated context for this analyzer.
  * @return <code>true</code> if the analyze process has been successfully.
  * @exception LIGHTException for structural or unefined events
  * fatal or context related, respectively.
  * @see LIDFAnalyzerContext
  */

  public boolean parse(LInputDocument indoc,
		       LIDFAnalyzerContext context)
		       throws LIGHTException
  {
    // Input document and context initialization //
    this.indoc = indoc;
    this.context = context;

    // Creating input reader //
    message = new LMessage("Start parsing file " + this.indoc.getFullPath(),0);
    // Progress goes to standard output when there is no caller, otherwise to the caller's own
    // caller.
    if(this.context.getCaller()==null)
      System.out.println(message.getBody());
    else
      this.context.getCaller().getCaller().handleCommandResult(message);

    try
    {
      fis = new FileInputStream(this.indoc.getFullPath());
      bis = new BufferedInputStream(fis);
      // The buffer size is the path length plus 1000, e.g. 1020 for a 20-character path.
      instream = new Perl5StreamInput(bis,(int)this.indoc.getFullPath().length()+1000);
    } catch (Exception e) {
      // Any failure while opening the file is reported as not found and ends the parse.
      message = new LMessage("File " + this.indoc.getPath() + " not found ",2);
      throw new LIGHTException(message);
    }

    // Creating the main document object //
    message = new LMessage("Creating main object file ...",0);
    if(this.context.getCaller()==null)
      System.out.println(message.getBody());
    else
      this.context.getCaller().getCaller().handleCommandResult(message);
    // This file's own object is the root. It is created with no parent and is current when
    // includes and top-level classes are attached.
    LCPPObject root = new LCPPObject();
    root.setIDOName(this.indoc.getPath());
    root.setIDOType(descriptor.getObjectTypes()[0]);
    root.setTokenOffset(0);
    root.setTokenLen(0);
    root.setOffset(0);
    root.setLen(this.indoc.getFullPath().length());
    root.setInputDocumentPath(this.indoc.getPath());
    root.setDocumentPath(this.indoc.getPath());
    this.context.createIDObject(this.indoc, root, null);
    currobj = root;

    // Analyzing fixed sequences of chars //
     message = new LMessage("Looking for fixed patterns ...",0);
    if(this.context.getCaller()==null)
      System.out.println(message.getBody());
    else
      this.context.getCaller().getCaller().handleCommandResult(message);
    compiler = new Perl5Compiler();
    matcher = new Perl5Matcher();

    try
    {
      pattern[0] = (Perl5Pattern)compiler.compile (INCLUDE_PATTERN,1);
      pattern[1] = (Perl5Pattern)compiler.compile (CLASS_PATTERN,1);
      pattern[2] = (Perl5Pattern)compiler.compile (COMMENT_PATTERN,1);

    } catch (MalformedPatternException e) {
        message = new LMessage("Wrong pattern definition",2);
        throw new LIGHTException(message);
    }

    try
    {
      // Includes are handled before classes so the declarations of included files can go into the
      // usage pattern built later.
      while(matcher.contains(instream,pattern[0]))
      {
        result = matcher.getMatch();
        includeProcess(result);
      }
    } catch (IOException e) {
        message = new LMessage("While reading the input stream",2);
        throw new LIGHTException(message);
    }
    try
    {
      bis.close();
      // Each pass reopens the file so its pattern scans from the start of the text.
      fis = new FileInputStream(this.indoc.getFullPath());
      bis = new BufferedInputStream(fis);
      instream = new Perl5StreamInput(bis, (int)this.indoc.getFullPath().length()+1000);

      // Braces and class heads come from one pattern in text order, which keeps the count par in
      // step with the nesting.
      while(matcher.contains(instream,pattern[1]))
      {
        result = matcher.getMatch();
        if(result.toString().equals(START_PATTERN))
          startProcess(result);
        else if(result.toString().equals(END_PATTERN))
          endProcess(result);
        else
          classProcess(result);
      }
      bis.close();
    } catch (IOException e) {
      message = new LMessage("While reading the input stream",2);
      throw new LIGHTException(message);
    }

    message = new LMessage("Looking for variable patterns ...",0);
    // The pattern is built from class declarations in this file and its includes. It is null when
    // there are none, and then the usage pass is skipped.
    String vPattern = createPattern(descriptor.getObjectTypes()[2],includes);
    if(vPattern!=null)
    {
      try
      {
        pattern[3] = (Perl5Pattern)compiler.compile (vPattern,1);
        this.fis = new FileInputStream(this.indoc.getFullPath());
        this.bis = new BufferedInputStream(this.fis);
        this.instream = new Perl5StreamInput(this.bis,(int)this.indoc.getFullPath().length()+1000);

        while(matcher.contains(instream,pattern[3]))
        {
          result = matcher.getMatch();
          classUsageProcess(result);
        }
        this.bis.close();
      } catch (IOException e) {
          message = new LMessage("While reading the input stream",2);
          throw new LIGHTException(message);
      } catch (MalformedPatternException e) {
          message = new LMessage("Wrong patern definition",2);
          throw new LIGHTException(message);
      }
    }
    // Failures leave by LIGHTException, so a return always means success.
    return true;
  }

 /**
  * Return the embeded description of this analyzer.
  * @return description this analyzer.
  * @see LIDFAnalyzerDescriptor
  **/

  public LIDFAnalyzerDescriptor getInfo()
  {
    return descriptor;
  }

 /**
  * Parses the associated input document with the associated context.
  */

  public void run()
  {
    try
    {
      // A failed parse is only printed, not rethrown, so the nested parse of an include cannot
      // abort the including file.
      parse(indoc,context);
    } catch(LIGHTException e)
      {
        System.out.println("Parsing process failed.\n");
      }
  }

 /**
  * Return the context associated to this analyzer.
  * @return context associated.
  */

  public LIDFAnalyzerContext getContext()
  {
    return context;
  }

 /**
  * Return the input document associated to this analyzer
  * that it is analyzing.
  * @return input document associated to this analyzer.
  */

  public LInputDocument getIndoc()
  {
    return indoc;
  }

 /**
  * Set the input document associated to this analyzer
  * that it is analyzing.
  * @param indoc input document associated to this analyzer.
  */

  public void setIndoc(LInputDocument indoc)
  {
    this.indoc = indoc;
  }

 /**
  * Set the output document associated to this analyzer
  * that it is analyzing.
  * @param outdoc output document associated to this analyzer.
  */

  public void setOutdoc(LOutputDocument outdoc)
  {
    this.outdoc = outdoc;
  }

 /**
  * Get the output document associated to this analyzer
  * that it is analyzing.
  * @return outdoc output document associated to this analyzer.
  */

  public LOutputDocument getOutdoc()
  {
    return outdoc;
  }

 /**
  * Since this analyzer may be involked by a calling analyzer
  * (i.e. a doc format processor), this method sets the associated
  * analyser context.
  * @param context associated context for this analyzer.
  */

  public void setContext(LIDFAnalyzerContext context)
  {
    // The cast accepts only LAnalyzerContext instances; any other implementation throws
    // ClassCastException.
    this.context = (LAnalyzerContext)context;
  }


 /**
  * Default constructor.
  */

  public LCPPAnalyzer()
  {
  }

 /**
  * Constructor for a given input document and context.
  */

  public LCPPAnalyzer(LInputDocument indoc,
		      LIDFAnalyzerContext context)
  {
    this.indoc = indoc;
    this.context = context;
  }

 /**
  * Process include statement creating the associated objects
  * @param result including file match result of a global match operation
  */

  void includeProcess(MatchResult result)
  {
    LCPPObject obj;
    // Group 4 is the file name between quotes or angle brackets. Includes not found as local
    // documents are ignored.
    LInputDocument inp = context.findLocalDocument(null,result.group(4),indoc.getPackageID());
    // the included document is analyzed first if it has no object yet //
    if(inp!=null)
    {
      // An included file with no objects yet is parsed first, on this thread, so its classes exist
      // before this file uses them.
      if(inp.getCurrentOutput().getBaseIDObject()==null)
      {
        LCPPAnalyzer analyzer = new LCPPAnalyzer(inp,context);
        analyzer.run();
      }
      // This is checked again because that nested parse can fail and leave no base object.
      if(inp.getCurrentOutput().getBaseIDObject()!=null)
      {
	includes.addElement(inp.getCurrentOutput().getBaseIDObject());
        obj = new LCPPObject();
        obj.setIDOName(result.group(4));
        obj.setIDOType(descriptor.getObjectTypes()[1]);
        obj.setTokenOffset(result.beginOffset(4));
        obj.setTokenLen(result.group(4).length());
        // Token offset and length cover only the file name, while offset and length cover the
        // whole match.
        obj.setOffset(result.beginOffset(0));
        obj.setLen(result.length());
        obj.setInputDocumentPath(indoc.getPath());
        obj.setDocumentPath(indoc.getPath());
        context.createIDObject(indoc,obj,currobj);
        message = new LMessage("Include file found: " + result.group(4) + " -> "
          + obj.getTokenOffset() + ", " + obj.getTokenLen()+ "...",0);
        if(context.getCaller()==null)
          System.out.println(message.getHeader());
        else
          context.getCaller().getCaller().handleCommandResult(message);
      }
    }
  }

 /**
  * Process class statement creating the associated objects
  * @param result class match result of a global match operation
  */

  void classProcess(MatchResult result)
  {
    // The class match ends with its opening brace, so it counts one level just as startProcess
    // does. The count before it is kept, for endProcess to close the class when it comes back.
    levels.addElement(new Integer(par));
    par++;
    LCPPObject obj;
    int pos=3;
    // Group 3 holds the name of a plain head. When it is null, the head has a base list after a
    // colon and the name is group 8.
    if(result.group(3)==null)
      pos=8;
    obj = new LCPPObject();
    obj.setIDOName(result.group(pos));
    obj.setIDOType(descriptor.getObjectTypes()[2]);
    obj.setTokenOffset(result.beginOffset(pos));
    obj.setTokenLen(result.group(pos).length());
    // No length is set here; endProcess sets it when the closing brace brings the count back to
    // where it was before this head.
    obj.setOffset(result.beginOffset(0));
    obj.setInputDocumentPath(indoc.getPath());
    obj.setDocumentPath(indoc.getPath());
    context.createIDObject(indoc, obj, currobj);
    message = new LMessage("Class definition found: " + result.group(pos) + " -> "
	+ obj.getTokenOffset()  + ", " + obj.getTokenLen() + "...",0);
    if(context.getCaller()==null)
      System.out.println(message.getHeader());
    else
      context.getCaller().getCaller().handleCommandResult(message);
    // Later classes attach under this one until endProcess makes its parent current again.
    currobj = obj;
  }

 /**
  * Process begin of bracket statement.
  * @param result class match result of a global match operation
  */

  void startProcess(MatchResult result)
  {
    par++;
  }

 /**
  * Process end of bracket statement.
  * @param result class match result of a global match operation
  */

  void endProcess(MatchResult result)
  {
    par--;
    // Only the brace that returns the count to where it was before the current class head closes
    // that class, and its length includes that brace, e.g. offset 10 with the brace at 50 gives
    // 41. The root file object has no head and is never closed.
    if(!levels.isEmpty() && par==((Integer)levels.lastElement()).intValue())
    {
      levels.removeElementAt(levels.size()-1);
      currobj.setLen(result.beginOffset(0)-currobj.getOffset()+1);
      currobj = (LCPPObject)currobj.getSuperObject();
    }
  }

 /**
  * Process class usage statement creating the associated objects.
  * @param result class match result of a global match operation.
  */

  void classUsageProcess(MatchResult result)
  {
    // The search starts from this file's root and finds the innermost object spanning the match
    // start. Null means the match is a declaration's own name, so no usage is recorded.
    LCPPObject father = fatherSearch((LCPPObject)indoc.getCurrentOutput()
	.getBaseIDObject(),result.beginOffset(0));
    if(father!=null)
    {
      LCPPObject obj = new LCPPObject();
      obj.setIDOName(result.group(1));
      obj.setIDOType(descriptor.getObjectTypes()[4]);
      obj.setTokenOffset(result.beginOffset(1));
      obj.setTokenLen(result.group(1).length());
      obj.setOffset(result.beginOffset(1));
      obj.setLen(result.group(1).length());
      obj.setInputDocumentPath(indoc.getPath());
      obj.setDocumentPath(indoc.getPath());
      context.createIDObject(indoc,obj,father);
      message = new LMessage("Class usage found: " + result.group(1) + " -> "
	+obj.getTokenOffset()  + ", " + obj.getTokenLen() + "...",0);
      if(context.getCaller() == null)
        System.out.println(message.getHeader());
      else
        context.getCaller().getCaller().handleCommandResult(message);
    }
  }

 /**
  * Finds the father object for the associated position in the content
  * @param obj object whose sub objects are searched
  * @param pos position in the content
  * @return innermost object containing the position, or <code>null</code>
  * if the position is the token of a sub object
  */

  private LCPPObject fatherSearch(LCPPObject obj, int pos)
  {
    // Sub objects are tried in order, and the first whose span holds pos is descended into. The
    // span ends before offset + length, so the char right after a usage, which may begin the next
    // usage, is not in it.
    Vector v = obj.getSubObjects();
    if(v!=null)
    {
      int i=0;
      while(i<v.size())
      {
        LCPPObject subObject = (LCPPObject)v.elementAt(i);
        // The usage pattern starts with one non-word character, so pos + 1 is where the name
        // begins. When that equals a sub object's token offset, the match is that object's own
        // name, e.g. a match at 5 for a name at 6.
        if(subObject.getTokenOffset()==pos+1)
          return null;
        else if ((subObject.getOffset() <= pos) && ((subObject.getOffset()+subObject.getLen()) > pos))
	  return fatherSearch(subObject, pos);
        else
	  i++;
      }
    }
    return obj;
  }

 /**
  * Creates the pattern to be find in current document.
  * @param type associated to the searched object
  * @param includeList vector of the base objects of the included files.
  * @return pattern in regular expression format.
  */


  String createPattern(LObjectType type, Vector includeList)
  {
    // For declared classes Foo and Bar this gives \W(Foo|Bar)(?=\W), with names taken in tree
    // order from this file and then from each include. The char after a name is only looked at, so
    // it can begin the next usage, as the comma in (Foo,Bar) does.
    visit(indoc.getCurrentOutput().getBaseIDObject(),type);
    if(includeList!=null)
    {
      for(int i=0; i<includeList.size(); i++)
      {
        visit((LIDObject)includeList.elementAt(i), type);
      }
    }
    if(currpattern == null)
        return null;
    else
      currpattern.append(")(?=\\W)");
    return currpattern.toString();
  }

 /**
  * Used in the finding process.
  * @param obj current object.
  * @param type associated to the searched object
  */

  private void visit(LIDObject obj, LObjectType type)
  {
    // Both type and subtype must match, so only declarations are collected, not class usages,
    // which share the type.
    if((obj.getIDOType().getType().equals(type.getType()))&&(obj.getIDOType().getSubType().equals(type.getSubType())))
    {
      if(currpattern == null)
        currpattern = new StringBuffer("\\W(" + obj.getIDOName());
      else
        currpattern.append("|" + obj.getIDOName());
    }
    Vector objs = obj.getSubObjects();
    if(objs!=null)
    {
      for(int i=0; i<objs.size(); i++)
      {
        visit((LIDObject)objs.elementAt(i),type);
      }
    }
  }
}
