// Stand-in for the RongCloud IM SDK: names a message type. value is the type name the in-process server
// (io.rong.imlib.model.ImHub) routes it by; flag bit 1 = stored, bit 2 = counted as unread.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    String value();

    int flag();
}
