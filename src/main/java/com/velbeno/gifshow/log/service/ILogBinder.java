/*
 * Defines a cross-process contract for a logging service and the Binder plumbing that carries it.
 * A caller turns an IBinder into an ILogBinder with asInterface. In the same process it gets the
 * service object back directly; otherwise it gets a proxy that packs each call into a Parcel,
 * sends it with a numeric code, and reads back any exception and result. On the service side,
 * onTransact matches that code, checks the descriptor, unpacks the arguments in the same order and
 * calls the abstract method. Proxy and stub must agree on every code, argument order and
 * descriptor string.
 */
package com.velbeno.gifshow.log.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method declares RemoteException because, through the proxy, a call can fail in transport to
 * another process.
 */
public interface ILogBinder extends IInterface {

    /**
     * realTime travels as an int, 1 or 0, and bytes as a length-prefixed array that may be null.
     */
    void uploadLog(boolean realTime, byte[] bytes) throws RemoteException;

    void addKeyPage(String keyPage) throws RemoteException;

    void removeKeyPage(String keyPage) throws RemoteException;

    /**
     * The result is sent back as an int, with nonzero meaning true.
     */
    boolean isIdle() throws RemoteException;

    void pause() throws RemoteException;

    int getStartPageCount() throws RemoteException;

    void addStartPage(String startPage) throws RemoteException;

    void removeStartPage(String startPage) throws RemoteException;

    /**
     * Base for the service-side object: a subclass supplies the eight methods, and Binder
     * dispatches incoming transactions to them through onTransact.
     */
    public abstract static class LogBinderStub extends Binder implements ILogBinder {
        public LogBinderStub() {
            // Registering this object under the descriptor lets queryLocalInterface in the same
            // process return it, so asInterface skips the proxy.
            this.attachInterface(this, "com.velbeno.gifshow.log.service.LogBinder");
        }

        /**
         * Returns null for a null binder and the local object when the binder lives in this
         * process. Otherwise it returns a new proxy wrapping the binder, so each call with a
         * remote binder builds a fresh proxy.
         */
        public static ILogBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface("com.velbeno.gifshow.log.service.LogBinder");
            return local instanceof ILogBinder ? (ILogBinder) local : new LogBinderStub.LogBinderProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each numbered case reads the descriptor token the proxy wrote and throws if it differs.
         * It then reads arguments in the order the proxy wrote them, calls the method and writes a
         * no-exception marker before any result, the same order in which the proxy reads them
         * back. Returning true marks the code as handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1: {
                    data.enforceInterface("com.velbeno.gifshow.log.service.LogBinder");
                    // Booleans cross as ints: 0 is false and any other value is true.
                    boolean realTime = data.readInt() != 0;
                    byte[] bytes = data.createByteArray();
                    this.uploadLog(realTime, bytes);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.velbeno.gifshow.log.service.LogBinder");
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.velbeno.gifshow.log.service.LogBinder");
                    String keyPage = data.readString();
                    this.addKeyPage(keyPage);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.velbeno.gifshow.log.service.LogBinder");
                    String keyPage = data.readString();
                    this.removeKeyPage(keyPage);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.velbeno.gifshow.log.service.LogBinder");
                    boolean idle = this.isIdle();
                    reply.writeNoException();
                    // The result follows the no-exception marker because the proxy calls
                    // readException before readInt.
                    reply.writeInt(idle ? 1 : 0);
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.velbeno.gifshow.log.service.LogBinder");
                    int count = this.getStartPageCount();
                    reply.writeNoException();
                    reply.writeInt(count);
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.velbeno.gifshow.log.service.LogBinder");
                    String startPage = data.readString();
                    this.addStartPage(startPage);
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.velbeno.gifshow.log.service.LogBinder");
                    String stopPage = data.readString();
                    this.removeStartPage(stopPage);
                    reply.writeNoException();
                    return true;
                }
                // Answers the framework's descriptor query, which carries no token, so there is no
                // enforceInterface here.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.velbeno.gifshow.log.service.LogBinder");
                    return true;
                }
                // Codes this stub does not know go to Binder, which handles its own reserved
                // codes.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static final class LogBinderProxy implements ILogBinder {
            private IBinder remote;

            /**
             * remote is the binder received in asInterface, and asBinder hands back that same
             * object.
             */
            LogBinderProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void uploadLog(boolean realTime, byte[] bytes) throws RemoteException {
                // Two Parcels are taken from the pool per call, one for arguments and one for the
                // reply. Both are recycled in finally, even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The token must come first, since enforceInterface in onTransact reads it
                    // before any argument.
                    data.writeInterfaceToken("com.velbeno.gifshow.log.service.LogBinder");
                    data.writeInt(realTime ? 1 : 0);
                    data.writeByteArray(bytes);
                    // Code 1 must match the uploadLog case in onTransact; renumbering one side
                    // without the other would route calls to the wrong method.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows here any exception the service wrote into the reply in place of the
                    // no-exception marker.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.velbeno.gifshow.log.service.LogBinder");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final void addKeyPage(String resName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.velbeno.gifshow.log.service.LogBinder");
                    data.writeString(resName);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final void removeKeyPage(String resName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.velbeno.gifshow.log.service.LogBinder");
                    data.writeString(resName);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final boolean isIdle() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.velbeno.gifshow.log.service.LogBinder");
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    // Read only after readException, matching the service's write order: marker,
                    // then result.
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int getStartPageCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.velbeno.gifshow.log.service.LogBinder");
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    // Same order as isIdle: the exception marker, then the count.
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void addStartPage(String activityName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.velbeno.gifshow.log.service.LogBinder");
                    data.writeString(activityName);
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void removeStartPage(String activityName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.velbeno.gifshow.log.service.LogBinder");
                    data.writeString(activityName);
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
