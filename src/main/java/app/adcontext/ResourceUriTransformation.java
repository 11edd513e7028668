package app.adcontext;

import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

public final class ResourceUriTransformation implements NotificationCompat.Extender {
    public final Context context;
    public final int resourceId;

    @Override
    public final NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        Context context = this.context;
        int resourceId = this.resourceId;
        builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId));
        return builder;
    }

    public ResourceUriTransformation(Context context, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }
}
