// Stand-in for play-services-fitness' com.google.android.gms.fitness.data.DataPoint (not served here).
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {

    public final DataSource dataSource;
    private final long startNanos, endNanos;
    private final Map<Field, Value> values;

    private DataPoint(Builder builder) {
        dataSource = builder.dataSource;
        startNanos = builder.startNanos;
        endNanos = builder.endNanos;
        values = builder.values;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    /**
     * A field that was never set gives null in this stub, whereas the library's DataPoint does not
     * return null for it.
     */
    public Value getValue(Field field) {
        return values.get(field);
    }

    public static final class Builder {
        private final DataSource dataSource;
        private long startNanos, endNanos;
        private final Map<Field, Value> values = new HashMap<>();

        private Builder(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            startNanos = unit.toNanos(start);
            endNanos = unit.toNanos(end);
            return this;
        }

        public Builder setField(Field field, float value) {
            values.put(field, new Value(value));
            return this;
        }

        public DataPoint build() {
            return new DataPoint(this);
        }
    }
}
