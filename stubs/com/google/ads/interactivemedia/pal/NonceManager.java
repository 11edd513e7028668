// Stand-in for the PAL SDK's com.google.ads.interactivemedia.pal.NonceManager: holds one loaded nonce.
package com.google.ads.interactivemedia.pal;

public final class NonceManager {
    private final String nonce;

    NonceManager(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
