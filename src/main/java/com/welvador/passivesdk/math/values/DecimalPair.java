package com.welvador.passivesdk.math.values;

import java.math.BigDecimal;

public class DecimalPair {
    //region --> Immutable fields.
    private BigDecimal latitude;
    private BigDecimal longitude;
    //endregion

    //region --> Constructors.
    public DecimalPair(double latitude, double longitude) {
        // BigDecimal.valueOf uses the double's shortest string form, so 0.1 is stored as 0.1, not
        // its binary expansion.
        this.latitude = BigDecimal.valueOf(latitude);
        this.longitude = BigDecimal.valueOf(longitude);
    }
    //endregion

    //region --> Getters / Setters.
    public BigDecimal getLatitude() {
        return latitude;
    }

    public BigDecimal getLongitude() {
        return longitude;
    }
    //endregion
}
