// Stand-in for the player page's script dai-plugin-sdk.js (the WebView host's JavaScript side, not written here).
