package ch.cern.light.ipt.gie.analyzers;

import ch.cern.light.analyzers.LIDFAnalyzerContext;
import ch.cern.light.analyzers.LIDFAnalyzerDescriptor;
import ch.cern.light.analyzers.LIDFormatAnalyzer;
import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.datastructure.LIDObject;
import ch.cern.light.common.datastructure.LInputDocument;
import ch.cern.light.ipt.gie.LGieObject;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * A LGieAnalyzer analyzes an input document and creates the IDObjects fetched out of it through the analyzer context.
 * @see ch.cern.light.common.datastructure.LIDObject
 */


public class LGieAnalyzer extends GieParser implements LIDFormatAnalyzer, Runnable
{
    /**
     * Descriptor of the LGieAnalyzer.
     */
    private LIDFAnalyzerDescriptor descriptor = new LGieAnalyzerDescriptor();
    LInputDocument inDoc;
    LIDFAnalyzerContext context;
    
    /**
     * Set by a "file" node and applied to every node visited after it, children included, until
     * the next "file" node. It is kept across calls on the same instance.
     */
    String fileAttribute;

    /**
     * Default constructor.
     */
    public LGieAnalyzer()
    {
    }

    /**
     * Constructor.
     * @param inDoc The document to be analyzed.
     * @param context The analyzer context to be attached to the analyzer.
     */
    public LGieAnalyzer(LInputDocument inDoc, LIDFAnalyzerContext context)
    {
        super();
        this.inDoc = inDoc;
        this.context = context;
    }

    public void run()
    {
        try {
            this.parse(inDoc, context);
        }
        catch (LIGHTException e) {
            System.out.println("Parsing process failed.\n");
        }
    }

    /**
     * Analyzes a LInputDocument through the given LIDFAnalyzerContext, building a tree
     * from the document and creating an IDObject for each of its nodes.
     * @param inDoc The LInputDocument to be analyzed.
     * @param context The context in which the analyzing process will be done.
     * @return True when the analyzing was successful, false when the document could not be read.
     * @throws LIGHTException when the Analyzing process fails.
     * @see ch.cern.light.analyzers.LIDFAnalyzerContext
     */
    public boolean parse(LInputDocument inDoc, LIDFAnalyzerContext context) throws LIGHTException
    {
        // The root is labelled with the path without prefix, while the file itself is read from
        // the full path.
        String sPathNoPrefix = inDoc.getPath();

        Tree root = createTree(inDoc.getFullPath(), sPathNoPrefix);

        if (root == null)
        {
            // createTree() returns null only when the file could not be opened.
            return false;
        }
        
        traverseTree(inDoc, context, root, null);

        return true;
    }

    /**
     * Returns a LIDFAnalyzerDescriptor reference for this Analyzer. The LIDFAnalyzerDescriptor holds all the static information of the analyzer.
     * @return the descriptor of the Analyzer.
     */
    public LIDFAnalyzerDescriptor getInfo()
    {
        return this.descriptor;
    }

    /**
     * Called to traverse a Tree.  It defines how the descriptor object is made
     * for a tree node and how it is appended to the father descriptor object.
     */
    void traverseTree(LInputDocument inDoc, LIDFAnalyzerContext context, Tree node, LIDObject father)
    {
        int keyOffset = 0;
        Hashtable attributes = new Hashtable(10);

        // Only the root keeps line number 0, so it gets no line number attribute.
        if (node.lineNumber != 0)
        {
            attributes.put("Line number", Integer.toString(node.lineNumber));
        }

        String sType;
        String sName;

        // True for the root, which holds just the path, and also for any line with a single token.
        if (node.strings.length < 2)
        {
            sName = node.strings[0];
            sType = "GIE file";
            // keyOffset counts the leading strings that are not repeated as "Key" attributes.
            keyOffset = 1;
        }
        else
        {
            sName = node.strings[1];
            sType = node.strings[0];

            // A type that merely contains "file" or "box" matches too. The third token is the
            // file or the coordinates; a line with only two tokens has no file and no coordinates.
            if (node.strings[0].indexOf("file") >= 0)
            {
                fileAttribute = (node.strings.length > 2) ? node.strings[2] : null;
                keyOffset = 3;
            }
            else if (node.strings[0].indexOf("box") >= 0)
            {
                // Tabs, newlines, spaces and commas all separate coordinates; "10,20 30" gives
                // Coordinates 1 to 3 = 10, 20, 30.
                StringTokenizer st = new StringTokenizer((node.strings.length > 2) ? node.strings[2] : "",
                                                         "\t\n ,");
                int i = 1;

                while (st.hasMoreElements())
                {
                    attributes.put("Coordinate " + Integer.toString(i++), st.nextToken()); 
                }
                keyOffset = 3;
            }
        }

        // Keys are numbered from 1. For {"box", "b1", "1,2", "x"} the offset is 3, so only Key 1 =
        // "x" is added. Lines of other types use offset 0 and repeat all their strings.
        for (int i = keyOffset; i < node.strings.length; i++)
        {
            attributes.put("Key " + (i - keyOffset + 1), node.strings[i]);
        }
        
        LIDObject idObject = new LGieObject(sName, sType, "gie", attributes);
        
        if (fileAttribute != null)
        {
            idObject.setDocumentPath(fileAttribute, inDoc.getPath());
        }
        
        // father is null only for the root.
        context.createIDObject(inDoc, idObject, father);

        if (node.children != null)
        {
            for (int i = 0; i < node.children.length; i++)
            {
                traverseTree(inDoc, context, node.children[i], idObject);
            }
        }
        else
        {
            return;
        }
    }
}
