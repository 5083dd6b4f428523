/*
 * A named flag with a typed default, resolved at read time against the shared FlagSource in
 * FlagRegistry. The factories tag each flag with a type code, and get uses that code to choose the
 * typed getter, passing the default along.
 */
package unnamed;

public class FlagValue {
    public final String name;
    public final Object value;
    /**
     * 1 boolean, 2 long, 3 double, 4 string; any code outside 1 to 3 falls through to the string
     * read, so the default must then be a String or the cast fails.
     */
    public final int type;
    public static FlagValue ofDouble(final String name, final double theDefault) {
        return new FlagValue(name, theDefault, 3);
    }

    public static FlagValue ofLong(final String name, final long theDefault) {
        return new FlagValue(name, theDefault, 2);
    }

    public static FlagValue ofBoolean(final String name, final boolean theDefault) {
        return new FlagValue(name, theDefault, 1);
    }

    public static FlagValue ofString(final String name, final String theDefault) {
        return new FlagValue(name, theDefault, 4);
    }

    public FlagValue(String name, Object defaultValue, int type) {
        super();
        this.name = name;
        this.value = defaultValue;
        this.type = type;
    }

    /** Reads the flag from the current source, or returns the default if there is none. */
    public final Object get() {
        FlagSource source = (FlagSource)FlagRegistry.sourceRef.get();
        if(source == null) {
            // With no source installed, a registered observer is told before the default is
            // returned.
            if(FlagRegistry.observerRef.get() != null) {
                ((FlagObserver)FlagRegistry.observerRef.get()).onUnset();
            }

            return this.value;
        }

        // Subtracting 1 makes the codes zero-based; for example ofLong stores 2, which reaches
        // case 1 and getLong.
        switch(this.type - 1) {
            case 0: {
                return source.getBoolean(this.name, (Boolean)this.value);
            }
            case 1: {
                return source.getLong(this.name, (Long)this.value);
            }
            case 2: {
                return source.getDouble(this.name, (Double)this.value);
            }
            default: {
                return source.getString(this.name, (String)this.value);
            }
        }
    }
}
