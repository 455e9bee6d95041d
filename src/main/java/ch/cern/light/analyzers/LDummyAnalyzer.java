/*
 * Stands in as an analyzer that does no analysis: parse only reports that the input document is
 * skipped and returns true. The message goes to standard output when the context has no caller,
 * otherwise up through the caller's own caller.
 */
package ch.cern.light.analyzers;

import ch.cern.light.common.LMessage;
import ch.cern.light.common.datastructure.LInputDocument;

public class LDummyAnalyzer implements LIDFormatAnalyzer, Runnable {
  private LIDFAnalyzerDescriptor descriptor = null ;
  private LInputDocument indoc ;
  private LIDFAnalyzerContext context = null;
  
  public LIDFAnalyzerDescriptor getInfo () {
    return descriptor;
  }
  
  public boolean parse (LInputDocument doc, 
                         LIDFAnalyzerContext cont) {
    indoc = doc;
    context = cont;
    LMessage mess = new LMessage("Input document: " + indoc.getPath()
                                 + " associated with the LDummyAnalyzer - skipped"
                                 , 0);
    if(context.getCaller() == null) {
      System.out.println(mess.getHeader());
    }
    else 
      context.getCaller().getCaller().handleCommandResult(mess);
    return true;
  }
  
  
  /**
   * Relies on the two-argument constructor; after the no-argument one both fields are null when
   * parse dereferences them.
   */
  public void run () {
    parse(indoc, context);
  }
  
  public LDummyAnalyzer () {}  
  
  public LDummyAnalyzer (LInputDocument indoc, LIDFAnalyzerContext context) {
    this.indoc = indoc;
    this.context = context;                         
  }
}
