// Stand-in for the store's billing service, which is not rebuilt here: every purchase answers
// unpaid, so nothing unlocks.
package billing;

import android.app.Activity;

public class BillingStandIn {

    public static boolean purchase(Activity activity, String product) {
        return false;
    }
}
