// Stand-in for the player page's script vast.js (the WebView host's JavaScript side, not written here).
