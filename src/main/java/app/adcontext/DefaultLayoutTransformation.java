package app.adcontext;

import androidx.core.app.o;
import androidx.core.app.p_2;

public final class DefaultLayoutTransformation implements p_2 {
    /**
     * Holds no state, so one shared INSTANCE serves all callers; the constructor is private.
     */
    public static final DefaultLayoutTransformation INSTANCE = new DefaultLayoutTransformation();

    @Override
    public final o b(o builder) {
        builder.f(-1);
        return builder;
    }

    private DefaultLayoutTransformation() {
    }
}
