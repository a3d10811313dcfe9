/*
 * Mutable holder for one double weight that starts at 0.0 and is replaced wholesale by setValue.
 */
package com.welvador.passivesdk.detection;

public class ActivityWeight
{
    private double value;

    public ActivityWeight()
    {
        value = 0.0;
    }

    public double getValue()
    {
        return value;
    }

    public void setValue(double prob)
    {
        value = prob;
    }

}
