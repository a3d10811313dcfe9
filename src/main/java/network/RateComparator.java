/*
 * Orders DataHolder objects by ascending getRate(), returning 0 for equal rates; a non-DataHolder
 * argument makes the cast throw ClassCastException.
 */
package network;

import com.welvador.activetest.holder.DataHolder;

import java.util.Comparator;

public final class RateComparator implements Comparator<Object> {

    @Override
    public final int compare(Object lhs, Object rhs) {
        DataHolder dataHolderLhs = (DataHolder) lhs;
        DataHolder dataHolderRhs = (DataHolder) rhs;

        return dataHolderLhs.getRate() > dataHolderRhs.getRate() ? 1 :
                dataHolderLhs.getRate() < dataHolderRhs.getRate() ? -1 : 0;
    }

}
