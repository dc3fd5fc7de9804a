package com.gartenix.openapi.ann;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** name, if set, is the JSON key; entityName only names list items, lists stay JSON arrays. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONField {

	String name() default "";

	String entityName() default "";
}
