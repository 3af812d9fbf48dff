package e.e.c.t;

import com.google.auto.value.AutoValue;

import javax.annotation.Nonnull;

/**
 * A pair of strings, written as a()/b() in the user agent.
 */
@AutoValue
public abstract class f {
    /**
     * AutoValue rejects null for these properties, so neither half of an entry is ever null.
     */
    @Nonnull
    public abstract String a();

    @Nonnull
    public abstract String b();
}
