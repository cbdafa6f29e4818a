/*
 * Supplies the module's constants map, computed by ModuleConstants.lazyConstants on first use and
 * reused after that.
 */
package app.billing;

import java.util.Map;

import app.iap.ModuleConstants;

import kotlin.jvm.functions.Function0;

public final class ModuleMapSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return (Map) ModuleConstants.lazyConstants.getValue();
    }
}
