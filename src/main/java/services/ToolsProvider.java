/*
 * Static access to the ads helpers. The two tool getters forward to their own singletons on every
 * call, while resourceProvider() always returns the one holder created when this class loads.
 */
package services;

import android.content.res.Resources;

import overlay.AdIntentLauncher;

import util.ActivityStarter;

/**
 * Process-wide ads tools: the activity starter, the click intent launcher, and resourceProvider(),
 * which holds the resources of the loaded ads module, null until one is set.
 */
public final class ToolsProvider {
    private static final ResourceProvider resources = new ResourceProvider();

    private ToolsProvider() {
    }

    public static ResourceProvider resourceProvider() {
        return resources;
    }

    public static ActivityStarter activityStarter() {
        return ActivityStarter.getInstance();
    }

    public static AdIntentLauncher intentLauncher() {
        return AdIntentLauncher.getInstance();
    }

    public static final class ResourceProvider {
        /**
         * Volatile, so resources set on one thread are seen by readers on any other thread; null
         * until setResources is called.
         */
        private volatile Resources moduleResources;

        public Resources getResources() {
            return this.moduleResources;
        }

        public void setResources(Resources moduleResources) {
            this.moduleResources = moduleResources;
        }
    }
}
