/*
 * Pairs one network-parameter object with one signal-parameter object for a secondary SIM, so both
 * travel together as a single value. The pair is filled through setters, and copy builds a new
 * wrapper that shares the same two component objects.
 */
package com.welvador.nvcore.android10.secondarysim.model;

/**
 * This class will store Secondary SIM parameters.
 */

public class SecondarySimParameters implements Cloneable{

    /**
     * Both components are held by reference; this class never creates them or copies their
     * contents.
     */
    private SecondarySimNetworkParameters secondarySimNetworkParamters;
    private SecondarySimSignalParameters secondarySimSignalParameters;

    public SecondarySimNetworkParameters getSecondarySimNetworkParameters() {
        return secondarySimNetworkParamters;
    }

    @Override
    public String toString() {
        // Delegates to each component's own toString, and an unset component prints as null.
        return "SecondarySimParameters{" +
                "secondarySimNetworkParamters=" + secondarySimNetworkParamters +
                ", secondarySimSignalParameters=" + secondarySimSignalParameters +
                '}';
    }

    public void setSecondarySimNetworkParameters(SecondarySimNetworkParameters secondarySimNetworkParamters) {
        this.secondarySimNetworkParamters = secondarySimNetworkParamters;
    }

    public void setSecondarySimSignalParameters(SecondarySimSignalParameters secondarySimSignalParameters) {
        this.secondarySimSignalParameters = secondarySimSignalParameters;
    }

    /**
     * copy reads only from, not the instance it is called on, and a null from throws
     * NullPointerException. The new wrapper shares both component objects, so changing a field
     * through one wrapper shows through the other.
     */
    public SecondarySimParameters copy(SecondarySimParameters from) {
        SecondarySimParameters secondarySimParameters = new SecondarySimParameters();
        secondarySimParameters.secondarySimNetworkParamters = from.secondarySimNetworkParamters;
        secondarySimParameters.secondarySimSignalParameters = from.secondarySimSignalParameters;
        return secondarySimParameters;
    }

    public SecondarySimSignalParameters getSecondarySimSignalParameters() {
        return secondarySimSignalParameters;
    }
}
