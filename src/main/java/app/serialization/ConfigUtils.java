/*
 * Static helpers for the serialization code: checking whether a named feature is supported,
 * mapping a tag's offset to a position code, argument and state checks that throw the matching
 * standard exception, clamping, null-tolerant equality and recognising the closed-segment
 * sentinel. An instance also acts as a LanguageProvider that reports the default locale's
 * language.
 */
package app.serialization;

import app.language.LanguageProvider;

import features.Feature;
import features.Features;
import features.KnownFeatures;

import segments.SegmentNode;
import segments.SegmentState;

import strings.StringBuilders;

import textutil.TextUtil;

import vast.VastTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;

public class ConfigUtils implements LanguageProvider{

	public ConfigUtils() {}

	/**
	 * All four arguments are ignored, so this gives the same object as the no-argument
	 * constructor.
	 */
	public ConfigUtils(int value, String first, ArrayList items, String second) {}

	public static boolean isFeatureSupported(String feature) {
		// reading the field makes sure the known features are initialized
		Features.Entry entry = KnownFeatures.entry;
		// Several features may share a name, so every match is collected and the result is true if
		// any one of them is supported; a name with no match throws instead of returning false.
		Collection features = Features.all();
		HashSet<Feature> matching = new HashSet<>();
		for (Feature candidate : (Collection<Feature>) features) {
			if (candidate.getName().equals(feature)) {
				matching.add(candidate);
			}
		}
		if (matching.isEmpty()) {
			throw new RuntimeException(TextUtil.concat("Unknown feature ", feature));
		}
		for (Feature candidate : matching) {
			if (candidate.isSupported()) {
				return true;
			}
		}
		return false;
	}

	// Maps the tag's offset: "pre" -> 1, "post" -> 3, any other value -> 2, none -> 5.
	public static int positionOf(VastTag tag) {
		if (tag.getOffset() != null && !tag.getOffset().isEmpty()) {
			if (tag.getOffset().equals("pre")) {
				return 1;
			}
			if (tag.getOffset().equals("post")) {
				return 3;
			}
			return 2;
		}
		return 5;
	}

	public static void checkArgument(boolean expression, Object message) {
		if (!expression) {
			throw new IllegalArgumentException(String.valueOf(message));
		}
	}

	public static int requireNonNegative(int value) {
		if (value < 0) {
			throw new IllegalArgumentException();
		}
		return value;
	}

	public static int checkNonNegative(int value, String message) {
		if (value < 0) {
			throw new IllegalArgumentException(message);
		}
		return value;
	}

	/**
	 * Returning the reference lets a caller check and assign in one expression; the message goes
	 * through String.valueOf, so a null message becomes the text "null".
	 */
	public static Object checkNotNull(Object reference, Object message) {
		if (reference == null) {
			throw new NullPointerException(String.valueOf(message));
		}
		return reference;
	}

	public static void checkState(boolean expression, String message) {
		if (!expression) {
			throw new IllegalStateException(message);
		}
	}

	/**
	 * Expects min <= max; otherwise the min test runs first, so clamp(0, 5, 3) returns 5.
	 */
	public static int clamp(int value, int min, int max) {
		if (value < min) {
			return min;
		}
		if (value > max) {
			return max;
		}
		return value;
	}

	public static final SegmentNode getSegment(Object value) {
		// The sentinel is matched by identity, not equals; any other value is cast, so an object
		// that is not a SegmentNode throws ClassCastException.
		if (value == SegmentState.closed()) {
			throw new IllegalStateException("Does not contain segment");
		}
		return (SegmentNode) value;
	}

	public static final boolean isClosed(Object value) {
		return value == SegmentState.closed();
	}

	/**
	 * Identical references, including two nulls, are equal; otherwise first must be non-null and
	 * its equals decides.
	 */
	public static boolean areEqual(Object first, Object second) {
		if (first != second) {
			if (first == null) {
				return false;
			}
			if (!first.equals(second)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String getLanguage() {
		String language = Locale.getDefault().getLanguage();
		// Locale can report the older codes in, iw and ji, which are rewritten to id, he and yi;
		// Chinese gets the default country after a hyphen, such as zh-CN, and every other language
		// passes through unchanged.
		switch (language) {
			case "in":
				return "id";
			case "iw":
				return "he";
			case "ji":
				return "yi";
			case "zh":
				return StringBuilders.of(language, "-").append(Locale.getDefault().getCountry()).toString();
			default:
				return language;
		}
	}

}
