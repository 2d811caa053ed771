/*
 * Empty subclass; all WeChat pay behaviour is inherited from the pay base class.
 */
package com.wellebex.hospitalcloud.hos.bj.bjjfj302yy.wxapi;

import com.wellebex.pay.v1.activity.WXPayBaseActivity;

public class WXPayEntryActivity extends WXPayBaseActivity {
}
