// Stand-in for play-services-fitness' com.google.android.gms.fitness.data.DataSet (not served here).
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataSet {

    public final DataSource dataSource;
    private final List<DataPoint> dataPoints;

    private DataSet(Builder builder) {
        dataSource = builder.dataSource;
        dataPoints = Collections.unmodifiableList(builder.dataPoints);
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }

    public static final class Builder {
        private final DataSource dataSource;
        private final List<DataPoint> dataPoints = new ArrayList<>();

        private Builder(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        /**
         * This stub adds each point unchecked, while the library's builder rejects a point whose
         * data source differs from the set's.
         */
        public Builder add(DataPoint dataPoint) {
            dataPoints.add(dataPoint);
            return this;
        }

        public DataSet build() {
            return new DataSet(this);
        }
    }
}
