// Stand-in for the player page's script mobile_workarounds.js (the WebView host's JavaScript side, not written here).
