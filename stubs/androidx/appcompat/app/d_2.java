// Stand-in for a class of the maker's library, which can't be had: j() is what the feedback
// screen takes, the app's tag (the subject of the feedback mail).
package androidx.appcompat.app;

import appbase.BaseApplication;
import appinfo.AppInfoProvider;

public class d_2 {

    public static String j() {
        return ((AppInfoProvider) BaseApplication.getInstance()).getAppTag();
    }
}
