/*
 * Static front for in-app billing: callers ask for a purchase, a consume or a scan for unconsumed
 * purchases, and each request is wrapped in a Runnable and passed to the main activity's
 * QueueUITask. When a task runs it checks IsInited and forwards to the single BillingImpl made by
 * StartUp, so StartUp must run first or every request stops at that check. BillingImpl reports
 * back through the Callback methods, which pack results into BillingResponseData and queue a
 * BillingNativeInvoker through the activity's Queue; failures carry error code 999 and success 0.
 */
package com.zalbetra.vegaslive.helper.billing;

import android.app.Activity;
import android.util.Log;

import com.zalbetra.vegaslive.common.Global;
import com.zalbetra.vegaslive.common.IQueueableActivity;

public class BillingHelper {
    final static int RC_REQUEST = 10001;

    static String TAG = "com.zalbetra.vegaslive.helper.billing.BillingHelper";
    /**
     * The only BillingImpl; replaced by each StartUp call and null before the first, which makes
     * IsInited return false.
     */
    static BillingImpl _billingImpl = null;

    /**
     * Only the activity is passed to BillingImpl; its connection completes asynchronously, so
     * IsInited can still be false right after this returns.
     */
    public static void StartUp(Activity activity, String base64EncodedPublicKey) {
        _billingImpl = new BillingImpl();
        _billingImpl.initialize(activity);
    }

    public static boolean IsInited() {
        return _billingImpl != null && _billingImpl.IsInited();
    }

    private static void LogD(String msg) {
        Log.d(TAG, msg);
    }

    private static void LogE(String msg) {
        Log.e(TAG, msg);
    }

    static boolean m_IscheckingInventory = false;
    public static void CheckUnconsumedTransaction() {
        AddUITask(new CheckUnconsumedTransactionTask());
    }

    public static String m_ErrorMsg;
    public static void Purchase(String productid, String userdata) {
        AddUITask(new PurchaseTask(productid, userdata));
    }

    public static void Consume(String productid) {
        AddUITask(new ConsumeTask(productid));
    }

    public static void Dispose() {
    }

    /**
     * Failure always uses error code 999; the message is not put in the data but handed to
     * setErrorMsg by the invoker's constructor.
     */
    static void CallbackPurchasedFail(String productid, String userdata, String errormsg)
    {
        AddTask(new BillingNativeInvoker.OnPurchasedInvoker(999, productid, userdata, errormsg));
    }

    /**
     * Error code 0 marks success; every Play purchase field is copied into one BillingResponseData
     * before it is queued.
     */
    static void CallbackPurchasedSuccess(String productid, String userdata, String orderId, int state, String token, String sku, String originaljson, String signature)
    {
        BillingResponseData data = new BillingResponseData();
        data.setErrorcode(0);
        data.setOrderid(orderId);
        data.setProductid(productid);
        data.setState(state);
        data.setToken(token);
        data.setUserdata(userdata);
        data.setSKU(sku);
        data.setOriginalJson(originaljson);
        data.setSignature(signature);

        AddTask( new BillingNativeInvoker.OnPurchasedInvoker(data));
    }

    static void CallbackCheckUnconsumedFailed(int errorcode)
    {
        AddTask( new BillingNativeInvoker.OnDetectedUnconsumedTransactionInvoker(999));
    }

    static void CallbackCheckUnconsumed(String productid, String userdata, String orderId, int state, String token, String sku, String originaljson, String signature)
    {
        BillingResponseData data = new BillingResponseData();
        data.setErrorcode(0);
        data.setOrderid(orderId);
        data.setProductid(productid);
        data.setState(state);
        data.setToken(token);
        data.setUserdata(userdata);
        data.setSKU(sku);
        data.setOriginalJson(originaljson);
        data.setSignature(signature);

        AddTask( new BillingNativeInvoker.OnDetectedUnconsumedTransactionInvoker(data));
    }

    public static void setErrorMsg(String msg) {
        m_ErrorMsg = msg;
    }
    public static String getErrorMsg() {
        return m_ErrorMsg;
    }

    /**
     * Both queue helpers cast the main activity to IQueueableActivity, so the activity held by
     * Global must implement that interface or the cast throws ClassCastException.
     */
    public static void AddTask(Runnable run) {
        ((IQueueableActivity)Global.GetMainActivity()).Queue(run);
    }

    public static void AddUITask(Runnable run){
        AddUITask(run, 0);
    }

    public static void AddUITask(Runnable run, long delay){
        ((IQueueableActivity)Global.GetMainActivity()).QueueUITask(run, delay);
    }

    static class CheckUnconsumedTransactionTask implements Runnable
    {
        public CheckUnconsumedTransactionTask()
        {
        }

        @Override
        public void run() {
            if(!IsInited())
            {
                LogE("IAP is not inited.");
                return;
            }
            _billingImpl.CheckUnconsumed();
        }
    }

    static class PurchaseTask implements Runnable {
        String _productid = "";
        String _userdata = "";

        public PurchaseTask(String productid, String userdata)
        {
            // A null userdata becomes empty, so the failure callback and BillingImpl always
            // receive a non-null string.
            if(userdata == null)
                userdata = "";
            _productid = productid;
            _userdata = userdata;

            Log.d(TAG, _productid);
        }

        @Override
        public void run() {
            Log.d(TAG, _productid);
            if(!IsInited()) {
                LogE("IAP is not inited.");
                // The purchase0: prefix plus BillingImpl's last setup or exception text lets the
                // receiver tell which stage failed.
                CallbackPurchasedFail(_productid, _userdata, "purchase0:" + BillingImpl._errorMsg);
                return;
            }

            LogD( "ProductID: " + _productid);
            try {
                _billingImpl.Purchase(_productid, _userdata);
            }
            catch (Exception ex)
            {
                Log.e(TAG, ex.toString());
                for(StackTraceElement element : ex.getStackTrace())
                    Log.e(TAG, element.toString());
                // Exceptions thrown synchronously by BillingImpl.Purchase are logged with their
                // stack and reported as a purchase failure instead of escaping the queued task.
                CallbackPurchasedFail(_productid, _userdata, "purchase1" + ex);
            }
        }
    }

    static class ConsumeTask implements Runnable
    {
        String _productid;

        public ConsumeTask(String productid)
        {
            _productid = productid;
        }

        @Override
        public void run() {
            if(!IsInited())
            {
                LogE("IAP is not inited.");
                return;
            }

            // No callback reports the consume outcome; BillingImpl only logs it.
            _billingImpl.Consume(_productid);
        }
    }
}
