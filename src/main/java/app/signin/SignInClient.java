/*
 * Contract for a sign-in API client: connect and disconnect it, resolve an account through
 * callbacks, and save a default account.
 */
package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.signin.internal.zae;

public interface SignInClient extends Api.Client {
    void connect();

    void disconnect();

    void resolveAccount(zae callbacks);

    void saveDefaultAccount(IAccountAccessor account, boolean isDefault);
}
