package com.wellebex.interrogationnet.v1.listener;

/**
 * 代码描述：问诊网主页跳转点击监听<br>
 */
public interface InterrogationnetDoclistOnClickListener {
}
