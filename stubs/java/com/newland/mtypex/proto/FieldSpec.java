// Stand-in for the Newland ME device SDK (not served by any registry): one TLV field of a request or response.
package com.newland.mtypex.proto;

import com.newland.mtypex.codec.FieldCodec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldSpec {
	String name();

	int tag();

	int maxLen();

	int minLen() default 0;

	Class<? extends FieldCodec> codec();
}
