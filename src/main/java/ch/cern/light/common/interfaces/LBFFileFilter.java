/*
 * Lets a Swing file chooser show every directory, so the user can browse, but only files whose
 * names end in lowercase .lbf.
 */
package ch.cern.light.common.interfaces;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class LBFFileFilter extends FileFilter
{
       public boolean accept(File f)
       {
		 String name = f.getName();
	     if (name.endsWith(".lbf"))
	 	    return true;
		else
		 if (f.isDirectory())
			 return true;
		 else 
			 return false;
	   };

       public String getDescription(){
		  return "LIGHT Batch Files (*.lbf)";
	   }
}
