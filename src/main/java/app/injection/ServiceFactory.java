/*
 * Declares one factory method that takes a class and a RenderOwner and returns a ServiceFactory.
 */
package app.injection;

import render.RenderOwner;

public interface ServiceFactory {

    ServiceFactory create(Class<?> clz, RenderOwner wi);
}
