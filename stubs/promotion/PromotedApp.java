// Stand-in for the maker's promotion service, which can't be had: one promoted app.
package promotion;

public class PromotedApp {

    public final String packageName;
    // not among the apps saved before
    public final boolean isNew;

    public PromotedApp(String packageName, boolean isNew) {
        this.packageName = packageName;
        this.isNew = isNew;
    }
}
