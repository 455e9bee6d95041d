package ch.cern.light.servers.data;

import ch.cern.light.common.datastructure.LConfiguration;
import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.common.datastructure.LIDObject;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.common.datastructure.LVisualizedDocument;
import ch.cern.light.common.util.LStringVector;
import ch.cern.light.rmi.interfaces.LDataServerInterface;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

/**
 * Client-side proxy for LDataServerInterface. Each method sends its arguments to the server and
 * returns the server's reply or rethrows its failure.
 */
public final class LDataServerImplementation_Stub extends RemoteStub
    implements LDataServerInterface, Remote
{

    public LDataServerImplementation_Stub()
    {
    }

    /**
     * Every remote call goes through this reference. The no-argument constructor leaves it unset.
     */
    public LDataServerImplementation_Stub(RemoteRef remoteref)
    {
        super(remoteref);
    }

    public void checkinRemotePackage(String s, LFileSystemSubTree lfilesystemsubtree)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                // The long argument identifies the target method to the receiving side. Each
                // method has its own constant, and it must match the value the server expects for
                // that exact signature; a wrong value makes the call fail.
                ref.invoke(this, checkinRemotePackageMethod, new Object[] {
                    s, lfilesystemsubtree
                }, 3289588594939291153L);
                return;
            }
            RemoteCall remotecall = ref.newCall(this, operations, 0, interfaceHash);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                // Arguments go out in parameter order, and the receiving side reads them back in
                // the same order. Swapping two writes silently mixes up same-typed parameters such
                // as the two Strings.
                objectoutput.writeObject(s);
                objectoutput.writeObject(lfilesystemsubtree);
            }
            catch(IOException ioexception)
            {
                // Fails before ref.invoke, so the remote method is not run.
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            // Releases the call after the remote method has run. A void method has no return value
            // to read first.
            ref.done(remotecall);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            // Unchecked exceptions, including those thrown by the remote method, reach the caller
            // as they are.
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            // Passed on as is because it is the only checked exception the interface declares.
            throw remoteexception;
        }
        catch(Exception exception)
        {
            // Any other checked exception from ref.invoke cannot be thrown through this signature,
            // so it is wrapped and kept as the cause.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public LFileSystemSubTree checkoutRemotePackage(String s)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                return (LFileSystemSubTree)ref.invoke(this, checkoutRemotePackageMethod, new Object[] {
                    s
                }, -1022465062047309162L);
            }
            RemoteCall remotecall = ref.newCall(this, operations, 1, interfaceHash);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(s);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            LFileSystemSubTree lfilesystemsubtree;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                // A null reply passes this cast. A reply of another type throws
                // ClassCastException, which the RuntimeException handler passes on unchanged.
                lfilesystemsubtree = (LFileSystemSubTree)objectinput.readObject();
            }
            catch(IOException ioexception1)
            {
                // Read failures become UnmarshalException, a RemoteException, so callers only see
                // the declared exception type.
                throw new UnmarshalException("error unmarshalling return", ioexception1);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                // The reply names a class this JVM cannot load. It is reported as an unmarshalling
                // failure rather than as ClassNotFoundException.
                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            }
            finally
            {
                // The call is released whether unmarshalling succeeds or throws. This frees the
                // connection before the UnmarshalException propagates.
                ref.done(remotecall);
            }
            return lfilesystemsubtree;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error. It is not caught by the
     * NoSuchMethodException handler, so class initialisation fails outright.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    public LVisualizedDocument getLVisualizedDocument(LStringVector lstringvector, String s, String s1, LObjectType lobjecttype, boolean flag)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                // The reflective path takes an Object[], so the primitive flag is boxed here. On
                // the operation-table path it is written raw.
                return (LVisualizedDocument)ref.invoke(this, getLVisualizedDocumentMethod, new Object[] {
                    lstringvector, s, s1, lobjecttype, new Boolean(flag)
                }, 3725188034379728568L);
            }
            RemoteCall remotecall = ref.newCall(this, operations, 2, interfaceHash);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(lstringvector);
                objectoutput.writeObject(s);
                objectoutput.writeObject(s1);
                objectoutput.writeObject(lobjecttype);
                // The boolean is written as a primitive, not as an object, so the reader must read
                // a primitive boolean at this position.
                objectoutput.writeBoolean(flag);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            LVisualizedDocument lvisualizeddocument;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                lvisualizeddocument = (LVisualizedDocument)objectinput.readObject();
            }
            catch(IOException ioexception1)
            {
                throw new UnmarshalException("error unmarshalling return", ioexception1);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            }
            finally
            {
                ref.done(remotecall);
            }
            return lvisualizeddocument;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Vector getRemoteSubObject(String s, LIDObject lidobject)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                return (Vector)ref.invoke(this, getRemoteSubObjectMethod, new Object[] {
                    s, lidobject
                }, 8176014384962045733L);
            }
            RemoteCall remotecall = ref.newCall(this, operations, 3, interfaceHash);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(s);
                objectoutput.writeObject(lidobject);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            Vector vector;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                vector = (Vector)objectinput.readObject();
            }
            catch(IOException ioexception1)
            {
                throw new UnmarshalException("error unmarshalling return", ioexception1);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            }
            finally
            {
                ref.done(remotecall);
            }
            return vector;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public LIDObject getRemoteSuperObject(String s, LIDObject lidobject)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                return (LIDObject)ref.invoke(this, getRemoteSuperObjectMethod, new Object[] {
                    s, lidobject
                }, 6117396250609142006L);
            }
            RemoteCall remotecall = ref.newCall(this, operations, 4, interfaceHash);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(s);
                objectoutput.writeObject(lidobject);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            LIDObject lidobject1;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                lidobject1 = (LIDObject)objectinput.readObject();
            }
            catch(IOException ioexception1)
            {
                throw new UnmarshalException("error unmarshalling return", ioexception1);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            }
            finally
            {
                ref.done(remotecall);
            }
            return lidobject1;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public byte[] loadBuffer(String s, String s1, int i, int j)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                // Both ints are boxed for the Object[] argument list. The operation-table path
                // below writes them with writeInt instead.
                return (byte[])ref.invoke(this, loadBufferMethod, new Object[] {
                    s, s1, new Integer(i), new Integer(j)
                }, -3439186926104578241L);
            }
            RemoteCall remotecall = ref.newCall(this, operations, 5, interfaceHash);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(s);
                objectoutput.writeObject(s1);
                // Written as raw ints in the order i then j. The reader must use readInt twice in
                // the same order.
                objectoutput.writeInt(i);
                objectoutput.writeInt(j);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            byte abyte0[];
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                // The array comes back as one serialised object, so a null reply passes the cast
                // as null.
                abyte0 = (byte[])objectinput.readObject();
            }
            catch(IOException ioexception1)
            {
                throw new UnmarshalException("error unmarshalling return", ioexception1);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            }
            finally
            {
                ref.done(remotecall);
            }
            return abyte0;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public LConfiguration loadConfiguration(String s)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                return (LConfiguration)ref.invoke(this, loadConfigurationMethod, new Object[] {
                    s
                }, 7441274903489908807L);
            }
            RemoteCall remotecall = ref.newCall(this, operations, 6, interfaceHash);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(s);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            LConfiguration lconfiguration;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                lconfiguration = (LConfiguration)objectinput.readObject();
            }
            catch(IOException ioexception1)
            {
                throw new UnmarshalException("error unmarshalling return", ioexception1);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            }
            finally
            {
                ref.done(remotecall);
            }
            return lconfiguration;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Vector solve(String s, String s1, LObjectType lobjecttype)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                return (Vector)ref.invoke(this, solveMethod, new Object[] {
                    s, s1, lobjecttype
                }, -5873093378848496414L);
            }
            RemoteCall remotecall = ref.newCall(this, operations, 7, interfaceHash);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(s);
                objectoutput.writeObject(s1);
                objectoutput.writeObject(lobjecttype);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            Vector vector;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                vector = (Vector)objectinput.readObject();
            }
            catch(IOException ioexception1)
            {
                throw new UnmarshalException("error unmarshalling return", ioexception1);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            }
            finally
            {
                ref.done(remotecall);
            }
            return vector;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void storeBuffer(String s, String s1, byte abyte0[])
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                // The reflective path returns nothing useful for a void method, so the result is
                // discarded.
                ref.invoke(this, storeBufferMethod, new Object[] {
                    s, s1, abyte0
                }, -4870127196785040538L);
                return;
            }
            RemoteCall remotecall = ref.newCall(this, operations, 8, interfaceHash);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(s);
                objectoutput.writeObject(s1);
                // The array is written as one object, so a null array travels as null rather than
                // failing here.
                objectoutput.writeObject(abyte0);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            ref.done(remotecall);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The position of each entry is the operation number passed to newCall (0 for
     * checkinRemotePackage through 8 for storeBuffer), so the receiving side must use the same
     * table. Reordering, inserting or removing an entry sends calls to the wrong server method on
     * the operation-table path.
     */
    private static final Operation operations[] = {
        new Operation("void checkinRemotePackage(java.lang.String, ch.cern.light.common.datastructure.LFileSystemSubTree)"), new Operation("ch.cern.light.common.datastructure.LFileSystemSubTree checkoutRemotePackage(java.lang.String)"), new Operation("ch.cern.light.common.datastructure.LVisualizedDocument getLVisualizedDocument(ch.cern.light.common.util.LStringVector, java.lang.String, java.lang.String, ch.cern.light.common.datastructure.LObjectType, boolean)"), new Operation("java.util.Vector getRemoteSubObject(java.lang.String, ch.cern.light.common.datastructure.LIDObject)"), new Operation("ch.cern.light.common.datastructure.LIDObject getRemoteSuperObject(java.lang.String, ch.cern.light.common.datastructure.LIDObject)"), new Operation("byte loadBuffer(java.lang.String, java.lang.String, int, int)[]"), new Operation("ch.cern.light.common.datastructure.LConfiguration loadConfiguration(java.lang.String)"), new Operation("java.util.Vector solve(java.lang.String, java.lang.String, ch.cern.light.common.datastructure.LObjectType)"), new Operation("void storeBuffer(java.lang.String, java.lang.String, byte[])")
    };
    /**
     * Sent with every operation-table call so the receiving side can check that both ends agree on
     * this interface. Any change to the method set must change this value on both ends together.
     */
    private static final long interfaceHash = -6581143520815366267L;
    /**
     * The stub is itself serialisable so that it can be passed to clients. This value must stay
     * the same for the copies on both sides to deserialise.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Decided once by the static initialiser and read by every method to choose between the
     * reflective path and the operation-table path.
     */
    private static boolean useNewInvoke;
    private static Method checkinRemotePackageMethod;
    private static Method checkoutRemotePackageMethod;
    private static Method getLVisualizedDocumentMethod;
    private static Method getRemoteSubObjectMethod;
    private static Method getRemoteSuperObjectMethod;
    private static Method loadBufferMethod;
    private static Method loadConfigurationMethod;
    private static Method solveMethod;
    private static Method storeBufferMethod;
    /**
     * Class lookups are cached. The null check before each use means each name is resolved at most
     * once, even though it appears many times below.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    /**
     * The array classes are found by their binary names. "[Ljava.lang.Object;" is Object[] and,
     * below, "[B" is byte[].
     */
    static Class objectArrayClass;
    static Class dataServerInterfaceClass;
    static Class stringClass;
    static Class fileSystemSubTreeClass;
    static Class stringVectorClass;
    static Class objectTypeClass;
    static Class idObjectClass;
    static Class byteArrayClass;

    // Use the reflective RemoteRef.invoke when available, otherwise fall back to the operation-table protocol.
    static 
    {
        // Probes for RemoteRef.invoke(Remote, Method, Object[], long). If the runtime lacks it,
        // NoSuchMethodException skips all Method lookups.
        try
        {
            (remoteRefClass != null ? remoteRefClass : (remoteRefClass = classForName("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[] {
                remoteClass != null ? remoteClass : (remoteClass = classForName("java.rmi.Remote")), methodClass != null ? methodClass : (methodClass = classForName("java.lang.reflect.Method")), objectArrayClass != null ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;")), Long.TYPE
            });
            // Set before the interface methods are looked up. If any later getMethod fails, the
            // catch below resets it, so either all Method fields are used or none are.
            useNewInvoke = true;
            // Each parameter list must match the LDataServerInterface declaration exactly. One
            // mismatch throws NoSuchMethodException and switches every method to the fallback
            // path.
            checkinRemotePackageMethod = (dataServerInterfaceClass != null ? dataServerInterfaceClass : (dataServerInterfaceClass = classForName("ch.cern.light.rmi.interfaces.LDataServerInterface"))).getMethod("checkinRemotePackage", new Class[] {
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), fileSystemSubTreeClass != null ? fileSystemSubTreeClass : (fileSystemSubTreeClass = classForName("ch.cern.light.common.datastructure.LFileSystemSubTree"))
            });
            checkoutRemotePackageMethod = (dataServerInterfaceClass != null ? dataServerInterfaceClass : (dataServerInterfaceClass = classForName("ch.cern.light.rmi.interfaces.LDataServerInterface"))).getMethod("checkoutRemotePackage", new Class[] {
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))
            });
            getLVisualizedDocumentMethod = (dataServerInterfaceClass != null ? dataServerInterfaceClass : (dataServerInterfaceClass = classForName("ch.cern.light.rmi.interfaces.LDataServerInterface"))).getMethod("getLVisualizedDocument", new Class[] {
                stringVectorClass != null ? stringVectorClass : (stringVectorClass = classForName("ch.cern.light.common.util.LStringVector")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), objectTypeClass != null ? objectTypeClass : (objectTypeClass = classForName("ch.cern.light.common.datastructure.LObjectType")), Boolean.TYPE
            });
            getRemoteSubObjectMethod = (dataServerInterfaceClass != null ? dataServerInterfaceClass : (dataServerInterfaceClass = classForName("ch.cern.light.rmi.interfaces.LDataServerInterface"))).getMethod("getRemoteSubObject", new Class[] {
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), idObjectClass != null ? idObjectClass : (idObjectClass = classForName("ch.cern.light.common.datastructure.LIDObject"))
            });
            getRemoteSuperObjectMethod = (dataServerInterfaceClass != null ? dataServerInterfaceClass : (dataServerInterfaceClass = classForName("ch.cern.light.rmi.interfaces.LDataServerInterface"))).getMethod("getRemoteSuperObject", new Class[] {
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), idObjectClass != null ? idObjectClass : (idObjectClass = classForName("ch.cern.light.common.datastructure.LIDObject"))
            });
            loadBufferMethod = (dataServerInterfaceClass != null ? dataServerInterfaceClass : (dataServerInterfaceClass = classForName("ch.cern.light.rmi.interfaces.LDataServerInterface"))).getMethod("loadBuffer", new Class[] {
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), Integer.TYPE, Integer.TYPE
            });
            loadConfigurationMethod = (dataServerInterfaceClass != null ? dataServerInterfaceClass : (dataServerInterfaceClass = classForName("ch.cern.light.rmi.interfaces.LDataServerInterface"))).getMethod("loadConfiguration", new Class[] {
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))
            });
            solveMethod = (dataServerInterfaceClass != null ? dataServerInterfaceClass : (dataServerInterfaceClass = classForName("ch.cern.light.rmi.interfaces.LDataServerInterface"))).getMethod("solve", new Class[] {
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), objectTypeClass != null ? objectTypeClass : (objectTypeClass = classForName("ch.cern.light.common.datastructure.LObjectType"))
            });
            storeBufferMethod = (dataServerInterfaceClass != null ? dataServerInterfaceClass : (dataServerInterfaceClass = classForName("ch.cern.light.rmi.interfaces.LDataServerInterface"))).getMethod("storeBuffer", new Class[] {
                stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B"))
            });
        }
        catch(NoSuchMethodException nosuchmethodexception)
        {
            // Every call then uses the operation-table path with operations and interfaceHash. The
            // Method fields may be partly filled but are not read.
            useNewInvoke = false;
        }
    }
}
