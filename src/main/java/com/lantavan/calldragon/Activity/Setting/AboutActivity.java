/*
 * Shows the About screen with a back-button header titled "关于" and the app name followed by its
 * version.
 */
package com.lantavan.calldragon.Activity.Setting;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.WindowManagerUtil;

public class AboutActivity extends BaseUIActivity {
    @ViewInject(R.id.tv_appname)
    TextView tv_appname;
    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        ViewUtils.inject(this);
        mContext=this;
        setHeadView(R.drawable.btn_back, "", "关于", 0,"", this, null);

        // Joins the name string resource, " v" and the package version name, so a version name of
        // 2.1 gives "<name> v2.1".
        tv_appname.setText(context.getString(R.string.about_appname)+" v"+ WindowManagerUtil.getPackageVersionName(context));
    }
}
