/*
 * Adapts the public routes list of media routes for an AdapterView, showing each route's name in
 * an inflated row and reusing recycled views. Callers change routes directly, and the adapter only
 * reads it.
 */
package ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouter;

import java.util.ArrayList;
import java.util.List;

public final class RouteAdapter extends BaseAdapter {
    public List<MediaRouter.RouteInfo> routes = new ArrayList();

    final class RouteViewHolder {
        TextView nameView;

        public RouteViewHolder(View view) {
            this.nameView = (TextView) view.findViewById(2131362028);
        }
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        RouteViewHolder routeViewHolder;
        // A new view stores its holder in its tag, so a recycled view skips the findViewById
        // lookup.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558433, viewGroup, false);
            routeViewHolder = new RouteViewHolder(view);
            view.setTag(routeViewHolder);
        } else {
            routeViewHolder = (RouteViewHolder) view.getTag();
        }
        routeViewHolder.nameView.setText(this.routes.get(position).getName());
        return view;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.routes.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.routes.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // Ids come from the hash of the route's toString text, so two routes with the same text
        // share an id.
        return this.routes.get(position).toString().hashCode();
    }
}
