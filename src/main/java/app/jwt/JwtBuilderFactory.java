package app.jwt;

import app.exceptions.ClassInstantiationException;
import app.reflect.ClassLookup;
import app.util.ErrorLog;

/**
 * Instantiates "io.jsonwebtoken.impl.DefaultJwtBuilder" by reflection.
 */
public final class JwtBuilderFactory {
	/**
	 * Any failure from newInstance() is rethrown as ClassInstantiationException naming the class;
	 * the cast requires that class to implement TokenBuilder.
	 */
	public static TokenBuilder create() {
		Class<?> builderClass = ClassLookup.forName("io.jsonwebtoken.impl.DefaultJwtBuilder");
		Object builder;
		try {
			builder = builderClass.newInstance();
		}
		catch(Exception e) {
			StringBuilder message = ErrorLog.newBuilder("Unable to instantiate class [");
			throw new ClassInstantiationException(message.append(builderClass.getName()).append("]").toString(), e);
		}
		return (TokenBuilder)builder;
	}
}
