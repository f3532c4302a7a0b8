// Stand-in for LitePal (org.litepal), not served: marks a String column that DataSupport stores encrypted.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Encrypt {
    /**
     * A javax.crypto cipher name, e.g. "AES".
     */
    String algorithm();
}
