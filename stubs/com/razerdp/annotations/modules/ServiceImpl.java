// Stand-in for the modules library's annotation that marks a service implementation. Its annotation
// processor is not here: the registry it would generate is written by hand (app.sdk.common.api.service.ServiceRegistry).
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
