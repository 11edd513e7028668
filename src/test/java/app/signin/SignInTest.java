/*
 * Builds the client that the builder from SignIn.API.zaa() makes for settings holding one account
 * and the email scope. It checks that the client is a SignInClientImpl, requires sign-in, and
 * starts disconnected. The connection callbacks are empty because the test never connects. It also
 * checks that NoOptions instances are equal with equal hash codes, so any instance stands for
 * INSTANCE.
 */
package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void apiBuildsASignInClientForTheSettingsAccount() {
        Context context = RuntimeEnvironment.getApplication();
        // Only the account and the single scope matter here. The remaining arguments are empty
        // maps, zero, null, or the app's own package and context class names.
        ClientSettings settings = new ClientSettings(new Account("a@b.c", "com.google"),
                Collections.singleton(new Scope("email")), Collections.emptyMap(), 0, null,
                context.getPackageName(), context.getClass().getName(), null);

        Api.Client client = SignIn.API.zaa().buildClient(context, Looper.getMainLooper(), settings,
                NoOptions.INSTANCE, new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle hint) {
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                }, (GoogleApiClient.OnConnectionFailedListener) result -> { });

        assertTrue(client instanceof SignInClientImpl);
        assertTrue(client.requiresSignIn());
        // connect is never called, so the new client must report itself disconnected.
        assertFalse(client.isConnected());
        assertEquals(NoOptions.INSTANCE, new NoOptions());
        assertEquals(NoOptions.INSTANCE.hashCode(), new NoOptions().hashCode());
    }
}
