package com.alibaba.pdns.score;

import app.dns.DomainRecord;

/**
 * Orders a record's IPs.
 */
public interface a_2 {
    void a(DomainRecord record);
}
