/*
 * Server side of the log Binder interface. Subclasses implement sendLog. onTransact reads
 * transaction 1 in the same order the proxy writes it: token, int flag, byte array. asInterface
 * returns the local object when queryLocalInterface finds one, and otherwise wraps the binder in
 * LogBinderProxy.
 */
package com.velbeno.gifshow.log.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder for sending logs to the {@link com.velbeno.gifshow.log.service.LogService}
 */
public abstract class LogBinderStub extends Binder implements ILogBinder {
  public LogBinderStub() {
    // Registering under the descriptor makes queryLocalInterface return this object, so callers in
    // the same process skip parceling.
    attachInterface(this, "com.velbeno.gifshow.log.service.LogBinder");
  }

  /**
   * Cast an IBinder object into an {@link ILogBinder} interface,
   * generating a proxy if needed.
   */
  public static ILogBinder asInterface(IBinder obj) {
    // A null binder gives a null interface, so callers must check the result.
    if (obj == null) {
      return null;
    }
    IInterface iin = obj.queryLocalInterface("com.velbeno.gifshow.log.service.LogBinder");
    if (iin != null && iin instanceof ILogBinder) {
      return (ILogBinder) iin;
    }
    return new LogBinderProxy(obj);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      case INTERFACE_TRANSACTION: {
        reply.writeString("com.velbeno.gifshow.log.service.LogBinder");
        return true;
      }
      // sendLog
      case 1: {
        data.enforceInterface("com.velbeno.gifshow.log.service.LogBinder");
        boolean _arg0;
        // Any nonzero int reads as true, not only 1.
        _arg0 = 0 != data.readInt();
        byte[] _arg1;
        _arg1 = data.createByteArray();
        this.sendLog(_arg0, _arg1);
        // This marker lets the proxy's readException return normally.
        reply.writeNoException();
        return true;
      }
    }
    // Unknown codes fall through to Binder's default handling.
    return super.onTransact(code, data, reply, flags);
  }
}
