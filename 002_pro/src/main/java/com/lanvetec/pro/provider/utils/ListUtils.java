/*
 * Filters lists of delivery entries by their delivery type string. One method keeps a single entry
 * per type and orders the result by the numeric value of the type. The other copies list A and
 * drops every entry whose type appears anywhere in B.
 */
package com.lanvetec.pro.provider.utils;

import com.lanvetec.pro.provider.bean.CashAllBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ListUtils {
    public static ArrayList<CashAllBean.UnderLyings.Dliverys> distinctByDeliveryType(List<CashAllBean.UnderLyings.Dliverys> underLyings) {
        // Entries with equal delivery types count as duplicates, and the first one added is kept;
        // a null type throws when compared.
        Set<CashAllBean.UnderLyings.Dliverys> set = new TreeSet<>(new Comparator<CashAllBean.UnderLyings.Dliverys>() {
            @Override
            public int compare(CashAllBean.UnderLyings.Dliverys o1, CashAllBean.UnderLyings.Dliverys o2) {
                return o2.getDeliveryType().compareTo(o1.getDeliveryType());
            }
        });

        set.addAll(underLyings);
        ArrayList<CashAllBean.UnderLyings.Dliverys> result = new ArrayList<CashAllBean.UnderLyings.Dliverys>(set);

        // The set orders types in reverse string order, so they are sorted again numerically;
        // types "10", "2", "9" end up as 2, 9, 10.
        Collections.sort(result, new Comparator<CashAllBean.UnderLyings.Dliverys>() {
            @Override
            public int compare(CashAllBean.UnderLyings.Dliverys in1, CashAllBean.UnderLyings.Dliverys in2) {
                return BigDecimalUtil.compareStrings(in1.getDeliveryType(), in2.getDeliveryType());
            }
        });
        return result;
    }

    public static List<CashAllBean.UnderLyings.Dliverys> removeByDeliveryType(List<CashAllBean.UnderLyings.Dliverys> A, List<CashAllBean.UnderLyings.Dliverys> B) {
        // A null A gives null and a null B returns A itself; otherwise A is copied and left
        // unchanged.
        if (A == null) return null;
        if (B == null) return A;

        List<CashAllBean.UnderLyings.Dliverys> result = new LinkedList<>(A);
        Set<String> deliveryTypes = new HashSet<String>();
        for (CashAllBean.UnderLyings.Dliverys in : B) {
            deliveryTypes.add(in.getDeliveryType());
        }
        // Removing through the iterator avoids ConcurrentModificationException, and the LinkedList
        // makes each removal constant time.
        Iterator iter = result.iterator();
        while (iter.hasNext()) {
            if (deliveryTypes.contains(((CashAllBean.UnderLyings.Dliverys)iter.next()).getDeliveryType())) {
                iter.remove();
            }
        }
        return result;
    }
}
