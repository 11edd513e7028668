/*
 * Filters the cues down to chapter cues and turns each into a Chapter with its begin and duration
 * in seconds. The resulting list is published through outcomes; status and details are not written
 * here.
 */
package app.ads;

import androidx.lifecycle.MutableLiveData;

import ads.cues.AdCuePoint;

import app.seek.Chapter;

import java.util.ArrayList;
import java.util.List;

import seekrange.CueListener;

/**
 * The chapters of the current item as the chapters view shows them: the chapter list, whether the
 * list is open, and the chapter being played.
 */
public final class ChaptersState implements CueListener {
    public final MutableLiveData outcomes = new MutableLiveData();
    public final MutableLiveData status = new MutableLiveData();
    public final MutableLiveData details = new MutableLiveData();

    /**
     * The chapters are the cues of type "chapters"; each runs to its end, else to the next
     * chapter's begin (the last one without an end has duration 0).
     */
    @Override
    public void setCues(List cues) {
        List<AdCuePoint> marks = new ArrayList<>();
        for (Object cue : cues) {
            // Each cue must be an AdCuePoint or the cast throws. The type match is exact and
            // case-sensitive.
            if ("chapters".equals(((AdCuePoint) cue).getCueType())) {
                marks.add((AdCuePoint) cue);
            }
        }
        List chapters = new ArrayList();
        for (int i = 0; i < marks.size(); i++) {
            // Uses Double.parseDouble, so a null or non-numeric begin throws and nothing is
            // published.
            double begin = Double.parseDouble(marks.get(i).getBegin());
            String end = marks.get(i).getEnd() != null ? marks.get(i).getEnd()
                    : i + 1 < marks.size() ? marks.get(i + 1).getBegin() : null;
            // The difference is truncated toward zero. Example: begin 10.5 followed by a next
            // begin of 70 gives a duration of 59.
            long duration = end == null ? 0 : (long) (Double.parseDouble(end) - begin);
            chapters.add(new Chapter(marks.get(i).getText(), begin, duration));
        }
        // setValue replaces the whole list and, as LiveData requires, must run on the main thread.
        this.outcomes.setValue(chapters);
    }
}
