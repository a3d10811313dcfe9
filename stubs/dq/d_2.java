package dq;

/**
 * Stand-in for a React Native plugin package of the app's package list, whose library is not in
 * the tree: it creates no module (see rnstandin.EmptyReactPackage).
 */
public final class d_2 extends rnstandin.EmptyReactPackage {
  /** The obfuscated class merges several packages; the number picks one of them. */
  public d_2(int kind) {
  }
}
