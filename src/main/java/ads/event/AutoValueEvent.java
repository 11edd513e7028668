/*
 * Holds one event as an immutable value whose equality, hash and text are built from payload,
 * priority and product data. A null payload is rejected at construction. The code() method always
 * reports null, and equals and toString treat the code as null too.
 */
package ads.event;

final class AutoValueEvent extends Event {
    private final Object payload;
    private final Priority priority;
    private final ProductData productData;

    AutoValueEvent(Integer code, Object payload, Priority priority, ProductData productData) {
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
        this.priority = priority;
        this.productData = productData;
    }

    @Override // ads.event.Event
    public Integer code() {
        return null;
    }

    @Override // ads.event.Event
    public Object payload() {
        return this.payload;
    }

    @Override // ads.event.Event
    public Priority priority() {
        return this.priority;
    }

    @Override // ads.event.Event
    public ProductData productData() {
        return this.productData;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Matches any Event, not only this class, whose code() is null and whose payload and
        // priority are equal. The product data must either both be null or be equal.
        if (other instanceof Event) {
            Event event = (Event) other;
            if (event.code() == null && this.payload.equals(event.payload()) && this.priority.equals(event.priority())) {
                ProductData productData = this.productData;
                ProductData otherProductData = event.productData();
                if (productData == null) {
                    if (otherProductData == null) {
                        return true;
                    }
                } else if (productData.equals(otherProductData)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1000003, multiplies by 1000003 and XORs in the payload's hash, multiplies
        // again and XORs in the priority's hash, then XORs in the product data's hash, or 0 when
        // it is null. Events that are equal by equals get the same hash, because both methods read
        // the same three fields.
        int hashCode = 0 ^ 1000003;
        int hashCode2 = ((hashCode * 1000003) ^ this.payload.hashCode()) * 1000003;
        int hashCode3 = hashCode2 ^ this.priority.hashCode();
        ProductData productData = this.productData;
        return hashCode3 ^ (productData == null ? 0 : productData.hashCode());
    }

    public String toString() {
        // Produces text such as Event{code=null, payload=..., priority=..., productData=null}. The
        // code slot always prints null.
        StringBuilder sb = new StringBuilder("Event{code=");
        sb.append((Object) null);
        sb.append(", payload=");
        sb.append(this.payload);
        sb.append(", priority=");
        sb.append(this.priority);
        sb.append(", productData=");
        sb.append(this.productData);
        sb.append("}");
        return sb.toString();
    }
}
