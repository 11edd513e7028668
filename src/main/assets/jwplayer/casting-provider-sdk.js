// Stand-in for the player page's script casting-provider-sdk.js (the WebView host's JavaScript side, not written here).
