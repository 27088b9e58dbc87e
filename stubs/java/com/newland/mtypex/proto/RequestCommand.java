// Stand-in for the Newland ME device SDK (not served by any registry): the command code and response type of a request class.
package com.newland.mtypex.proto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequestCommand {
	int[] code();

	Class<?> response();
}
