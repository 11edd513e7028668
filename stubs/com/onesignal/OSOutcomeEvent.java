// Stand-in for OneSignal's outcome event (not served): the object handed with an outcome to an
// OutcomeCallback.
package com.onesignal;

public class OSOutcomeEvent {
}
