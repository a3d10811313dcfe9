/*
 * Pairs the primary SIM's signal readings with its network readings. copy builds a new holder that
 * points at the same two inner objects as its argument, which makes it a shallow copy. A change
 * made inside either inner object through the copy is therefore seen through the source as well.
 */
package com.welvador.nvcore.android10.primarysim.model;

@SuppressWarnings("unused")
public class PrimarySimParameters implements Cloneable {
    private PrimarySimSignalParameters primarySimSignalParameters;
    private PrimarySimNetworkParameters primarySimNetworkParamters;

    public void setPrimarySimSignalParameters(PrimarySimSignalParameters primarySimSignalParameters) {
        this.primarySimSignalParameters = primarySimSignalParameters;
    }

    @Override
    public String toString() {
        return "PrimarySimParameters{" +
                "primarySimSignalParameters=" + primarySimSignalParameters +
                ", primarySimNetworkParamters=" + primarySimNetworkParamters +
                '}';
    }

    public PrimarySimNetworkParameters getPrimarySimNetworkParameters() {
        return primarySimNetworkParamters;
    }

    public void setPrimarySimNetworkParameters(PrimarySimNetworkParameters primarySimNetworkParamters) {
        this.primarySimNetworkParamters = primarySimNetworkParamters;
    }

    /**
     * Reads only the argument and ignores this instance, so a.copy(b) duplicates b. A null
     * argument throws NullPointerException on the first field read. Replacing an inner object
     * later on the copy through a setter does not affect the source.
     */
    public PrimarySimParameters copy(PrimarySimParameters primarySimParameters) {
        PrimarySimParameters primarySimParameters1 = new PrimarySimParameters();
        primarySimParameters1.primarySimNetworkParamters = primarySimParameters.primarySimNetworkParamters;
        primarySimParameters1.primarySimSignalParameters = primarySimParameters.primarySimSignalParameters;
        return primarySimParameters1;
    }

    public PrimarySimSignalParameters getPrimarySimSignalParameters() {
        return primarySimSignalParameters;
    }
}
