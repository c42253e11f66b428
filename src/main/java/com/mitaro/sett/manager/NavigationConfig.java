/*
 * Runtime, type-level annotation holding header settings: a mask string, a title as resource id or
 * literal text, and left and right icon ids, defaulting to -1 or empty.
 */
package com.mitaro.sett.manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面头部视图的title、lefticon、righticon通过注解里面的参数控制
 * 
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface NavigationConfig {

    String mask() default "";

    int titleId() default -1; // title资源id

    String titleValue() default ""; // title文字

    int leftIconId() default -1; // left图标id

    int rightIconId() default -1; // right图标id

}
