// Stand-in for the script platform (com.demandware.*), which can't be had: a named limit on what a script may use.
// The limits are read from quota.properties beside this class.
package com.demandware.core.quota;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class Quota
{
    private static final Properties LIMITS = new Properties();

    static {
        try (InputStream in = Quota.class.getResourceAsStream("quota.properties")) {
            LIMITS.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private final String name;

    private final long limit;

    private Quota(String name, long limit)
    {
        this.name = name;
        this.limit = limit;
    }

    public static Quota get(String name)
    {
        return new Quota(name, Long.parseLong(LIMITS.getProperty(name)));
    }

    /** Throws when the amount passes the limit of this quota. */
    public void check(long amount)
    {
        if (amount > limit) {
            throw new IllegalStateException("Quota '" + name + "' exceeded: " + amount + " > " + limit + ".");
        }
    }
}
