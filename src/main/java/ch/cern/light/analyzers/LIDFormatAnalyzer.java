package ch.cern.light.analyzers;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.datastructure.LInputDocument;

/**
 * Contract for a format analyzer. parse may call getInfo, as LIGHT_TestAnalyzer does, so the
 * descriptor must be ready before parsing.
 */
public interface LIDFormatAnalyzer  {

    /**
    * Runs the analysis of the input document specified. Each analyzer should
    * expose its context (by an interface) to be able to issue LIDObject(s).
    * @param indoc the input document to be analyzed
    * @param context the context in which the analysis is performed
    */
    public boolean parse (LInputDocument indoc, LIDFAnalyzerContext context) 
                          throws LIGHTException;
                          
                          
    /**
    * Returns a description of the analyzer.
    */
    public LIDFAnalyzerDescriptor getInfo ();
    
}
