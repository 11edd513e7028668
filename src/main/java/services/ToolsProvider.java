package services;

import android.content.res.Resources;

/**
 * Process-wide ads tools. resourceProvider() holds the resources of the loaded ads module, null until
 * one is set.
 */
public final class ToolsProvider {
    private static final ResourceProvider resources = new ResourceProvider();

    private ToolsProvider() {
    }

    public static ResourceProvider resourceProvider() {
        return resources;
    }

    public static final class ResourceProvider {
        private volatile Resources moduleResources;

        public Resources getResources() {
            return this.moduleResources;
        }

        public void setResources(Resources moduleResources) {
            this.moduleResources = moduleResources;
        }
    }
}
