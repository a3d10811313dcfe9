package tb;

/**
 * Stand-in for a React Native plugin package of the app's package list, whose library is not in
 * the tree: it creates no module (see rnstandin.EmptyReactPackage).
 */
public final class a_2 extends rnstandin.EmptyReactPackage {
}
