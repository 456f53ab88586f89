package net.duohuo.core.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Filled by ProxyTool.inject from the Intent's extra of the field's name. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Extra {
}
