/*
 * Builds the API descriptor named 'SignIn.API' once, at class load. It pairs a new client key with
 * SignInClientBuilder and exposes both as constants.
 */
package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class SignIn {
    public static final Api.AbstractClientBuilder CLIENT_BUILDER;
    public static final Api API;

    static {
        Api.ClientKey clientKey = new Api.ClientKey();
        CLIENT_BUILDER = new SignInClientBuilder();
        new Scope("profile");
        new Scope("email");
        API = new Api("SignIn.API", CLIENT_BUILDER, clientKey);
    }
}
