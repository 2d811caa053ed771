/*
 * Empty subclass; all WeChat entry behaviour is inherited from the share base class.
 */
package com.wellebex.hospitalcloud.hos.bj.bjjfj302yy.wxapi;

import com.wellebex.umeng.activity.WXShareBaseActivity;

public class WXEntryActivity extends WXShareBaseActivity {

}
