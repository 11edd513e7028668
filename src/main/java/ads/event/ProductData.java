/*
 * Abstract value holding an optional product id. create returns an AutoValueProductData and
 * accepts null.
 */
package ads.event;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ProductData {
    public static ProductData create(Integer productId) {
        return new AutoValueProductData(productId);
    }

    public abstract Integer productId();
}
