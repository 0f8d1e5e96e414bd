// Stand-in for the KwaiLink remote service interface (com.kwai.chat.kwailink.LinkService).
package com.kwai.chat.kwailink;

import android.os.RemoteException;

public interface LinkService {
    void logoff() throws RemoteException;
}
