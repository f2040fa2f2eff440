/*
 * Forwards every call on an IVideoPlayer proxy to the wrapped object's public method with the same
 * name and parameter types, including equals, hashCode and toString.
 */
package com.zenbefen.android.factory.player;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 把 IVideoPlayer 的调用按方法名和参数类型转给按类名加载的第三方播放器对象
 */
public class VideoPlayerHandler implements InvocationHandler {

    private Object player;

    public VideoPlayerHandler(Object player) {
        this.player = player;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Method target = player.getClass().getMethod(method.getName(), method.getParameterTypes());
        return target.invoke(player, args);
    }
}
