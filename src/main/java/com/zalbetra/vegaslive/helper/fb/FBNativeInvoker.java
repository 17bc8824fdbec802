/*
 * Wraps each Facebook result as a Runnable whose run() hands the captured values, unchanged, to a
 * matching native method. FacebookHelper builds these with the outcome of login, logout,
 * send-request and invite flows and queues them through its AddTask, so the native calls happen on
 * whatever thread the main activity's queue runs. Each constructor only stores its arguments in
 * fields, and run() reads them back.
 */
package com.zalbetra.vegaslive.helper.fb;

public class FBNativeInvoker {

    static public class OnRespondedLogoutInvoker implements Runnable{
        @Override
        public void run() {
            OnRespondedLogout();
        }
    }

    static public class OnRespondedLoginInvoker implements Runnable{
        /**
         * Login result code as FacebookHelper sends it: 0 for success, 1 for error, 2 for cancel;
         * on failure msg, userid and token are empty.
         */
        int _errorcode = 0;
        String _msg = "";
        String _userid = "";
        String _token = "";
        public OnRespondedLoginInvoker( int errorcode, String msg, String userid, String token){
            _errorcode = errorcode;
            _msg = msg;
            _userid = userid;
            _token = token;
        }

        @Override
        public void run() {
            OnRespondedLogin(_errorcode, _msg, _userid, _token);
        }
    }

    static public class OnRespondedInviteRequestInvoker {
    }

    static public class OnRespondedClosedDialogInvoker {
    }

    static public class OnRespondedSendRequestInvoker implements Runnable{
        /**
         * FacebookHelper passes 1 when the request dialog succeeds and 0 on cancel, error or any
         * exception while building it.
         */
        int _status = 0;
        public OnRespondedSendRequestInvoker(int status){
            _status = status;
        }

        @Override
        public void run() {
            OnRespondedSendRequest(_status);
        }
    }

    static public class OnRespondedInviteInvoker implements Runnable{
        /**
         * FacebookHelper passes 1 after a successful friend-finder or request dialog and 0 on
         * cancel, error or exception.
         */
        byte _is_success;
        public OnRespondedInviteInvoker(byte is_success){_is_success = is_success;}

        @Override
        public void run() {
            OnRespondedInvite(_is_success);
        }
    }

    static public class OnRespondedGetInvitableListInvoker implements Runnable{
        byte _is_success;
        /**
         * Stays null unless the constructor is given a value, and is passed to native code as is.
         */
        String _data = null;

        public OnRespondedGetInvitableListInvoker(byte is_success, String data){
            _is_success= is_success;
            _data = data;
        }

        @Override
        public void run() {
            OnRespondedGetInvitableList(_is_success, _data);
        }
    }

    /**
     * These are native, so the library that implements them must be loaded before any invoker
     * runs, or the call throws UnsatisfiedLinkError.
     */
    static private native void OnRespondedLogout();
    static private native void OnRespondedLogin( int errorcode, String msg, String userid, String token);
    static private native void OnRespondedSendRequest( int status);

    static private native void OnRespondedInvite( byte is_success);
    static private native void OnRespondedGetInvitableList( byte is_success, String data);
}
