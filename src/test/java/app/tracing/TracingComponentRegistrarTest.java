/*
 * Checks that TracingComponentRegistrar wraps named components so their factory runs inside a
 * trace section carrying the component's name. Unnamed components are passed through as the same
 * instance, and the section is closed once the value is built. The component runtime runs on a
 * direct executor with the registrar as its processor, and ShadowTrace records which sections are
 * open.
 */
package app.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class TracingComponentRegistrarTest {
	@Test
	public void namedComponentsAreCreatedInsideTheirTraceSection() {
		List<Object> sectionsSeen = new ArrayList<>();
		Component<String> named = Component.builder(String.class).name("greeting")
				.factory(container -> {
					sectionsSeen.addAll(ShadowTrace.getCurrentSections());
					return "hello";
				}).build();
		Component<Integer> unnamed = Component.of(42, Integer.class);
		ComponentRegistrar registrar = () -> Arrays.asList(named, unnamed);

		List processed = new TracingComponentRegistrar().processRegistrar(registrar);
		// The processed list keeps the registrar's order, and the unnamed component comes back as
		// the same object.
		assertSame(unnamed, processed.get(1));

		ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
				.addComponentRegistrar(registrar)
				.setProcessor(new TracingComponentRegistrar())
				.build();
		assertEquals("hello", runtime.get(String.class));
		// The factory saw exactly one open section, "greeting", and none remain open after get
		// returns.
		assertEquals(Arrays.asList("greeting"), sectionsSeen);
		assertEquals(0, ShadowTrace.getCurrentSections().size());
	}
}
