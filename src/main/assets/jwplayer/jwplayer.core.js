// Stand-in for the player page's script jwplayer.core.js (the WebView host's JavaScript side, not written here).
