/*
 * Applies cursor requests from a Flutter MouseCursorChannel to a view. Each activateSystemCursor
 * call maps the cursor name to an Android system pointer type and sets the matching PointerIcon.
 * release detaches the handler from the channel.
 */
package ui.pointer;

import app.input.HostView;

import io.flutter.embedding.engine.systemchannels.MouseCursorChannel;

import android.annotation.TargetApi;
import android.view.PointerIcon;

import java.util.HashMap;
import java.util.Objects;

@TargetApi(value = 24)
public class PointerIconManager {
    private static HashMap iconIds;
    private final PointerTarget view;
    private final MouseCursorChannel eventSource;
    
    /**
     * The name-to-id map is built on first use and kept in a static field, so every instance
     * shares it. The view must also be a HostView, because its Context is read through that cast.
     */
    static PointerIcon resolveIcon(PointerIconManager manager, String name) {
        Objects.requireNonNull(manager);
        if (iconIds == null) {
            iconIds = new IconIdMap(manager);
        }
        
        // 1000 is the default system pointer type
        int iconId = ((Integer)iconIds.getOrDefault(name, 1000)).intValue();
        return PointerIcon.getSystemIcon(((HostView)manager.view).getContext(), iconId);
    }
    
    public PointerIconManager(PointerTarget view, MouseCursorChannel eventSource) {
        this.view = view;
        this.eventSource = eventSource;
        eventSource.setMethodHandler(new MouseCursorChannel.MouseCursorMethodHandler() { 
            
            @Override
            public void activateSystemCursor(String iconType) {
                view.setPointerIcon(PointerIconManager.resolveIcon(PointerIconManager.this, iconType));
            }
        });
    }
    
    public void release() {
        eventSource.setMethodHandler(null);
    }

    public interface PointerTarget {
        void setPointerIcon(PointerIcon pointerIcon);
    }
}
