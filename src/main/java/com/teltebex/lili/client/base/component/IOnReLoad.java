/*
 * Single-method callback that receives a variable number of string arguments.
 */
package com.teltebex.lili.client.base.component;

public interface IOnReLoad {

	public void onReLoad(String... obj);
}
