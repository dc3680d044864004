/*
 * Client side of a Binder interface to the in-app billing service. Each method writes its
 * arguments into a Parcel after the IInAppBillingService interface token, makes a blocking
 * transact call on the remote binder, and reads the reply. The remote field must hold the
 * service's binder before any call. Errors the service writes into the reply are rethrown by
 * readException. Both parcels are recycled in finally, whether the call returns or throws.
 */
package billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class InAppBillingProxy implements InAppBillingService {

    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * Sends a fixed int 3, the package name and the type under transaction 5, and returns the int
     * in the reply. The write order must match the order in which the service reads.
     */
    public final int queryIntResult(String packageName, String type) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
            data.writeInt(3);
            data.writeString(packageName);
            data.writeString(type);

            remote.transact(5, data, reply, InAppBillingStub.defaultFlags);
            // readException rethrows any exception the service wrote into the reply. It must come
            // before the result is read.
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final Bundle fetchBundle() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
            data.writeInt(3);
            remote.transact(7, data, reply, InAppBillingStub.defaultFlags);
            reply.readException();

            Bundle result = null;
            // A leading int of 0 marks a null Bundle. Any other value means a Bundle follows,
            // which is read with Bundle.CREATOR.
            if (reply.readInt() != 0) {
                result = Bundle.CREATOR.createFromParcel(reply);
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    // Transaction 3 (getBuyIntent) answers a PendingIntent, 6 (getBuyIntentV2) an Intent.
    public final Bundle fetchBuyIntent(int code, String packageName, String sku, String type, String payload) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
            data.writeInt(3);
            data.writeString(packageName);
            data.writeString(sku);
            data.writeString(type);
            data.writeString(payload);
            // The caller picks the transaction code, so this one method serves both buy-intent
            // calls.
            remote.transact(code, data, reply, InAppBillingStub.defaultFlags);
            reply.readException();

            Bundle result = null;
            if (reply.readInt() != 0) {
                result = Bundle.CREATOR.createFromParcel(reply);
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
