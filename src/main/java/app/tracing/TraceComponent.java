/*
 * Wraps a component's factory so each creation runs inside an Android trace section named
 * traceName; the finally block ends the section even if the delegate factory throws, keeping begin
 * and end calls paired.
 */
package app.tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class TraceComponent implements ComponentFactory {
	public final String traceName;
	public final Component delegate;

	@Override
	public final Object create(ComponentContainer componentContainer) {
		String str = traceName;
		Component component = delegate;
		try {
			Trace.beginSection(str);
			return component.getFactory().create(componentContainer);
		} finally {
			Trace.endSection();
		}
	}

	public TraceComponent(String str, Component component) {
		traceName = str;
		delegate = component;
	}
}
