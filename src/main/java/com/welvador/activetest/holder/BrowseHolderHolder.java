package com.welvador.activetest.holder;

/**
 * Three result slots shared between the browse threads and the browse task: google, facebook and
 * youtube, in that order.
 */
public class BrowseHolderHolder {
    private static final BrowseHolderHolder instance1 = new BrowseHolderHolder();
    private static final BrowseHolderHolder instance2 = new BrowseHolderHolder();
    private static final BrowseHolderHolder instance3 = new BrowseHolderHolder();

    private volatile BrowseHolder browseHolder;

    public static BrowseHolderHolder getInstance1() {
        return instance1;
    }

    public static BrowseHolderHolder getInstance2() {
        return instance2;
    }

    public static BrowseHolderHolder getInstance3() {
        return instance3;
    }

    public BrowseHolder getBrowseHolder() {
        return browseHolder;
    }

    public void setBrowseHolder(BrowseHolder browseHolder) {
        this.browseHolder = browseHolder;
    }
}
