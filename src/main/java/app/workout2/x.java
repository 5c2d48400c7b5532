package app.workout2;

import app.workout.Preset;

/**
 * The one-letter accessors of a workout step.
 */
public interface x {
    String f();

    void g(Preset preset);

    void h(double speed);

    double m();

    void B(double maxSpeed);

    void d(String name);

    void K(int repeats);

    void G(int resistance);

    void k(int duration);

    Preset i();

    String a();

    int o();

    void E(int incline);

    void c(String description);

    int b();

    int q();

    int x();

    double H();
}
