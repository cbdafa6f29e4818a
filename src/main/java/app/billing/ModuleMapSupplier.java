package app.billing;

import java.util.Map;

import app.iap.ModuleConstants;
import core.LazyValue;
import functions.NoArgFunction;

public final class ModuleMapSupplier implements NoArgFunction {
    @Override
    public final Object invoke() {
        LazyValue constants = ModuleConstants.lazyConstants;
        // Each call reads ModuleConstants.lazyConstants; the cast fails if its value is not a Map.
        return (Map) ModuleConstants.lazyConstants.getValue();
    }
}
