/*
 * Casting menu with a route list fed by an adapter, a disconnect button and a close button. The
 * click handlers are set in the constructor but act only after bind has stored a CastMenuPlugin,
 * because viewModel is null until then. bind observes the enabled state, availability, routes and
 * the selected route.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.widget.ListView;

import androidx.mediarouter.media.MediaRouter;

import java.util.List;

import app.playback.CastMenuPlugin;
import app.playback.ViewUpdateObserver4;
import app.playback.ViewUpdateObserver6;
import app.playback.ViewUpdateObserver7;
import app.ui.R;
import player.state.UiComponent;
import ui.adapters.RouteAdapter;

/**
 * The cast devices found and the one cast to; a tap connects to one, disconnect ends the session.
 */
public class CastingMenuView extends BaseControlView {
    /**
     * One adapter for the view's whole life. showRoutes swaps its list and notifies it.
     */
    private final RouteAdapter routes = new RouteAdapter();
    private CastMenuPlugin viewModel;

    public CastingMenuView(Context context) {
        super(context, R.layout.jw_casting_menu, UiComponent.CASTING_MENU);
        ListView list = findViewById(R.id.casting_routes);
        list.setAdapter(routes);
        // The position indexes the adapter's current list, so the tapped route is the one shown on
        // that row.
        list.setOnItemClickListener((parent, row, position, id) -> {
            if (viewModel != null) {
                viewModel.selectRoute((MediaRouter.RouteInfo) routes.getItem(position));
            }
        });
        findViewById(R.id.casting_disconnect).setOnClickListener(view -> {
            if (viewModel != null) {
                viewModel.disconnect();
            }
        });
        // Close disables the view model rather than hiding the view directly.
        findViewById(R.id.casting_close).setOnClickListener(view -> {
            if (viewModel != null) {
                viewModel.setEnabled(false);
            }
        });
    }

    @Override
    protected void bind(Object model) {
        // Stored before the observers are attached, so the click handlers can use it from then on.
        viewModel = (CastMenuPlugin) model;
        watch(viewModel.getEnabledState(), new ViewUpdateObserver4(this, 1));
        watch(viewModel.getAvailable(), new ViewUpdateObserver6(this, 1));
        watch(viewModel.getRoutes(), new ViewUpdateObserver7(this, 1));
        // The title names the receiver a session casts to.
        watch(viewModel.getSelectedRoute(), route -> text(findViewById(R.id.casting_title),
                route == null ? getContext().getString(R.string.jw_cast) : ((MediaRouter.RouteInfo) route).getName()));
    }

    public static void setShown(CastingMenuView view, Boolean shown) {
        shown(view, shown);
    }

    /** Connected: disconnect is offered. */
    public static void setConnected(CastingMenuView view, Boolean connected) {
        // A null value hides the disconnect button as well.
        shown(view.findViewById(R.id.casting_disconnect), connected);
    }

    public static void showRoutes(CastingMenuView view, List found) {
        // A null list is replaced by an empty one, so the adapter never holds null.
        view.routes.routes = found == null ? new java.util.ArrayList() : found;
        // Makes the ListView redraw its rows from the new list.
        view.routes.notifyDataSetChanged();
    }
}
