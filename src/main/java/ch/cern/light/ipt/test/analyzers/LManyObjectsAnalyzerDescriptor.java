/*
 * Describes the test analyzer: type index 0, "file"/"any", is used for the single main object, and
 * index 1, "many"/"objects", for every generated child. Any reordering changes which objects get
 * which type.
 */
package ch.cern.light.ipt.test.analyzers;

import ch.cern.light.analyzers.LIDFAnalyzerDescriptor;
import ch.cern.light.common.datastructure.LObjectType;

public class LManyObjectsAnalyzerDescriptor extends LIDFAnalyzerDescriptor {
    private LObjectType types[] = new LObjectType[2];
    public static final String DESCRIPTION = "This analyzer has been developed\n" + "by Marta Keller.\n" + "It analyzes any format of files creating\n" +
            "a specified number of objects of the same type\n" + "for testing purposes.";

    public LManyObjectsAnalyzerDescriptor() {
        super();
        this.types[0] = new LObjectType("file", "any");
        this.types[1] = new LObjectType("many", "objects");
        this.setDescription(DESCRIPTION);
        this.setObjectTypes(types);
    }
}
