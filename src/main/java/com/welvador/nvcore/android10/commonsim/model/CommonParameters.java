/*
 * Ties the SIM that has data enabled to one parameter bundle for the primary slot and one for the
 * secondary slot. Setters store each bundle by reference and getters return the same object, so a
 * caller that changes a returned bundle changes this holder's state too.
 */
package com.welvador.nvcore.android10.commonsim.model;

import com.welvador.nvcore.android10.primarysim.model.PrimarySimParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimParameters;

@SuppressWarnings("unused")
public class CommonParameters {
    private String dataEnabledSim;
    private PrimarySimParameters primarySimParameters;
    private SecondarySimParameters secondarySimParameters;

    @Override
    public String toString() {
        // Concatenation calls each nested bundle's own toString, so the primary bundle expands
        // into its signal and network fields. An absent bundle prints as null instead of throwing.
        return "CommonParameters{" +
                "dataEnabledSim='" + dataEnabledSim + '\'' +
                ", primarySimParameters=" + primarySimParameters +
                ", secondarySimParameters=" + secondarySimParameters +
                '}';
    }

    public void setDataEnabledSim(String dataEnabledSim) {
        this.dataEnabledSim = dataEnabledSim;
    }

    public PrimarySimParameters getPrimarySimParameters() {
        return primarySimParameters;
    }

    public void setPrimarySimParameters(PrimarySimParameters primarySimParameters) {
        this.primarySimParameters = primarySimParameters;
    }

    public void setSecondarySimParameters(SecondarySimParameters secondarySimParameters) {
        this.secondarySimParameters = secondarySimParameters;
    }

    public SecondarySimParameters getSecondarySimParameters() {
        return secondarySimParameters;
    }
}
