/*
 * Loads an optional component by class name through the given ClassLoader and builds a dynamic
 * proxy for its listener interface that routes every call to the caller's InvocationHandler. It
 * then invokes the component's static env(Context, listener) with that proxy. Lookup and
 * invocation failures propagate to the caller.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 通过反射启动可选的环境检测组件，并用动态代理把它的回调接口交给调用方的 InvocationHandler
 * (组件检测完成时回调 onComplete(String))。组件不在包内时抛出 ClassNotFoundException，由调用方处理。
 */
public class XxClassInvokeUtils {

    // 组件入口类、回调接口和启动方法 static env(Context, OnCompleteListener)
    private static final String ENV_CLASS = "com.zennolio.safe.XxSafeManager";
    private static final String ENV_LISTENER_CLASS = "com.zennolio.safe.XxSafeManager$OnCompleteListener";
    private static final String ENV_METHOD = "env";

    public static void env(Context context, InvocationHandler handler, ClassLoader classLoader) throws Exception {
        Class<?> envClass = Class.forName(ENV_CLASS, true, classLoader);
        Class<?> listenerClass = Class.forName(ENV_LISTENER_CLASS, true, classLoader);
        // Every method called on the proxy, including Object methods such as toString, reaches
        // handler.invoke, so the handler has to check the method name.
        Object listener = Proxy.newProxyInstance(classLoader, new Class<?>[]{listenerClass}, handler);
        Method method = envClass.getMethod(ENV_METHOD, Context.class, listenerClass);
        // The receiver is null because env is static. Exceptions thrown inside env arrive wrapped
        // in InvocationTargetException.
        method.invoke(null, context, listener);
    }
}
