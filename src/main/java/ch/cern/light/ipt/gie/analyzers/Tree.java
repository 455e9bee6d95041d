package ch.cern.light.ipt.gie.analyzers;

/**
 * A general-purpose tree data structure.
 */
class Tree
{
    public int lineNumber;
    public String[] strings;

    public Tree father;

    public Tree[] children;

    /**
     * Constructor - default.
     */
    public Tree()
    {
    }

    /**
     * Constructor - copies all but the last of the given strings.
     * The last one is treated as the line number.
     */
    public Tree(String[] strings)
    {
        // The input needs at least one element, and its last element must parse as an int.
        this.strings = new String[strings.length - 1];
        
        for (int i = 0; i < this.strings.length; i++)
        {
            this.strings[i] = strings[i];
        }

        lineNumber = Integer.valueOf(strings[strings.length - 1]).intValue();
    }
}
