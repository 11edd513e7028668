// Stand-in for the player page's script html5_provider_mobile.js (the WebView host's JavaScript side, not written here).
