// Stand-in for the maker's promotion service, which can't be had: the listener of its app list.
package promotion;

import java.util.ArrayList;

public interface AppListListener {

    boolean onAppsLoaded(ArrayList<PromotedApp> appList);
}
