// Stand-in for a class of the maker's library, which can't be had: get() is what the feedback
// screen takes, the app's tag (the subject of the feedback mail).
package androidx.appcompat.app;

import appbase.BaseApplication;
import appinfo.AppInfoProvider;

public class AppTag {

    public static String get() {
        return ((AppInfoProvider) BaseApplication.getInstance()).getAppTag();
    }
}
