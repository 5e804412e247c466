/*
 * Sorts contacts with the "#" group after all lettered groups, then by letter, then by name. The
 * explicit "#" check is needed because "#" sorts before "A" in plain string order.
 */
package io.dcloud.H5A74CF18.contact;

import java.util.Comparator;

/**
 * Orders phone contacts by index letter A-Z with "#" last, then by name.
 */
public class PhoneContactCompareSort implements Comparator<PhoneContact> {

    @Override
    public int compare(PhoneContact a, PhoneContact b) {
        boolean aOther = "#".equals(a.getLetter());
        boolean bOther = "#".equals(b.getLetter());
        if (aOther != bOther) {
            return aOther ? 1 : -1;
        }
        int byLetter = String.valueOf(a.getLetter()).compareTo(String.valueOf(b.getLetter()));
        return byLetter != 0 ? byLetter : String.valueOf(a.getName()).compareTo(String.valueOf(b.getName()));
    }
}
