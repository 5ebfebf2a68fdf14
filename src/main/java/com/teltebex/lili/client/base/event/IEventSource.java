package com.teltebex.lili.client.base.event;

/**
 * 事件源接口定义
 *
 */
public interface IEventSource {
    /**
     * 给事件源添加事件监听器
     *
     * @param eventType 事件类型
     * @param listener  事件监听器
     */
    void addListener(int eventType, IEventListener listener);

    /**
     * 删除某个类型的事件监听器
     *
     * @param eventType 事件类型
     * @param listener  要删除的时间监听
     */
    void removeListener(int eventType, IEventListener listener);

    /**
     * 触发某个类型的事件
     *
     * @param eventType 事件类型
     */
    void notifyListeners(int eventType);

    /**
     * 触发事件对象中表明的事件
     *
     * @param eventArgs 事件对象
     */
    void notifyListeners(EventArg eventArgs);

}
