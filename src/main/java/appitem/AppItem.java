/*
 * Immutable value holding a display name and a package name, both set once in the constructor.
 */
package appitem;

/**
 * A promoted app: its name and package.
 */
public class AppItem {

    public final String name;
    public final String packageName;

    public AppItem(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }
}
