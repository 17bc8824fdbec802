/*
 * Checks BillingHelper's purchase, unconsumed-purchase and consume calls through what its native
 * callbacks record. Each recorded line holds the callback name, then the code, product, user data,
 * order id and token joined by spaces, so an empty order id and token leave two trailing spaces.
 */
package com.zalbetra.vegaslive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.zalbetra.vegaslive.helper.billing.BillingHelper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Test
    public void anUnpaidPurchaseFailsWithNoMessage() {
        NativeCalls.launch();
        assertTrue(BillingHelper.IsInited());

        BillingHelper.Purchase("coins_100", "user-7");
        NativeCalls.idle(0);

        assertEquals(Arrays.asList("OnPurchased 999 coins_100 user-7  "), NativeCalls.take());
        assertEquals("", BillingHelper.getErrorMsg());
    }

    @Test
    public void aPaidPurchaseIsReportedUntilConsumed() {
        NativeCalls.launch();

        // Only after payNextPurchase does the purchase report code 0 with an order id and a token;
        // without it, the purchase reports 999.
        BillingClient.payNextPurchase();
        BillingHelper.Purchase("coins_100", "user-7");
        NativeCalls.idle(0);
        List<String> purchased = NativeCalls.take();
        assertEquals(1, purchased.size());
        String[] fields = purchased.get(0).split(" ");
        assertEquals(Arrays.asList("OnPurchased", "0", "coins_100", "user-7"), Arrays.asList(fields).subList(0, 4));
        assertTrue(fields[4].startsWith("GPA.") && !fields[5].isEmpty());

        BillingHelper.CheckUnconsumedTransaction();
        NativeCalls.idle(0);
        // Until it is consumed, the paid purchase is reported again with exactly the same fields
        // under the unconsumed callback.
        assertEquals(Arrays.asList(purchased.get(0).replace("OnPurchased", "OnDetectedUnconsumedTransaction")),
                NativeCalls.take());

        BillingHelper.Consume("coins_100");
        NativeCalls.idle(0);
        BillingHelper.CheckUnconsumedTransaction();
        NativeCalls.idle(0);
        assertTrue(NativeCalls.take().isEmpty());
    }

    @Test
    public void aProductWithoutDetailsFails() {
        NativeCalls.launch();

        BillingHelper.Purchase("", "user-7");
        NativeCalls.idle(0);

        assertEquals(Arrays.asList("OnPurchased 999  user-7  "), NativeCalls.take());
        // An empty product id gets no details, so the purchase reports 999 and leaves an error
        // message that starts with "detail:4,".
        assertTrue(BillingHelper.getErrorMsg().startsWith("detail:4,"));
    }
}
