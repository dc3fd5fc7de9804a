package com.gartenix.openapi.ann;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段的 JSON 映射。name 非空时代替字段名作为 JSON 键；entityName 只是列表元素的名字，
 * 列表照常写成 JSON 数组。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONField {

	String name() default "";

	String entityName() default "";
}
