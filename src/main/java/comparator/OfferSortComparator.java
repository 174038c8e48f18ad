/*
 * Sorts offers in one of two ways. In mode 2, offers whose loadTop is true come first, because a
 * and b are swapped in the comparison. In every other mode, offers whose isClosed is not "1" come
 * before those where it is. Offers that tie keep their order when the list is sorted with a stable
 * sort.
 */
package comparator;

import com.dorvivia.app.appcamp.CpOfferData;

import java.util.Comparator;

/**
 * Orders the offers list. Mode 2: hot (top) offers first. Mode 3: open offers before closed ones
 * (isClosed "1").
 */
public final class OfferSortComparator implements Comparator<CpOfferData> {

    public final int mode;

    public OfferSortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(CpOfferData a, CpOfferData b) {
        if (mode == 2) {
            return Boolean.compare(b.loadTop(), a.loadTop());
        }
        return Boolean.compare(closed(a), closed(b));
    }

    private static boolean closed(CpOfferData offer) {
        // Putting the "1" literal first means a null isClosed counts as open.
        return "1".equals(offer.isClosed());
    }
}
