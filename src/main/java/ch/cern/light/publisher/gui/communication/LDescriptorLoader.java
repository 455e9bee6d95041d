package ch.cern.light.publisher.gui.communication;

import ch.cern.light.analyzers.LIDFAnalyzerDescriptor;
import ch.cern.light.analyzers.LIDFormatAnalyzer;
import ch.cern.light.common.LAnalyzer;
import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.visualizers.LVisualizerDescriptor;
import ch.cern.light.visualizers.LVisualizerInterface;

import java.net.URL;
import java.rmi.server.RMIClassLoader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is a set of static methods which helps to retrieve some
 * objects on the basis of their names.
 * Really it is an adapter around the Analyzer (the main functionalities
 * are implemented there). The analyzer is usually available in the context of
 * the GUI publisher, that's why it is good to separate this functionality from the
 * principal GUI code.
 */
public class LDescriptorLoader {

  /**
   * Returns the analyzer descriptor on the basis of the
   * analyzer name
   */
  public static LIDFAnalyzerDescriptor loadAnalyzerDescriptor(LAnalyzer analyzer, String server, String analyzerName) throws LIGHTException {

    LIDFormatAnalyzer analyzerInstance = null;

    // we try to download the analyzer
    try {
      analyzerInstance = (LIDFormatAnalyzer)analyzer.downloadIDFAnalyzer(server, analyzerName).newInstance();
    } catch(Exception e) {
      LMessage message = new LMessage("Cannot download/construct the format analyzer class", 2);
      throw new LIGHTException(message);
    }
    // download successful: get the descriptor
    return analyzerInstance.getInfo();
  }


  /**
   * Returns the visualizer descriptor on the basis of the
   * visualizer name
   */
  public static LVisualizerDescriptor loadVisualizerDescriptor(LAnalyzer analyzer, String server, String visualizerName) throws LIGHTException {

    // first retrieve the address of the server of the relevant visualizer
    try {
      String visualizerServer = analyzer.retrieveVisualizerLocation(visualizerName, server);
      return loadVisualizerDescriptorFromServer(analyzer, visualizerServer, visualizerName);
    } catch(Exception e) {
      LMessage message = new LMessage("Cannot download the descriptor of " + visualizerName + "visualizer\n", 2);
      throw new LIGHTException(message);
    }

  }
  /**
   * Return the a visualizer descriptor object on the basis of
   * its name
   */
  public static LVisualizerDescriptor loadVisualizerDescriptorFromServer(LAnalyzer analyzer, String server, String visualizerName) throws LIGHTException {

    LVisualizerInterface loadedInstance = null;
    try {
      try {
        loadedInstance = (LVisualizerInterface)RMIClassLoader.loadClass(new URL("http://"+server+"/"+"Light2visualizers.jar"),visualizerName).newInstance();
      } catch(Exception e) {
        loadedInstance = (LVisualizerInterface)RMIClassLoader.loadClass(new URL("http://"+server), visualizerName).newInstance();
      }
    } catch (Exception e) {
      LMessage message = new LMessage("Visualizer "+visualizerName+" not found on "+server+" server", 2);
      throw new LIGHTException(message);
    }
    return loadedInstance.getInfo();
  }

  /**
   * Retrieves the list of the object types which can be visualized
   * by all the visualizers in a specific server. It does not
   * check the duplicated entries
   */
  public static LObjectType[] loadAllVisualizerObjectTypes(LAnalyzer analyzer, String server) throws LIGHTException {
    Vector visualizers = analyzer.getRegisteredVisualizers(server);
    if (visualizers == null) {
      return null;
    }
    Enumeration visualEnum = visualizers.elements();

    Vector allTypes = new Vector();

    while(visualEnum.hasMoreElements()) {
      String visualizerName = (String)visualEnum.nextElement();
      LVisualizerDescriptor currentVisualizerInfo = loadVisualizerDescriptor(analyzer, server, visualizerName);

      if (currentVisualizerInfo == null) {
        continue;
      }
      LObjectType[] visualizerTypes = currentVisualizerInfo.getObjectTypes();
      if (visualizerTypes == null) {
        continue;
      }
      for(int i=0; i<visualizerTypes.length; i++) {
        allTypes.addElement(visualizerTypes[i]);
      }
    }
    // now allTypes Vector has all the visualizer object types

    LObjectType[] objTypes = new LObjectType[allTypes.size()];
    for (int i=0; i<allTypes.size(); i++) {
      objTypes[i] = (LObjectType)allTypes.elementAt(i);
    }
    return objTypes;
  }
}
