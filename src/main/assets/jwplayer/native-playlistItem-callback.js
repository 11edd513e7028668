// Stand-in for the player page's script native-playlistItem-callback.js (the WebView host's JavaScript side, not written here).
