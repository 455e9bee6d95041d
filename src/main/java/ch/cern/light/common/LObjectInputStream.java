package ch.cern.light.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.rmi.server.RMIClassLoader;

public class LObjectInputStream extends ObjectInputStream {

   /**
    * Resolves the class, loading it from its annotated codebase when it is
    * not found by the system class loader.
    * @param desc - the stream description.
    */
   protected Class resolveClass(ObjectStreamClass desc)
      throws IOException, ClassNotFoundException {
      Class rcl = null;
      String annotation = (String)readObject();
      try {
         rcl = Class.forName(desc.getName(), false, ClassLoader.getSystemClassLoader());
      } catch(ClassNotFoundException e) {
         if (annotation == null)
            throw new ClassNotFoundException();
         rcl = RMIClassLoader.loadClass(annotation,desc.getName());
      }
      return rcl;
   }

   protected LObjectInputStream(InputStream in)
      throws IOException, StreamCorruptedException {
      super(in);
   }
}
