package ch.cern.light.ipt.gie;

/**
 * The definitions of Gie file types, subtypes and etc.
 */
public interface LGieConstants 
{    
    /**
     * Type of the whole document; visualize skips objects of this type and shows only their
     * subobjects.
     */
    public static final String GIE_TYPE = "GIE file";
    public static final String GIE = "gie";
    public static final String FILE_TYPE = "file";
    public static final String BOX_TYPE = "box";
}
