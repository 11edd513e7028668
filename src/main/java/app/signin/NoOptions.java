/*
 * An API options object with no settings. Every instance equals every other and all share one
 * fixed hash code, so the shared INSTANCE serves for all.
 */
package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class NoOptions implements Api.ApiOptions {
    public static final app.signin.NoOptions INSTANCE = new app.signin.NoOptions();

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }

    NoOptions() {
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof app.signin.NoOptions)) {
            return false;
        }
        // Each comparison is null against null and so is true. Any NoOptions therefore equals any
        // other, which matches the constant hashCode.
        return Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
    }
}
