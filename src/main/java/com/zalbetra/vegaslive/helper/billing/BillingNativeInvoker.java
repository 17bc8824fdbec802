/*
 * Runnables that deliver billing results to native code: BillingHelper queues one per result, and
 * run passes the held BillingResponseData to the matching native method, one for purchase outcomes
 * and one for unconsumed-purchase scans.
 */
package com.zalbetra.vegaslive.helper.billing;

public class BillingNativeInvoker {
    private static native void OnPurchased(BillingResponseData data);
    private static native void OnDetectedUnconsumedTransaction(BillingResponseData data);

    static public class OnPurchasedInvoker implements Runnable {

        BillingResponseData _data;

        public OnPurchasedInvoker(BillingResponseData data){
            _data = data;
        }

        /**
         * Failure form: only product id, code and userdata go into the data; a nonzero code sends
         * the message, null turned empty, to BillingHelper.setErrorMsg when the invoker is built,
         * not when it runs.
         */
        public OnPurchasedInvoker(int errcode, String productid, String userdata, String errormsg) {
            _data = new BillingResponseData();

            _data.setProductid(productid);
            _data.setErrorcode(errcode);
            _data.setUserdata(userdata);
            if(errcode != 0){
                if(errormsg == null)
                    errormsg = "";
                BillingHelper.setErrorMsg(errormsg);
            }
        }

        @Override
        public void run() {
            OnPurchased(_data);
        }
    }

    static public class OnDetectedUnconsumedTransactionInvoker implements Runnable {

        BillingResponseData _data;

        public OnDetectedUnconsumedTransactionInvoker(BillingResponseData data)
        {
            _data = data;
        }

        public OnDetectedUnconsumedTransactionInvoker(int errcode) {
            _data = new BillingResponseData();
            _data.setErrorcode(errcode);
        }

        @Override
        public void run() {
            OnDetectedUnconsumedTransaction(_data);
        }
    }
}
