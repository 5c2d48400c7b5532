package app.workout2;

import java.util.Date;

/**
 * The one-letter accessors of a history record.
 */
public interface j {
    int D();

    void J(Date date);

    long b();

    void l(long duration);

    void n(int calories);

    Date y();
}
