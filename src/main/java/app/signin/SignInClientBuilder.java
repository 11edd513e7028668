package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import signinservice.SignInClientImpl;

/**
 * SignIn creates one of these but keeps no reference; SignIn.API is built from SignInApiBuilder
 * instead.
 */
final class SignInClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // obj must be a SignInOptions or null; any other type throws ClassCastException here.
        SignInOptions options = (SignInOptions) obj;
        int marker = SignInClientImpl.marker;
        throw null;
    }
}
