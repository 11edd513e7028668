package app.jwt;

import app.util.ErrorLog;
import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.lang.Classes;
import io.jsonwebtoken.lang.InstantiationException;

/**
 * Instantiates "io.jsonwebtoken.impl.DefaultJwtBuilder" by reflection.
 */
public final class JwtBuilderFactory {
	/**
	 * Any failure from newInstance() is rethrown as InstantiationException naming the class;
	 * the cast requires that class to implement JwtBuilder.
	 */
	public static JwtBuilder create() {
		Class<?> builderClass = Classes.forName("io.jsonwebtoken.impl.DefaultJwtBuilder");
		Object builder;
		try {
			builder = builderClass.newInstance();
		}
		catch(Exception e) {
			StringBuilder message = ErrorLog.newBuilder("Unable to instantiate class [");
			throw new InstantiationException(message.append(builderClass.getName()).append("]").toString(), e);
		}
		return (JwtBuilder)builder;
	}
}
