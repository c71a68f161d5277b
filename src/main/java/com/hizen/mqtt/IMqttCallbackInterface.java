/*
 * Carries the service's connection and message events across Binder to the bound client. A caller
 * turns the binder it holds into this interface with Stub.asInterface, which hands back the
 * client's own object when it lives in the same process and otherwise a Proxy. Each Proxy method
 * writes the interface token and its arguments into a Parcel and sends them under one transaction
 * code. The receiving Stub's onTransact checks the token, reads the arguments in the same order
 * and calls the client's implementation. Both sides must agree on the codes and on the argument
 * order.
 */
package com.hizen.mqtt;

/**
 * Callback that AppMQTTService calls on its client for the state of the MQTT connection and for
 * each message that arrives. Written in the form the AIDL compiler generates (the project has no
 * .aidl files).
 */
public interface IMqttCallbackInterface extends android.os.IInterface {

    /**
     * Base of the implementation on the receiving side (the screen that binds AppMQTTService).
     */
    public static abstract class Stub extends android.os.Binder implements com.hizen.mqtt.IMqttCallbackInterface {

        /**
         * Interface token that every Proxy call writes first and enforceInterface checks; also the
         * key attachInterface registers, so queryLocalInterface can find the local object.
         */
        private static final java.lang.String DESCRIPTOR = "com.hizen.mqtt.IMqttCallbackInterface";

        /**
         * Creates the stub and attaches it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Casts an IBinder object into an com.hizen.mqtt.IMqttCallbackInterface interface,
         * generating a proxy if needed.
         */
        public static com.hizen.mqtt.IMqttCallbackInterface asInterface(android.os.IBinder obj) {
            // A null binder gives null rather than a Proxy.
            if ((obj == null)) {
                return null;
            }
            // Finds the local object only when the binder belongs to this process; a remote binder
            // returns null here and a Proxy is built around it.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.hizen.mqtt.IMqttCallbackInterface))) {
                return ((com.hizen.mqtt.IMqttCallbackInterface) iin);
            }
            return new com.hizen.mqtt.IMqttCallbackInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Framework query for the descriptor; answered without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onConnectComplete: {
                    // Throws SecurityException when the parcel's leading token is not this
                    // descriptor, before any argument is read.
                    data.enforceInterface(descriptor);
                    this.onConnectComplete();
                    // Tells the Proxy's readException that the call returned normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDisConnected: {
                    data.enforceInterface(descriptor);
                    this.onDisConnected();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMessageArrived: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    // Reads topic, then message, the order the Proxy wrote them; swapping the
                    // reads would hand the payload in as the topic.
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.onMessageArrived(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Other codes go to Binder.onTransact, which serves the framework's own
                    // transactions and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.hizen.mqtt.IMqttCallbackInterface {

            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onConnectComplete() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                // Parcels come from a shared pool and go back in the finally block, even when
                // transact throws.
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes a two-way call: this thread waits until the client's
                    // onConnectComplete has returned.
                    mRemote.transact(Stub.TRANSACTION_onConnectComplete, _data, _reply, 0);
                    // Rethrows on this side an exception the Stub wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDisConnected() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onDisConnected, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMessageArrived(java.lang.String topic, java.lang.String message)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(topic);
                    _data.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_onMessageArrived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes the Proxy sends and onTransact switches on; renumbering one side alone sends calls
         * to the wrong method.
         */
        static final int TRANSACTION_onConnectComplete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onDisConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onMessageArrived = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    /**
     * The client is connected (also after an automatic reconnect); subscriptions may be renewed.
     */
    public void onConnectComplete() throws android.os.RemoteException;

    /**
     * The connection to the broker was lost.
     */
    public void onDisConnected() throws android.os.RemoteException;

    /**
     * A message arrived on a subscribed topic; the payload as UTF-8 text.
     */
    public void onMessageArrived(java.lang.String topic, java.lang.String message) throws android.os.RemoteException;
}
