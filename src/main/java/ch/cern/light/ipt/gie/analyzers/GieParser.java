package ch.cern.light.ipt.gie.analyzers;

import com.oroinc.text.regex.MalformedPatternException;
import com.oroinc.text.regex.Pattern;
import com.oroinc.text.regex.PatternCompiler;
import com.oroinc.text.regex.PatternMatcher;
import com.oroinc.text.regex.PatternMatcherInput;
import com.oroinc.text.regex.Perl5Compiler;
import com.oroinc.text.regex.Perl5Matcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Parser for GIE files. Every non-empty line that does not start with '#'
 * is split into tokens separated by whitespace; a token in double quotes
 * may contain whitespace. A line starting with the token "file" opens a new
 * file node, and the lines following it become its children.
 */
public class GieParser
{

    /**
     * Pattern for the whitespace separating tokens.
     */
    static final String whitespace = "\\s+";

    /**
     * Pattern for a token: a quoted string or a run of non-whitespace characters.
     */
    static final String noWhitespace = "\"[^\"]+\"" +
                                       "|" +
                                       "\\S+";

    /**
     * Pattern matcher used to scan the input lines.
     */
    static PatternMatcher matcher = null;
    /**
     * Both patterns are shared by every parser instance and are compiled once, by
     * initStaticFields().
     */
    static Pattern tokenSeparator;
    static Pattern theToken;

    /**
     * Counts every line read, including empty and comment lines, so the numbers match the lines of
     * the file.
     */
    int currentLineNo;

    /**
     * Reader for the input file.
     */
    BufferedReader bufferedReader = null;

    /**
     * Reads the next line holding tokens and breaks it up into tokens.
     * The line number is appended as the last element of the result.
     * Returns null at the end of the input or on a read error.
     */
    public final String[] getToken()
    {

        String line;

        while (true)
        {
            try
            {
                // On a read error the reader is closed and null is returned, so callers cannot
                // tell an error from the end of input.
                line = bufferedReader.readLine();
            }
            catch (IOException e)
            {
                try
                {
                    bufferedReader.close();
                }
                catch (IOException x)
                {
                }
                return null;
            }

            // EOF.
            if (line == null)
            {
                try
                {
                    bufferedReader.close();
                }
                catch (IOException e)
                {
                }
                return null;
            }

            // Incremented before the skip test, so skipped lines still advance the count.
            currentLineNo++;

            // Skip empty lines and comment lines.
            if ((line.length() == 0) || (line.charAt(0) == '#'))
            {
                continue;
            }
            
            String[] tokens = parseLine(line);

            // parseLine() returns null only for a line made of whitespace alone; such a line is
            // skipped like an empty one.
            if (tokens != null)
            {
                // The line number goes last so that Tree(String[]) can split it off again.
                String[] tokensWithLineNumber = new String[tokens.length + 1];
                for (int i = 0; i < tokens.length; i++)
                {
                    tokensWithLineNumber[i] = tokens[i];
                }
                tokensWithLineNumber[tokens.length] = Integer.toString(currentLineNo);
                return tokensWithLineNumber;
            }
        }
    }

    /**
     * Splits a line into tokens. Returns null if no match.
     */
    final String[] parseLine(String inputLine)
    {

        PatternMatcherInput input = new PatternMatcherInput(inputLine);
        Vector v = new Vector(10, 5);

        while (true)
        {
            // The prefix test only decides whether a token starts at the current offset;
            // contains() then consumes it and moves the offset past it. A quoted token is tried
            // first, so "a b" stays one token.
            if (matcher.matchesPrefix(input, theToken))
            {
                matcher.contains(input, theToken);
                v.addElement(stripQuotes(matcher.getMatch().toString()));
            }

            // Skips the whitespace after the token. When no whitespace is left the line is
            // finished.
            if (!matcher.contains(input, tokenSeparator))
            {
                break;
            }
        }

        // Empty lines never reach here, so an empty result means the line held only whitespace.
        if (v.size() == 0)
        {
            return null;
        }

        // Create an array of "correct" size for the result.
        String[] array = new String[v.size()];
        for (int i = 0; i < v.size(); i++)
        {
            array[i] = (String) v.elementAt(i);
        }
        v.removeAllElements();

        return array;
    }

    String stripQuotes(String argument)
    {
        // A lone '"' is shorter than two characters and is returned unchanged.
        if (argument == null || argument.length() < 2)
        {
            return argument;
        }

        // Quotes are removed only when they sit at both ends; "abc stays as it is.
        if (argument.charAt(0) == '"' &&
            argument.charAt(argument.length() - 1) == '"')
        {
            return argument.substring(1, argument.length() - 1);
        }
        else
        {
            return argument;
        }
    }

    /**
     * Initializes the parser to read the given file.
     * Returns false if the file is not found.
     */
    public final boolean initParser(File file)
    {
        // The patterns must exist before getToken() is called.
        initStaticFields();
        // Resets the count so that line numbers start again at 1 for each file.
        currentLineNo = 0;

        try
        {
            // The new reader is opened before the old one is closed, so a missing file leaves the
            // previous reader in place.
            FileReader fileReader = new FileReader(file);

            if (bufferedReader != null)
            {
                try
                {
                    bufferedReader.close();
                }
                catch (IOException x)
                {
                }
            }
            bufferedReader = new BufferedReader(fileReader);
        }
        catch (FileNotFoundException e)
        {
            System.out.println("File: " + file.getAbsolutePath() + " not found.");
            return false;
        }

        return true;
    }

    /**
     * This method sets up the static fields needed to parse a line of text.
     */
    final void initStaticFields()
    {

        // Only the first call compiles the patterns; later calls return here.
        if (matcher != null)
        {
            return;
        }

        // Initialization of the Pattern and Matcher used to parse a
        // line from the file.
        PatternCompiler compiler = new Perl5Compiler();
        matcher = new Perl5Matcher();

        try
        {
            tokenSeparator = compiler.compile(whitespace);
            theToken = compiler.compile(noWhitespace);
        }
        catch (MalformedPatternException e)
        {
            System.err.println("Bad pattern.");
            e.printStackTrace();
            // A pattern that fails to compile ends the whole process.
            System.exit(1);
        }
    }

    /**
     * Builds a tree from the given file: the root holds the given path,
     * its children are the "file" nodes and their children the lines
     * following them.
     */
    public Tree createTree(File inputFile, String sPath)
    {
        Vector fileNodes = new Vector(10, 5);
        Vector leafNodes = new Vector(10, 5);
        Tree root;

        if (initParser(inputFile) == false)
        {
            return null;
        }

        root = new Tree();
        // The root holds only the path and keeps line number 0. LGieAnalyzer relies on that 0 to
        // leave out the line number attribute.
        root.strings = new String[1];
        root.strings[0] = sPath;
        root.father = null;
        root.children = null;

        // Non-null once at least one line has been read since the last "file" line.
        Tree leafNode = null;
        Tree currentParent = root;

        String[] arrToken;

        while ((arrToken = getToken()) != null)
        {
            if (arrToken[0].compareTo("file") == 0)
            {
                if (leafNode != null)
                {
                    // vector2tree() empties leafNodes, so the same vector can collect the next
                    // file's lines.
                    currentParent.children = vector2tree(leafNodes);
                }
                leafNode = null;

                // Lines before the first "file" line get root as their father.
                currentParent = new Tree(arrToken);
                currentParent.father = root;
                fileNodes.addElement(currentParent);
                continue;
            }

            leafNode = new Tree(arrToken);
            leafNode.father = currentParent;
            leafNodes.addElement(leafNode);
        }

        // Attaches the lines that follow the last "file" line.
        currentParent.children = vector2tree(leafNodes);

        // currentParent is still root only when the input held no "file" line.
        if (currentParent == root)
        {
            System.out.println("Circular dependencie.");
        }

        root.children = vector2tree(fileNodes);

        return root;
    }

    /**
     * Converts a vector object to a Tree array and empties the vector.
     * Returns null for an empty vector.
     */
    final Tree[] vector2tree(Vector vector)
    {
        if (vector.size() == 0)
        {
            return null;
        }

        // Create an explicitly typed array for the result.
        Tree[] array = new Tree[vector.size()];

        for (int i = 0; i < vector.size(); i++)
        {
            array[i] = (Tree) vector.elementAt(i);
        }
        // Emptying the vector lets createTree() reuse it for the next group of nodes.
        vector.removeAllElements();

        return array;
    }

    /**
     * Prints out the tree on the standard output stream.
     */
    final void printTree(Tree branch)
    {
        printTree(branch, 0);
    }

    final void printTree(Tree branch, int level)
    {
        // The line number is printed once per node, ahead of the indented strings.
        System.out.print(branch.lineNumber);
        
        for (int i = 0; i < branch.strings.length; i++)
        {
            for (int tab = 0; tab < level; tab++)
            {
                System.out.print("\t");
            }
            System.out.print(branch.strings[i] + " ");
        }
        System.out.println("");

        if (branch.children != null)
        {
            for (int i = 0; i < branch.children.length; i++)
            {
                printTree(branch.children[i], level + 1);
            }
        }
        else
        {
            return;
        }
    }

    /**
     * Default constructor.
     */
    public GieParser()
    {
    }

    /**
     * Constructor which initializes this parser to read the given file.
     */
    public GieParser(File inputFile)
    {
        initParser(inputFile);
    }
}
