package ch.cern.light.common;

import ch.cern.light.common.interfaces.LBatchInterface;
import ch.cern.light.common.interfaces.LCommand;
import ch.cern.light.common.interfaces.LMessageDisplayer;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * The publisher behind the batch interface: it holds the local file system and the analyzer,
 * runs the commands by name and hands their results back to the displayer that issued them.
 */
public class LPublisherFramework {

   /** The package of the command classes */
   private static final String COMMANDS_PACKAGE = "ch.cern.light.publisher.commands.";

   private static boolean debugVerbose = false;

   private LBatchInterface batchInterface;
   private LFileSystem fileSystem;
   private LAnalyzer analyzer;

   /** The displayer that issued the running command */
   private LMessageDisplayer commandSource;

   public static boolean debugVerbose() { return debugVerbose; }

   /**
    * Creates the command of that name and runs it with the remaining tokens. The displayer is
    * kept while the command runs, so that the commands parsed from inside it (include, help -f)
    * report to it too.
    */
   public void executeCommand(LMessageDisplayer displayer, String name, StringTokenizer tokens) {
      LMessageDisplayer previousSource = commandSource;
      commandSource = displayer;
      LCommand command = null;
      try {
         command = (LCommand)Class.forName(COMMANDS_PACKAGE + name).newInstance();
      } catch (Exception e) {
         handleCommandResult(new LMessage("Unknown command: " + name, 2));
      }
      try {
         if (command != null)
            command.execute(this, tokens);
      } catch (NoSuchElementException e) {
         // a missing argument: the command's usage tells what it expects
         try {
            command.getClass().getMethod("usage", new Class[] { LPublisherFramework.class })
                                   .invoke(command, new Object[] { this });
         } catch (Exception noUsage) {
            handleCommandResult(new LMessage("Missing arguments for command " + name, 2));
         }
      } finally {
         commandSource = previousSource;
      }
   }

   /** Hands the result of the running command to the displayers. */
   public void handleCommandResult(LMessage msg) {
      batchInterface.display(commandSource, msg);
   }

   public LFileSystem getFileSystem() { return fileSystem; }

   public LAnalyzer getAnalyzer() { return analyzer; }

   public LBatchInterface getBatchInterface() { return batchInterface; }

   /** @return the displayer that issued the running command */
   public LMessageDisplayer getCommandSource() { return commandSource; }

   /** @return the list of the commands with their synonyms */
   public String getInterfaceCommands() { return batchInterface.getCommands(); }

   public LPublisherFramework(LBatchInterface batchInterface) {
      this.batchInterface = batchInterface;
      // the analyzer first: the file system reads the saved formats into it
      analyzer = LAnalyzer.Singleton(this);
      fileSystem = new LFileSystem(this);
   }
}
