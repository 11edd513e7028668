// Stand-in for the player page's script jwplayer.js (the WebView host's JavaScript side, not written here).
