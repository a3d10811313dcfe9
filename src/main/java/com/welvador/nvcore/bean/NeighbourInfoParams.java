/*
 * Wraps the list of neighbour cells. The setter keeps the caller's list reference and the getter
 * hands the same reference back, so a change made through either one is seen by both.
 */
package com.welvador.nvcore.bean;

import java.util.List;

public class NeighbourInfoParams {


    private List<NeighbourInfo> neighbourCellHolders;

    public List<NeighbourInfo> getNeighbourCellHolders() {
        return neighbourCellHolders;
    }

    @Override
    public String toString() {
        // Delegates to List.toString, which calls NeighbourInfo.toString for each element; a null
        // list prints neighbourCellHolders=null.
        return "NeighbourInfoParams{" +
                "neighbourCellHolders=" + neighbourCellHolders +
                '}';
    }

    public void setNeighbourCellHolders(List<NeighbourInfo> neighbourCellHolders) {
        this.neighbourCellHolders = neighbourCellHolders;
    }
}
