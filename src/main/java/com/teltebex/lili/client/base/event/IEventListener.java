package com.teltebex.lili.client.base.event;

/**
 * 事件监听器接口
 */
public interface IEventListener {
    /**
     * 事件触发时调用此方法
     * @param eventArgs 事件对象的一些参数
     */
    void onEvent(EventArg eventArgs);
}
