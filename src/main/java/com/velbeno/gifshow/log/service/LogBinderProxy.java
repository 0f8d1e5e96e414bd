/*
 * Client-side proxy that forwards sendLog across a Binder. It writes the interface token, the flag
 * and the bytes into a Parcel, then sends transaction code 1. It rethrows any exception the remote
 * side reported.
 */
package com.velbeno.gifshow.log.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class LogBinderProxy implements ILogBinder {
  private IBinder remote;
    
  LogBinderProxy(IBinder remote) {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder() {
    return remote;
  }
    
  @Override
  public final void sendLog(boolean realTime, byte[] data) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.velbeno.gifshow.log.service.LogBinder");
      // The boolean travels as an int, 1 or 0, in the order the stub reads it.
      _data.writeInt(((realTime)?(1):(0)));
      _data.writeByteArray(data);
      // transaction code of sendLog
      remote.transact(1, _data, _reply, 0);
      _reply.readException();
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }
}
