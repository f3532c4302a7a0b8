package com.lantavan.calldragon.ui.mine;

import com.lantavan.calldragon.base.BaseActivity;

/**
 * describe : 我的时刻
 */
public class MyMomentActivity extends BaseActivity {

}
