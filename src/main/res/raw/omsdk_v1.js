// Stand-in for the OM SDK service script, which the OM SDK ships and is not part of this app.
var omidBridge = omidBridge || {};
