/*
 * Client-side Java RMI stub that forwards every LDataServerInterface call to a remote data server
 * through the RemoteRef inherited from RemoteStub. Each method picks one of two paths using the
 * static useNewInvoke flag, which is set once at class load. The first is the reflective
 * RemoteRef.invoke, given a cached interface Method and a per-method hash. The second opens a
 * RemoteCall by index into the operations table, writes the arguments in parameter order, invokes,
 * reads any return value and then calls done. On both paths, runtime and remote exceptions pass
 * through unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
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
 * Final stub that holds no per-call state of its own; every call goes through the inherited ref
 * and the static tables below.
 */
public final class LDataServerImplementation_Stub extends RemoteStub
    implements LDataServerInterface, Remote
{

    /**
     * No remote reference is supplied here, so the inherited ref is left unset and nothing in this
     * class assigns it.
     */
    public LDataServerImplementation_Stub()
    {
    }

    /**
     * The given reference carries every call made through this stub, on both the reflective and
     * the operation-table path.
     */
    public LDataServerImplementation_Stub(RemoteRef remoteref)
    {
        super(remoteref);
    }

    /**
     * Sends a package identifier and a subtree to the server with no result; on the table path,
     * done follows invoke directly because there is no return value to read.
     */
    public void checkinRemotePackage(String packageID, LFileSystemSubTree node)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                // The reflective result is discarded because the method is void; the long argument
                // is the hash that identifies this method to the reference.
                ref.invoke(this, checkinRemotePackageMethod, new Object[] {
                    packageID, node
                }, 3289588594939291153L);
                return;
            }
            // Index 0 selects the checkinRemotePackage entry in operations; the index and the
            // table order must stay in step, because the index is what names the operation on this
            // path.
            RemoteCall remotecall = ref.newCall(this, operations, 0, interfaceHash);
            try
            {
                // Arguments go out in declaration order, packageID then node, and the receiving
                // side reads them back in that same order.
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(packageID);
                objectoutput.writeObject(node);
            }
            catch(IOException ioexception)
            {
                // A write failure becomes MarshalException, a RemoteException subtype, so callers
                // only ever need to handle the declared RemoteException.
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            // Sends the call and waits for the server's reply; a remote failure surfaces here as
            // an exception before done is reached.
            ref.invoke(remotecall);
            // Releases the resources held by the completed call.
            ref.done(remotecall);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            // Rethrown as is so the generic Exception handler below cannot wrap it.
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            // Already matches the declared throws clause, so it passes through unchanged, which
            // keeps Marshal and Unmarshal exceptions intact.
            throw remoteexception;
        }
        catch(Exception exception)
        {
            // Reached only by checked exceptions outside RemoteException, for example from invoke,
            // which is declared to throw Exception.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Fetches a package subtree by identifier, reading the serialized result back from the call's
     * input stream.
     */
    public LFileSystemSubTree checkoutRemotePackage(String packageID)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                // The Object returned by invoke is cast here; a result of the wrong type throws
                // ClassCastException, which the RuntimeException handler rethrows unchanged.
                return (LFileSystemSubTree)ref.invoke(this, checkoutRemotePackageMethod, new Object[] {
                    packageID
                }, -1022465062047309162L);
            }
            // Index 1 is checkoutRemotePackage in operations.
            RemoteCall remotecall = ref.newCall(this, operations, 1, interfaceHash);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(packageID);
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
                // Deserializing the reply can throw ClassNotFoundException when the result's class
                // is not available on this side; it and IOException both map to
                // UnmarshalException.
                lfilesystemsubtree = (LFileSystemSubTree)objectinput.readObject();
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
                // In finally, so the call is released even when reading the return value fails.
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
     * Requests a visualized document for a named object of a given type, passing the checked
     * packages and the original flag.
     */
    public LVisualizedDocument getLVisualizedDocument(LStringVector checkedPackages, String packageName, String objectName, LObjectType objectType, boolean original)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                // The reflective path takes an Object[], so the primitive flag original is boxed here. On
                // the operation-table path it is written raw.
                return (LVisualizedDocument)ref.invoke(this, getLVisualizedDocumentMethod, new Object[] {
                    checkedPackages, packageName, objectName, objectType, new Boolean(original)
                }, 3725188034379728568L);
            }
            // Index 2 is getLVisualizedDocument in operations.
            RemoteCall remotecall = ref.newCall(this, operations, 2, interfaceHash);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(checkedPackages);
                objectoutput.writeObject(packageName);
                objectoutput.writeObject(objectName);
                objectoutput.writeObject(objectType);
                // The flag comes last, after the four objects, matching both the parameter order
                // and the Boolean.TYPE lookup made in the static initializer.
                objectoutput.writeBoolean(original);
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
                // Same pattern as the other readers: the cast is unchecked until run time, and an
                // IOException or a missing class becomes UnmarshalException.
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
                // Releases the call whether or not the document was read.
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

    /**
     * Asks for the sub-objects of an object in a package; the result is a raw Vector, so its
     * element types are not checked here.
     */
    public Vector getRemoteSubObject(String packageID, LIDObject object)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                // The hash passed here belongs to getRemoteSubObject, and the cached Method must
                // be the same one, or the server would run a different operation.
                return (Vector)ref.invoke(this, getRemoteSubObjectMethod, new Object[] {
                    packageID, object
                }, 8176014384962045733L);
            }
            // Index 3 is getRemoteSubObject in operations.
            RemoteCall remotecall = ref.newCall(this, operations, 3, interfaceHash);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(packageID);
                objectoutput.writeObject(object);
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
                // The Vector arrives as one serialized object, together with every element it
                // holds.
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

    /**
     * Asks for the parent object of an object in a package; it has the same argument shape as
     * getRemoteSubObject but uses a different index and hash.
     */
    public LIDObject getRemoteSuperObject(String packageID, LIDObject object)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                return (LIDObject)ref.invoke(this, getRemoteSuperObjectMethod, new Object[] {
                    packageID, object
                }, 6117396250609142006L);
            }
            // Index 4 is getRemoteSuperObject in operations.
            RemoteCall remotecall = ref.newCall(this, operations, 4, interfaceHash);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(packageID);
                objectoutput.writeObject(object);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            LIDObject superObject;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                // Reads the parent back and casts it to LIDObject; a serialized null result comes
                // back as null.
                superObject = (LIDObject)objectinput.readObject();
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
            return superObject;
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
     * Reads a byte range of a document in a package; offset and length are sent only, never
     * checked here, so any int values, including negative ones, reach the server.
     */
    public byte[] loadBuffer(String packageID, String documentPath, int offset, int length)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                // The two int arguments are boxed as Integer for the Object[] that the reflective
                // path requires.
                return (byte[])ref.invoke(this, loadBufferMethod, new Object[] {
                    packageID, documentPath, new Integer(offset), new Integer(length)
                }, -3439186926104578241L);
            }
            // Index 5 is loadBuffer in operations.
            RemoteCall remotecall = ref.newCall(this, operations, 5, interfaceHash);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(packageID);
                objectoutput.writeObject(documentPath);
                // Written as raw ints in the order offset then length. The reader must use readInt twice in
                // the same order.
                objectoutput.writeInt(offset);
                objectoutput.writeInt(length);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            byte buffer[];
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                // The byte array comes back as a single serialized object, so the whole range is
                // in memory before this returns.
                buffer = (byte[])objectinput.readObject();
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
                // Runs before the buffer is returned and on every failure path after invoke.
                ref.done(remotecall);
            }
            return buffer;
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
     * Loads the configuration for a package identifier.
     */
    public LConfiguration loadConfiguration(String packageID)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                return (LConfiguration)ref.invoke(this, loadConfigurationMethod, new Object[] {
                    packageID
                }, 7441274903489908807L);
            }
            // Index 6 is loadConfiguration in operations.
            RemoteCall remotecall = ref.newCall(this, operations, 6, interfaceHash);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(packageID);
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
                // Reads and casts the configuration; a class missing locally gives
                // UnmarshalException.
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

    /**
     * Sends a package identifier, a name and an object type, and returns whatever raw Vector the
     * server produces.
     */
    public Vector solve(String packageID, String name, LObjectType type)
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                return (Vector)ref.invoke(this, solveMethod, new Object[] {
                    packageID, name, type
                }, -5873093378848496414L);
            }
            // Index 7 is solve in operations.
            RemoteCall remotecall = ref.newCall(this, operations, 7, interfaceHash);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(packageID);
                objectoutput.writeObject(name);
                // The type is written last, matching the parameter order used by the cached
                // solveMethod lookup.
                objectoutput.writeObject(type);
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

    /**
     * Writes a byte buffer to a document path inside a package; the server gives back no result.
     */
    public void storeBuffer(String packageID, String documentPath, byte buffer[])
        throws RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                // The reflective result is ignored because storeBuffer is void.
                ref.invoke(this, storeBufferMethod, new Object[] {
                    packageID, documentPath, buffer
                }, -4870127196785040538L);
                return;
            }
            // Index 8 is storeBuffer, the last entry in operations.
            RemoteCall remotecall = ref.newCall(this, operations, 8, interfaceHash);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(packageID);
                objectoutput.writeObject(documentPath);
                // The whole array is serialized as one object, so its length travels with it; a
                // null buffer is written as a null reference.
                objectoutput.writeObject(buffer);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            // There is nothing to read, so the call is released right after invoke, as in
            // checkinRemotePackage.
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
     * Text signatures listed in index order 0 to 8, matching the indices that each method passes
     * to newCall. The loadBuffer entry puts [] after the parameter list, which Java reads as a
     * byte[] return type.
     */
    private static final Operation operations[] = {
        new Operation("void checkinRemotePackage(java.lang.String, ch.cern.light.common.datastructure.LFileSystemSubTree)"), new Operation("ch.cern.light.common.datastructure.LFileSystemSubTree checkoutRemotePackage(java.lang.String)"), new Operation("ch.cern.light.common.datastructure.LVisualizedDocument getLVisualizedDocument(ch.cern.light.common.util.LStringVector, java.lang.String, java.lang.String, ch.cern.light.common.datastructure.LObjectType, boolean)"), new Operation("java.util.Vector getRemoteSubObject(java.lang.String, ch.cern.light.common.datastructure.LIDObject)"), new Operation("ch.cern.light.common.datastructure.LIDObject getRemoteSuperObject(java.lang.String, ch.cern.light.common.datastructure.LIDObject)"), new Operation("byte loadBuffer(java.lang.String, java.lang.String, int, int)[]"), new Operation("ch.cern.light.common.datastructure.LConfiguration loadConfiguration(java.lang.String)"), new Operation("java.util.Vector solve(java.lang.String, java.lang.String, ch.cern.light.common.datastructure.LObjectType)"), new Operation("void storeBuffer(java.lang.String, java.lang.String, byte[])")
    };
    /**
     * Passed with every newCall on the operation-table path together with the operation index.
     */
    private static final long interfaceHash = -6581143520815366267L;
    /**
     * A fixed value keeps serialized stubs of this class compatible across rebuilds, because the
     * serialization runtime compares it instead of computing one from the class.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Written only by the static initializer and read at the start of every remote method to
     * choose the path.
     */
    private static boolean useNewInvoke;
    /**
     * The Method fields are filled in only while the reflective invoke is available; the remote
     * methods read them only when useNewInvoke is true.
     */
    private static Method checkinRemotePackageMethod;
    private static Method checkoutRemotePackageMethod;
    private static Method getLVisualizedDocumentMethod;
    private static Method getRemoteSubObjectMethod;
    private static Method getRemoteSuperObjectMethod;
    private static Method loadBufferMethod;
    private static Method loadConfigurationMethod;
    private static Method solveMethod;
    private static Method storeBufferMethod;

    // Use the reflective RemoteRef.invoke when available, otherwise fall back to the operation-table protocol.
    static 
    {
        try
        {
            // This lookup throws NoSuchMethodException when RemoteRef lacks the four-argument
            // invoke, which skips every Method lookup below.
            RemoteRef.class.getMethod("invoke", new Class[] {
                Remote.class, Method.class, Object[].class, Long.TYPE
            });
            // Set before the interface lookups run; if any one of them fails, the catch turns the
            // flag back to false, so some Method fields may then be set but are never used.
            useNewInvoke = true;
            checkinRemotePackageMethod = LDataServerInterface.class.getMethod("checkinRemotePackage", new Class[] {
                String.class, LFileSystemSubTree.class
            });
            checkoutRemotePackageMethod = LDataServerInterface.class.getMethod("checkoutRemotePackage", new Class[] {
                String.class
            });
            // Boolean.TYPE matches the primitive boolean parameter; the lookup would not find the
            // method with Boolean.class.
            getLVisualizedDocumentMethod = LDataServerInterface.class.getMethod("getLVisualizedDocument", new Class[] {
                LStringVector.class, String.class, String.class, LObjectType.class, Boolean.TYPE
            });
            getRemoteSubObjectMethod = LDataServerInterface.class.getMethod("getRemoteSubObject", new Class[] {
                String.class, LIDObject.class
            });
            getRemoteSuperObjectMethod = LDataServerInterface.class.getMethod("getRemoteSuperObject", new Class[] {
                String.class, LIDObject.class
            });
            // Integer.TYPE stands for the two primitive int parameters, offset and length.
            loadBufferMethod = LDataServerInterface.class.getMethod("loadBuffer", new Class[] {
                String.class, String.class, Integer.TYPE, Integer.TYPE
            });
            loadConfigurationMethod = LDataServerInterface.class.getMethod("loadConfiguration", new Class[] {
                String.class
            });
            solveMethod = LDataServerInterface.class.getMethod("solve", new Class[] {
                String.class, String.class, LObjectType.class
            });
            // byte[].class matches the array parameter exactly.
            storeBufferMethod = LDataServerInterface.class.getMethod("storeBuffer", new Class[] {
                String.class, String.class, byte[].class
            });
        }
        catch(NoSuchMethodException nosuchmethodexception)
        {
            // Every remote method then uses the operation table, operations, and interfaceHash
            // instead of the cached Method objects.
            useNewInvoke = false;
        }
    }
}
