// Stand-in for an internal PAL SDK callback interface (not served), which TaskCallbackHolder
// implements beside the task continuation.
package com.google.android.gms.internal.pal;

public interface d5_2 {
}
