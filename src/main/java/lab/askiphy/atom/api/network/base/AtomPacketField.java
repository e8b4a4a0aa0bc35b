/*
 * Marks the fields that AtomPacket encodes and decodes by reflection, in field-name order.
 */
package lab.askiphy.atom.api.network.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AtomPacketField {}
