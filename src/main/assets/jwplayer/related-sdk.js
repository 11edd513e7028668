// Stand-in for the player page's script related-sdk.js (the WebView host's JavaScript side, not written here).
