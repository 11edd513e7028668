// Stand-in for the player page's script casting-plugin-sdk.js (the WebView host's JavaScript side, not written here).
