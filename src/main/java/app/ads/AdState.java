package app.ads;

import androidx.lifecycle.MutableLiveData;

/**
 * The chapters of the current item as the chapters view shows them: the chapter list, whether the
 * list is open, and the chapter being played.
 */
public final class AdState {
    public final MutableLiveData outcomes = new MutableLiveData();
    public final MutableLiveData status = new MutableLiveData();
    public final MutableLiveData details = new MutableLiveData();
}
