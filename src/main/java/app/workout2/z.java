package app.workout2;

/**
 * The one-letter accessors of a workout preset.
 */
public interface z {
    void C(boolean active);

    long F();

    String a();

    void c(String description);

    void d(String name);

    String f();

    void j(long id);

    boolean p();
}
