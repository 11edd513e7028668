package app.adcontext;

import android.content.Context;
import android.net.Uri;

import androidx.core.app.o;
import androidx.core.app.p_2;

public final class ResourceUriTransformation implements p_2 {
    public final Context context;
    public final int resourceId;

    @Override
    public final o b(o builder) {
        Context context = this.context;
        int resourceId = this.resourceId;
        builder.B(Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId));
        return builder;
    }

    public ResourceUriTransformation(Context context, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }
}
