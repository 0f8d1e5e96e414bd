/*
 * Defines a five-method Binder interface, with a Stub that a service subclasses to receive calls
 * and a Proxy that a client uses to send them. A client gets an instance through Stub.asInterface,
 * which returns the local object in the same process or a Proxy around a remote binder. Each Proxy
 * method writes the descriptor token and its arguments into a Parcel and sends it with a fixed
 * code. It then reads back an exception header and an int result, and onTransact performs the same
 * steps in the same order. Codes must stay matched on both sides: 1 findIndex, 2 setMode, 3
 * isEnabled, 4 setLabel, 5 isReady.
 */
package com.velbeno.gifshow.postwork;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PostWorkInterface extends IInterface {
    int findIndex(String key) throws RemoteException;

    boolean isEnabled(int type) throws RemoteException;

    boolean isReady(int key) throws RemoteException;

    boolean setLabel(int type, String label) throws RemoteException;

    boolean setMode(int type, boolean mode, int entry) throws RemoteException;

    /**
     * The constructor registers the stub under the descriptor string, so queryLocalInterface on
     * this binder returns the stub itself.
     */
    public static abstract class Stub extends Binder implements PostWorkInterface {
        public Stub() {
            attachInterface(this, "com.velbeno.gifshow.postwork.PostWorkInterface");
        }

        /**
         * Returns null for a null binder. A local object that is a PostWorkInterface is returned
         * directly with no parceling, and any other binder is wrapped in a new Proxy on each call.
         */
        public static PostWorkInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.velbeno.gifshow.postwork.PostWorkInterface");
            if (iin == null || !(iin instanceof PostWorkInterface)) {
                return new Proxy(obj);
            }
            return (PostWorkInterface) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each known code first checks the caller's descriptor token, which throws
         * SecurityException on a mismatch. It then reads the arguments in the Proxy's write order
         * and writes a no-exception header before the result.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.velbeno.gifshow.postwork.PostWorkInterface");
                    int _result = findIndex(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 2:
                    data.enforceInterface("com.velbeno.gifshow.postwork.PostWorkInterface");
                    // Java evaluates arguments left to right, so the three reads match the Proxy's
                    // write order of type, mode, entry. Any non-zero mode int counts as true.
                    boolean _arg0 = setMode(data.readInt(), data.readInt() != 0, data.readInt());
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0 in both directions.
                    reply.writeInt(_arg0 ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface("com.velbeno.gifshow.postwork.PostWorkInterface");
                    boolean _result2 = isEnabled(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface("com.velbeno.gifshow.postwork.PostWorkInterface");
                    boolean _result3 = setLabel(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result3 ? 1 : 0);
                    return true;
                case 5:
                    data.enforceInterface("com.velbeno.gifshow.postwork.PostWorkInterface");
                    boolean _result4 = isReady(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result4 ? 1 : 0);
                    return true;
                // This code replies with the descriptor string alone and reads nothing from data.
                case 1598968902:
                    reply.writeString("com.velbeno.gifshow.postwork.PostWorkInterface");
                    return true;
                // Unknown codes go to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements PostWorkInterface {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final int findIndex(String key) throws RemoteException {
                // Both parcels come from the pool and are returned in finally, even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.velbeno.gifshow.postwork.PostWorkInterface");
                    _data.writeString(key);
                    // Flags 0 makes the call synchronous, so transact waits for the reply before
                    // readException rethrows any exception the remote side reported.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final boolean setMode(int type, boolean mode, int entry) throws RemoteException {
                // mode is sent as i, which is 1 by default and 0 when false. For example,
                // setMode(3, false, 7) writes 3, 0, 7 after the token.
                int i = 1;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.velbeno.gifshow.postwork.PostWorkInterface");
                    _data.writeInt(type);
                    if (!mode) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeInt(entry);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final boolean isEnabled(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.velbeno.gifshow.postwork.PostWorkInterface");
                    _data.writeInt(type);
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final boolean setLabel(int type, String label) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.velbeno.gifshow.postwork.PostWorkInterface");
                    _data.writeInt(type);
                    _data.writeString(label);
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final boolean isReady(int key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.velbeno.gifshow.postwork.PostWorkInterface");
                    _data.writeInt(key);
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
