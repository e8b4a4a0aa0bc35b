// Stand-in for Forge's CapabilityToken (Forge is not served here): an anonymous subclass carries the type argument.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    /** The name of the type argument, e.g. lab.askiphy.atom.TestCap. */
    String getType() {
        Type arg = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return arg instanceof ParameterizedType p ? p.getRawType().getTypeName() : arg.getTypeName();
    }
}
