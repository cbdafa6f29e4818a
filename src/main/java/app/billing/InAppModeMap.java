/*
 * Maps each ProductType ordinal to a switch case number: InApp gets 1 and every other entry stays
 * 0.
 */
package app.billing;

import app.iap.ProductType;

// Switch table for ProductType values
public abstract class InAppModeMap {
    public static final int[] $SwitchMap$app$iap$ProductType;

    static {
        int[] mapping = new int[ProductType.values().length];
        // A missing InApp constant is ignored, so class setup still succeeds.
        try {
            ProductType inApp = ProductType.InApp;
            mapping[inApp.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$iap$ProductType = mapping;
    }
}
