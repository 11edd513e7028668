// Stand-in for the player page's script skippable-ad-vmap-extension.js (the WebView host's JavaScript side, not written here).
