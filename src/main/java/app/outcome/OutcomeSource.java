/*
 * Holds a direct and an indirect outcome body, either of which may be null, and turns them into a
 * JSON object. The constructor sets both bodies, and each setter returns this so that replacements
 * can be chained.
 */
package app.outcome;

import org.json.JSONException;
import org.json.JSONObject;

public final class OutcomeSource {

    private OutcomeBody direct;

    private OutcomeBody indirect;

    public final OutcomeSource setDirect(OutcomeBody direct) {
        this.direct = direct;
        return this;
    }

    public final OutcomeSource setIndirect(OutcomeBody indirect) {
        this.indirect = indirect;
        return this;
    }

    public OutcomeSource(OutcomeBody directBody, OutcomeBody indirectBody) {
        this.direct = directBody;
        this.indirect = indirectBody;
    }

    public final OutcomeBody getDirect() {
        return direct;
    }

    public final OutcomeBody getIndirect() {
        return indirect;
    }

    /**
     * A null body leaves its key out instead of writing JSON null, so with both bodies null the
     * result is an empty object.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        OutcomeBody direct = this.direct;
        if (direct != null) {
            jsonObject.put("direct", direct.toJson());
        }

        OutcomeBody indirect = this.indirect;
        if (indirect != null) {
            jsonObject.put("indirect", indirect.toJson());
        }

        return jsonObject;
    }

    @Override
    public String toString() {
        // Each body is printed with its own toString, and a null body appears as the text null.
        return "OSOutcomeSource{directBody=" + direct + ", indirectBody=" + indirect + '}';
    }
}
