package com.alibaba.pdns.score;

import app.dns.DomainRecord;
import app.dns.IpRecord;

import java.util.Comparator;

/**
 * Ranks by measured speed: fastest first, failed probes (9999) last; equal speeds keep their
 * order. ipText is rebuilt in the new order.
 */
public class SpeedScorer implements IpScorer {

    @Override
    public void rank(DomainRecord record) {
        if (record == null || record.ipList == null || record.ipList.isEmpty()) {
            return;
        }
        // CopyOnWriteArrayList sorts by swapping in one new array, so readers see the old order or
        // the new one, never a mix.
        record.ipList.sort(Comparator.nullsLast(Comparator.comparingDouble((IpRecord ip) -> ip.speed)));
        StringBuilder text = new StringBuilder();
        for (IpRecord ip : record.ipList) {
            if (ip != null) {
                if (text.length() > 0) {
                    text.append(';');
                }
                text.append(ip.ip);
            }
        }
        record.ipText = text.toString();
    }
}
