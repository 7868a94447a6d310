/*
 * Callback receiving loaded product details keyed by product id.
 */
package com.valdevan.billing;

import java.util.HashMap;

public interface ProductsListener {
    public void onProductsLoaded(HashMap loadedProducts);
}
