/*
 * Client-side binder binding for a remote service that returns an open ID string. asInterface
 * turns an IBinder into this interface. The Proxy writes getOpenId's three strings into a Parcel
 * under the service's interface token and sends transaction code 1. It then reads back either the
 * remote exception or the result string.
 */
package openid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenIdInterface extends IInterface {
    abstract class Stub extends Binder implements OpenIdInterface {
        public static OpenIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A same-process object registered under this descriptor is returned directly.
            // Otherwise calls go through a Proxy that transacts over the binder.
            IInterface local = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (local == null || !(local instanceof OpenIdInterface)) {
                return new OpenIdInterface.Stub.Proxy(binder);
            }
            return (OpenIdInterface) local;
        }

        public static class Proxy implements OpenIdInterface {
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getOpenId(String packageName, String signature, String idType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token, the argument order and the transaction code must match what the
                    // service side reads; changing any of them breaks the call.
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(packageName);
                    data.writeString(signature);
                    data.writeString(idType);
                    this.remote.transact(1, data, reply, 0);
                    // readException rethrows an exception written by the remote side before the
                    // result string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are recycled in finally, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
