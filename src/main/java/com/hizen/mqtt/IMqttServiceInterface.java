/*
 * Lets a client drive the MQTT client held by AppMQTTService over Binder: set the account and
 * connect, subscribe, publish, query state, and hand over an IMqttCallbackInterface for events
 * coming back. The client gets this interface from the bound service's IBinder through
 * Stub.asInterface, which returns the service object itself in the same process and a Proxy
 * elsewhere. Each Proxy method writes the interface token, then its arguments in a fixed order,
 * and makes a two-way transact call. Stub.onTransact checks the token, reads the arguments in that
 * order, runs the service's method and writes the no-exception marker, followed by the result
 * where there is one. Booleans travel as an int, 1 for true and 0 for false.
 */
package com.hizen.mqtt;

/**
 * Binder interface of AppMQTTService: connect with a user name and password, subscribe and publish
 * on the MQTT broker, and register the callback for arriving messages. Written in the form the
 * AIDL compiler generates (the project has no .aidl files).
 */
public interface IMqttServiceInterface extends android.os.IInterface {

    /**
     * Base of the implementation on the service side.
     */
    public static abstract class Stub extends android.os.Binder implements com.hizen.mqtt.IMqttServiceInterface {

        /**
         * Token written at the head of every call and checked on arrival; also the key
         * attachInterface registers, which queryLocalInterface looks up.
         */
        private static final java.lang.String DESCRIPTOR = "com.hizen.mqtt.IMqttServiceInterface";

        /**
         * Creates the stub and attaches it to the interface.
         */
        public Stub() {
            // Registers this object so that asInterface in the same process gets it back directly
            // and calls skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Casts an IBinder object into an com.hizen.mqtt.IMqttServiceInterface interface,
         * generating a proxy if needed.
         */
        public static com.hizen.mqtt.IMqttServiceInterface asInterface(android.os.IBinder obj) {
            // A null binder gives null, not a Proxy.
            if ((obj == null)) {
                return null;
            }
            // Returns the local object only when the binder lives in this process; a remote binder
            // yields null and a Proxy wraps it.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.hizen.mqtt.IMqttServiceInterface))) {
                return ((com.hizen.mqtt.IMqttServiceInterface) iin);
            }
            // Remote binder: every call through the returned Proxy crosses processes and waits for
            // the reply.
            return new com.hizen.mqtt.IMqttServiceInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            // Each case for a method of this interface checks the token with enforceInterface,
            // which throws SecurityException on a mismatch, before reading any argument.
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Framework query for the descriptor; answered without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_subscribe: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.subscribe(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Arguments are read as topic, message, qos and retained, the order in which
                // Proxy.publish writes them.
                case TRANSACTION_publish: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    // qos is passed on as read; no range check happens here.
                    _arg2 = data.readInt();
                    boolean _arg3;
                    // Any nonzero int is taken as true; the Proxy writes 1 or 0.
                    _arg3 = (0 != data.readInt());
                    this.publish(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMqttCallback: {
                    data.enforceInterface(descriptor);
                    com.hizen.mqtt.IMqttCallbackInterface _arg0;
                    // Turns the received binder back into a callback: the client's own object if
                    // it lives in this process, otherwise a callback Proxy whose calls travel back
                    // to the client. A null binder becomes a null callback.
                    _arg0 = com.hizen.mqtt.IMqttCallbackInterface.Stub.asInterface(data.readStrongBinder());
                    this.setMqttCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // User name is read before password, matching Proxy.setUserInfoAndConnect.
                case TRANSACTION_setUserInfoAndConnect: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.setUserInfoAndConnect(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUserName: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.setUserName(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPassword: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.setPassword(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isSubscribe: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.isSubscribe(_arg0);
                    reply.writeNoException();
                    // The boolean result follows the no-exception marker, so the Proxy reads it
                    // only after readException has returned.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Token-only call: reconnect takes no arguments, so the parcel holds just the
                // descriptor.
                case TRANSACTION_reconnect: {
                    data.enforceInterface(descriptor);
                    this.reconnect();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isConnected: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isConnected();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                default: {
                    // Unknown codes fall to Binder.onTransact, which serves the framework's own
                    // transactions and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side object for a service in another process; it holds only the remote binder and
         * sends each call through it.
         */
        private static class Proxy implements com.hizen.mqtt.IMqttServiceInterface {

            /**
             * Binder of the remote service; asBinder also returns it, so passing this proxy on
             * hands over the remote binder itself.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * Returns the same descriptor the Stub checks, without asking the remote side.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void subscribe(java.lang.String topic) throws android.os.RemoteException {
                // Parcels come from a shared pool; both are recycled in finally, also when
                // transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(topic);
                    // Flags 0 makes the call two-way: this thread waits until the service's
                    // subscribe has returned and the reply is back.
                    mRemote.transact(Stub.TRANSACTION_subscribe, _data, _reply, 0);
                    // Rethrows here an exception the service wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void publish(java.lang.String topic, java.lang.String msg, int qos, boolean retained)
                    throws android.os.RemoteException {
                // Four values follow the token: two strings, then qos as a plain int and retained
                // as an int flag.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(topic);
                    _data.writeString(msg);
                    _data.writeInt(qos);
                    // retained goes as 1 or 0; the Stub takes any nonzero value as true.
                    _data.writeInt(((retained) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_publish, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMqttCallback(com.hizen.mqtt.IMqttCallbackInterface callback)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the callback's binder so the service can call back into the client; a
                    // Stub's binder is the object itself. A null callback sends a null binder,
                    // which the Stub turns back into a null callback.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_setMqttCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUserInfoAndConnect(java.lang.String userName, java.lang.String pwd)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The order of writes must match the Stub's reads: user name first, then
                    // password.
                    _data.writeString(userName);
                    _data.writeString(pwd);
                    mRemote.transact(Stub.TRANSACTION_setUserInfoAndConnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUserName(java.lang.String user) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(user);
                    mRemote.transact(Stub.TRANSACTION_setUserName, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPassword(java.lang.String pwd) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pwd);
                    mRemote.transact(Stub.TRANSACTION_setPassword, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSubscribe(java.lang.String topic) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // Declared outside the try so that the value read inside can be returned after the
                // parcels are recycled.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(topic);
                    mRemote.transact(Stub.TRANSACTION_isSubscribe, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, since the Stub writes the result behind the
                    // no-exception marker; 0 means false.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // Returned after the finally block, once both parcels are recycled.
                return _result;
            }

            @Override
            public void reconnect() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reconnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isConnected() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Two-way call with nothing but the token; the boolean answer comes back in
                    // the reply as an int.
                    mRemote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes shared by Proxy and Stub; client and service must use the same numbers, or a call
         * reaches a different method or the default branch.
         */
        static final int TRANSACTION_subscribe = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_publish = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setMqttCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setUserInfoAndConnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setUserName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setPassword = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_isSubscribe = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_reconnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_isConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    }

    /**
     * Subscribes a topic (QoS 2) unless it is subscribed already.
     */
    public void subscribe(java.lang.String topic) throws android.os.RemoteException;

    /**
     * Publishes a text payload (UTF-8) on a topic.
     */
    public void publish(java.lang.String topic, java.lang.String msg, int qos, boolean retained)
            throws android.os.RemoteException;

    /**
     * Sets the one callback that gets connection changes and arriving messages.
     */
    public void setMqttCallback(com.hizen.mqtt.IMqttCallbackInterface callback) throws android.os.RemoteException;

    /**
     * Sets the broker account and (re)connects with it.
     */
    public void setUserInfoAndConnect(java.lang.String userName, java.lang.String pwd) throws android.os.RemoteException;

    public void setUserName(java.lang.String user) throws android.os.RemoteException;

    public void setPassword(java.lang.String pwd) throws android.os.RemoteException;

    /**
     * Whether the topic is in the service's subscribed list.
     */
    public boolean isSubscribe(java.lang.String topic) throws android.os.RemoteException;

    /**
     * Drops the current connection and connects again with the stored account.
     */
    public void reconnect() throws android.os.RemoteException;

    public boolean isConnected() throws android.os.RemoteException;
}
