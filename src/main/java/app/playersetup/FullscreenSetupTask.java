/*
 * Builds a default fullscreen handler for a player view the first time it runs and stores it on
 * the shared FullscreenState. It needs an Activity context. It creates a fullscreen dialog plus
 * system-UI and orientation delegates, then walks the view's parent chain to choose a strategy
 * that suits the enclosing scrolling container. If a handler is already present it does nothing,
 * so running it again has no further effect.
 */
package app.playersetup;

import app.provider.PlayerProvider;
import state.FullscreenState;
import fullscreen.DefaultFullscreenHandler;
import fullscreen.FullscreenDialog;
import orientation.OrientationLock;
import fullscreenmode.DialogStrategy;
import fullscreenmode.FullscreenStrategy;
import fullscreenmode.ListViewStrategy;
import fullscreenmode.RecyclerViewStrategy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.ViewParent;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.jwplayer.pub.api.fullscreen.delegates.DeviceOrientationDelegate;
import com.jwplayer.pub.api.fullscreen.delegates.SystemUiDelegate;

public final class FullscreenSetupTask implements Runnable {
    public final Context context;
    public final FullscreenState holder;
    public final LifecycleOwner lifecycle;
    public final Handler handler;
    public final PlayerProvider view;

    public FullscreenSetupTask(FullscreenState holder, PlayerProvider view, Context context,
                                Handler handler, LifecycleOwner lifecycle) {
        this.holder = holder;
        this.view = view;
        this.context = context;
        this.handler = handler;
        this.lifecycle = lifecycle;
    }

    @Override
    public void run() {
        FullscreenState holder = this.holder;
        PlayerProvider view = this.view;
        Context context = this.context;
        Handler handler = this.handler;
        LifecycleOwner lifecycle = this.lifecycle;

        view.getLayoutParams();
        // The slot is filled only when it is empty, so a handler set earlier, by the app or by a
        // previous run, is never replaced.
        if (holder.fullscreenHandler == null) {
            // The dialog and delegates need an Activity, so a plain application Context falls
            // through to the warning below and leaves the handler null.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                OrientationLock lock = new OrientationLock();
                Dialog dialog = new FullscreenDialog(activity, view.getContext(),
                        android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                Lifecycle lifecycleImpl = lifecycle.getLifecycle();
                // The system UI delegate works on the dialog's decor view, so the dialog has to be
                // built before it.
                SystemUiDelegate systemUiDelegate = new SystemUiDelegate(
                        activity, lifecycleImpl, handler,
                        dialog.getWindow().getDecorView());
                DeviceOrientationDelegate orientationDelegate = new DeviceOrientationDelegate(
                        activity, lifecycleImpl, handler);

                // RecyclerView is looked up by name, so this code runs whether the AndroidX class,
                // the older support-library class, or neither is on the classpath.
                String[] possibleClasses = {
                        "androidx.recyclerview.widget.RecyclerView",
                        "android.support.v7.widget.RecyclerView"
                };
                Class<?> recyclerViewClass = null;
                for (String name : possibleClasses) {
                    try {
                        // The first name that loads wins. AndroidX is tried first, so when both
                        // are present the support-library class is never checked; a missing class
                        // only prints a stack trace before the next name is tried.
                        recyclerViewClass = Class.forName(name);
                        break;
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // 0 = plain container, 1 = inside a ListView, 2 = inside a RecyclerView
                int container = 0;
                // The RecyclerView check comes before the ListView check, so a view nested in both
                // resolves to 2. Example: a view inside a ListView that sits inside a RecyclerView
                // gives container 2, not 1.
                if (recyclerViewClass != null) {
                    for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
                        if (recyclerViewClass.isInstance(parent)) {
                            container = 2;
                            break;
                        }
                    }
                }
                // This runs when no RecyclerView class loaded or none is an ancestor. The search
                // climbs every parent up to the root, not only the direct parent.
                if (container == 0) {
                    for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
                        if (parent instanceof ListView) {
                            container = 1;
                            break;
                        }
                    }
                }

                FullscreenStrategy strategy;
                if (container == 1) {
                    strategy = new ListViewStrategy(view, dialog);
                } else if (container == 2) {
                    strategy = new RecyclerViewStrategy(view, handler, dialog);
                } else {
                    strategy = new DialogStrategy(view, dialog, lock);
                }
                holder.fullscreenHandler = new DefaultFullscreenHandler(strategy, orientationDelegate, systemUiDelegate);
            } else {
                Log.w("JWPlayer", "Can't create a default fullscreen handler, fullscreen disabled."
                        + "  To re-enable provide a fullscreen handler via JWPlayerView."
                        + "SetFullScreenHandler() ");
            }
        }
    }
}
