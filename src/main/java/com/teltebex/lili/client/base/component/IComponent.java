/*
 * Lifecycle contract for components: name, initialize, start, stop, destroy, reload and bean
 * names.
 */
package com.teltebex.lili.client.base.component;

public interface IComponent {

    public String getName();

    public boolean initialize();

    public boolean start();

    public  void stop();

    public void destroy();
    
    public void reload();
    
    public String [] getBeanName();
}
