package com.welvador.passivesdk.math.values;

import java.math.BigDecimal;

public class ThresholdValue {
    public static final ThresholdValue DEFAULT;

    static {
        BigDecimal.valueOf(108d);
        BigDecimal.valueOf(102d);
        BigDecimal.valueOf(96d);
        // DEFAULT is built once when the class loads and goes through BigDecimal.valueOf like any
        // other instance.
        DEFAULT = new ThresholdValue(90.8333d);
    }

    //region --> Immutable fields.
    private final BigDecimal value;
    //endregion

    //region --> Constructors.
    public ThresholdValue(double value) {
        this.value = BigDecimal.valueOf(value);
    }
    //endregion

    //region --> Getters / Setters.
    public BigDecimal getValue() {
        return value;
    }
    //endregion
}
