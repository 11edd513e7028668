/*
 * Immutable value holding an optional product id, compared and hashed by that id alone, with null
 * allowed.
 */
package ads.event;

import app.util.ErrorLog;

final class AutoValueProductData extends ProductData {
    private final Integer code;

    AutoValueProductData(Integer code) {
        this.code = code;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Accepts any ProductData and compares ids null-safely, so two null ids are equal.
        if (other instanceof ProductData) {
            Integer code = this.code;
            Integer productId = ((ProductData) other).productId();
            return code == null ? productId == null : code.equals(productId);
        }
        return false;
    }

    @Override // ads.event.ProductData
    public Integer productId() {
        return this.code;
    }

    public int hashCode() {
        Integer code = this.code;
        // A null id hashes to 1000003. An id of 5 gives 5 ^ 1000003 = 1000006.
        return (code == null ? 0 : code.hashCode()) ^ 1000003;
    }

    public String toString() {
        return ErrorLog.newBuilder("ProductData{productId=").append(this.code).append("}").toString();
    }
}
