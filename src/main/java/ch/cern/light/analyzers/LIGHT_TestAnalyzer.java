package ch.cern.light.analyzers;

import ch.cern.light.common.LAnalyzerContext;
import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.datastructure.LIDFormat;
import ch.cern.light.common.datastructure.LInputDocument;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.common.datastructure.LOutputDocument;
import ch.cern.light.common.datastructure.LTypeSet;

import java.io.Serializable;
import java.util.Hashtable;

/**
* LIGHT_TestAnalyzer takes an input document and for testing purpose creates 
* two parent-children related LIDObject(s): a file.definition LIDObject
* and a class.definition. The first one is a "main" object, on the top level subtree.
* the second one is a Testclass located on the class.definition subtree.
*/ 
public   class LIGHT_TestAnalyzer implements LIDFormatAnalyzer, Runnable, java.io.Serializable {

  private LInputDocument indoc;
  private LAnalyzerContext context;
  private LIDFAnalyzerDescriptor descriptor;
  

  /**
   * The indoc and context parameters shadow the fields, so this call works on the arguments and
   * not on the constructor values.
   */
  public boolean parse (LInputDocument indoc, LIDFAnalyzerContext context)
                                throws LIGHTException {
    
    LOutputDocument outputDocument = new LOutputDocument();
    // The new output document is attached first, so the types and objects added below end up in
    // the document's current output.
    indoc.setCurrentOutput(outputDocument);
    LTypeSet typeSet = outputDocument.getTypeSet();
    // Index 0 must be file.definition and index 1 class.definition, in the order the constructor
    // fills the array.
    typeSet.addNewType(getInfo().getObjectTypes()[0]);
    typeSet.addNewType(getInfo().getObjectTypes()[1]);



    /*
     * Create a file definition object having 'main' as name.
     */
    Hashtable valuesFirst = new Hashtable();

    // Offsets and lengths for the top object: the token starts at 0 with length 1, and the object
    // spans 0 to 2000.
    valuesFirst.put("TokenOffset", new Integer(0));
    valuesFirst.put("TokenLen", new Integer(1));
    valuesFirst.put("ObjectOffset", new Integer(0));
    valuesFirst.put("ObjectLen", new Integer(2000));


    LIGHT_TestIDO firstIdo = new LIGHT_TestIDO("main", "file", "definition", valuesFirst);
    typeSet.addRelatedIDObject(getInfo().getObjectTypes()[0], firstIdo);
    // A null position puts the object at the top level, directly under the file node.
    context.createIDObject(indoc, firstIdo, null, getInfo().getObjectTypes()[0]);


    /*
     * Create a class definition object having 'Testclass' as name.
     */
    Hashtable valuesSecond = new Hashtable();

    // The class object spans 45 to 1545 and its token 50 to 55, both inside the 0 to 2000 range of
    // the first object.
    valuesSecond.put("TokenOffset", new Integer(50));
    valuesSecond.put("TokenLen", new Integer(5));
    valuesSecond.put("ObjectOffset", new Integer(45));
    valuesSecond.put("ObjectLen", new Integer(1500));


    LIGHT_TestIDO secondIdo = new LIGHT_TestIDO("Testclass", "class", "definition", valuesSecond);
    // Passing firstIdo as position makes it the parent, so firstIdo must already have been
    // created.
    context.createIDObject(indoc, secondIdo, firstIdo, getInfo().getObjectTypes()[1]);
    typeSet.addRelatedIDObject(getInfo().getObjectTypes()[1], secondIdo);

    return true;
  }


  public LIDFAnalyzerDescriptor getInfo () {
    return descriptor;
  }
  
    
  /**
   * run cannot throw checked exceptions, so a failed parse is only printed, not reported to the
   * caller.
   */
  public void run() {
    try {
      parse(indoc, context);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
    

  public LInputDocument getIndoc () {
    return indoc;
  }

  
  
  /**
  * LIGHT_TestAnalyzer constructor 
  * @param indoc the input document on which the analysis 
  * needs to be performed
  * @param context the context where the analyzer resides 
  * (interface implemented by the LAnalyzer) and should perform the analysis
  */
  public LIGHT_TestAnalyzer (LInputDocument indoc, LIDFAnalyzerContext context) {
    this.indoc = indoc;
    // Throws ClassCastException if the context is not an LAnalyzerContext.
    this.context = (LAnalyzerContext) context;
    
    //Format array
    LIDFormat[] descrIDFormat = new LIDFormat[1];

    //ObjectType array
    LObjectType[] lObjType = new LObjectType[2];
    lObjType[0] = new LObjectType("file", "definition"); 
    lObjType[1] = new LObjectType("class", "definition");

    
    descriptor = new LIDFAnalyzerDescriptor("Test analyzer for LIGHT2 that creates"
                                            + "two related objects.",
                                            descrIDFormat, 
                                            lObjType);
  }
}
