package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.i_2;

import signinservice.SignInCallbacks;

public interface SignInClient extends Api.Client {
    void connect();

    void disconnect();

    /**
     * The resolution result arrives through the supplied callbacks, not as a return value.
     */
    void resolveAccount(SignInCallbacks callbacks);

    void saveDefaultAccount(i_2 account, boolean isDefault);
}
