package ch.cern.light.common.interfaces;

import ch.cern.light.common.LMessage;

public interface LMessageDisplayer
{
	/**
	 * msgDsrc names the displayer the message concerns. LBatchInterface forwards it unchanged and
	 * passes null for messages raised while it is being built.
	 */
	public void display(LMessageDisplayer msgDsrc, LMessage msg);
}

/**
 *      
 * Any class can implement this interface to communicate from funtional
 * class (LBatchInterface, LIGHTController) to something like command line
 * and display messages comming from them.
 *
 * Each functional class only knows the interface of this class and any class from
 * its own package. It does not know any implementation of LMessageDisplayer.
 *
 * Due to its purpose system design makes it easy to insert into the chain
 * of functional modules new elements (e.g. Message displayer)
 * just inherit from this class and implement display(); 
 */
