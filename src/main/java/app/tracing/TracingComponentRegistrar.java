/*
 * Rewrites a registrar's component list so each named component gets a TraceComponent factory that
 * traces its creation under that name, while unnamed components pass through as they are. The
 * returned list keeps the input order and length.
 */
package app.tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TracingComponentRegistrar implements ComponentRegistrarProcessor {
	
	@Override
	public List processRegistrar(ComponentRegistrar componentRegistrar) {
		ArrayList arrayList = new ArrayList();
		Iterator iterator = componentRegistrar.getComponents().iterator();
		while (iterator.hasNext()) {
			Component component = (Component) iterator.next();
			String componentName = component.getName();
			if (componentName != null) {
				// Wrap named components so their creation is traced
				TraceComponent traceComponent = new TraceComponent(componentName, component);
				// The TraceComponent holds the original component, so creation still goes through
				// the original factory.
				component = component.withFactory(traceComponent);
			}
			arrayList.add(component);
		}
		return arrayList;
	}
}
