/*
 * Keeps one resolution result in a thread-safe form: a synchronized record list plus volatile
 * metadata. createTime is stamped at construction and, together with the smallest record TTL,
 * decides getCacheStatus. The result is valid within the TTL, stale for STALE_GRACE_MS after it,
 * and expired after that. A DnsRecord cannot change once built, and DnsRecordBuilder defaults the
 * type to A and the TTL to 0, which marks a record as having no TTL.
 */
package app.httpdns.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The addresses found for a host: its records, where they came from (DnsConstants.SOURCE_*), when
 * they were found, and the raw answer text for HTTP DNS answers.
 */
public class CallEvent {
    public static final int STATUS_VALID = 0;
    public static final int STATUS_STALE = 1;
    public static final int STATUS_EXPIRED = 2;
    /**
     * After its TTL an answer may still be used for this long while a fresh one is fetched.
     */
    public static final long STALE_GRACE_MS = 600000L;

    /**
     * synchronizedList covers single calls. Copying and replacing lock the list itself, because
     * iterating a synchronized list needs the caller to hold its lock.
     */
    private final List<DnsRecord> records = Collections.synchronizedList(new ArrayList<DnsRecord>());
    private volatile int source;
    private volatile long createTime = System.currentTimeMillis();
    private volatile String responseBody;

    /**
     * Null records are dropped, so readers never see a null element.
     */
    public void addRecord(DnsRecord record) {
        if (record != null) {
            records.add(record);
        }
    }

    /**
     * Returns a copy: changes to it don't reach this object, and later additions don't show in it.
     */
    public List<DnsRecord> getRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    /**
     * Clear and addAll run under one lock, so readers never see the list half replaced.
     */
    public void setRecords(List<DnsRecord> newRecords) {
        synchronized (records) {
            records.clear();
            if (newRecords != null) {
                records.addAll(newRecords);
            }
        }
    }

    public boolean isEmpty() {
        return records.isEmpty();
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    /**
     * The smallest TTL of the records in milliseconds, 0 when a record has none.
     */
    public long getMinTtl() {
        // Starts at Long.MAX_VALUE so that any record lowers it. With no records it stays there
        // and is returned as 0.
        long min = Long.MAX_VALUE;
        for (DnsRecord record : getRecords()) {
            min = Math.min(min, record.getTtl());
        }
        return min == Long.MAX_VALUE ? 0 : min;
    }

    /**
     * STATUS_VALID within the TTL, STATUS_STALE for the grace time after it (and for answers
     * without a TTL), STATUS_EXPIRED after that or without records.
     */
    public int getCacheStatus() {
        if (isEmpty()) {
            return STATUS_EXPIRED;
        }
        long ttl = getMinTtl();
        if (ttl <= 0) {
            return STATUS_STALE;
        }
        // Math.abs treats a createTime in the future, as after a clock change, as being that many
        // milliseconds old.
        long age = Math.abs(System.currentTimeMillis() - createTime);
        if (age < ttl) {
            return STATUS_VALID;
        }
        // For example, with a TTL of 60000 ms, age 30000 is valid, age 300000 is stale (below
        // 660000), and age 700000 is expired.
        return age < ttl + STALE_GRACE_MS ? STATUS_STALE : STATUS_EXPIRED;
    }

    /**
     * True for answers without a TTL (system DNS), which are used but looked up again.
     */
    public boolean needsRefresh() {
        // Uses the same test as the no-TTL branch of getCacheStatus, so these answers read as
        // stale and ask for a new lookup at once.
        return !isEmpty() && getMinTtl() <= 0;
    }

    @Override
    public String toString() {
        // Records print through DnsRecord.toString, e.g. "CallEvent{source=1, records=[A:x,
        // AAAA:y]}".
        return "CallEvent{source=" + source + ", records=" + getRecords() + "}";
    }

    /**
     * One address of a host: type (A or AAAA), value and TTL in milliseconds.
     */
    public static class DnsRecord {
        private final String type;
        private final String value;
        private final long ttl;

        /**
         * Package-private, so records outside the package are made only through DnsRecordBuilder.
         */
        DnsRecord(DnsRecordBuilder builder) {
            this.type = builder.type;
            this.value = builder.value;
            this.ttl = builder.ttl;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public long getTtl() {
            return ttl;
        }

        @Override
        public String toString() {
            return type + ":" + value;
        }

        public static class DnsRecordBuilder {
            /**
             * The value stays null until it is set.
             */
            String type = "A";
            String value;
            long ttl;

            public DnsRecordBuilder setType(String type) {
                this.type = type;
                return this;
            }

            public DnsRecordBuilder setValue(String value) {
                this.value = value;
                return this;
            }

            public DnsRecordBuilder setTtl(long ttl) {
                this.ttl = ttl;
                return this;
            }

            public DnsRecord build() {
                return new DnsRecord(this);
            }
        }
    }
}
