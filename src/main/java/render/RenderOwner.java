package render;

/**
 * What an app.injection.ServiceFactory creates its services for.
 */
public interface RenderOwner {
}
