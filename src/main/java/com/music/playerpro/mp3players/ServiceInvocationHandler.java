/*
 * Serves as the handler for a dynamic proxy. hashCode, equals and toString are answered by object
 * identity, and every other call becomes message 10 on service.playerHandler.
 */
package com.music.playerpro.mp3players;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class ServiceInvocationHandler
    implements InvocationHandler
{
    final MediaPlaybackService service;

    ServiceInvocationHandler(MediaPlaybackService service)
    {
        this.service = service;
    }

    @Override
    public final Object invoke(Object obj, Method method, Object[] aobj)
    {
        String s;
        s = method.getName();
        Object result;
        if (s.equals("hashCode"))
        {
            result = System.identityHashCode(obj);
        } else if (s.equals("equals"))
        {
            // equals is true only for the very same proxy instance.
            result = obj == aobj[0] ? Boolean.TRUE : Boolean.FALSE;
        } else if (s.equals("toString"))
        {
            result = obj.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(obj));
        } else
        {
            // any other call carries an audio focus change, forwarded to the player handler
            service.playerHandler.obtainMessage(10, ((Integer) aobj[0]).intValue(), 0).sendToTarget();
            // The forwarded call's first argument is read as an Integer and sent as arg1, and the
            // call returns null.
            result = null;
        }
        return result;
    }
}
