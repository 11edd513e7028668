// Stand-in for the player page's script native_provider_pool.js (the WebView host's JavaScript side, not written here).
