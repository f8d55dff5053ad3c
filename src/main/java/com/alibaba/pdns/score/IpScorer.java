package com.alibaba.pdns.score;

import app.dns.DomainRecord;

/**
 * Orders a record's IPs.
 */
public interface IpScorer {
    void rank(DomainRecord record);
}
