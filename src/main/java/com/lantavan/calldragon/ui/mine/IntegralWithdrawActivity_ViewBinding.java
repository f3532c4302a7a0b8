/*
 * Binds the activity's three view fields and routes tv_exchange clicks to its onClick, then clears
 * all of them in unbind. The one-argument constructor searches the window's decor view; the
 * two-argument one searches any given root. A lookup throws if an id is missing or the view has
 * the wrong type.
 */
package com.lantavan.calldragon.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.SuperTextView;

public class IntegralWithdrawActivity_ViewBinding implements Unbinder {
    private IntegralWithdrawActivity target;

    private View tvExchangeView;

    @UiThread
    public IntegralWithdrawActivity_ViewBinding(IntegralWithdrawActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IntegralWithdrawActivity_ViewBinding(IntegralWithdrawActivity target, View source) {
        this.target = target;

        target.stvIntegral = Utils.findRequiredViewAsType(source, R.id.stv_integral, "field 'stvIntegral'", SuperTextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onClick'");
        target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
        // Kept separately so unbind can still remove the listener after target.tvExchange has been
        // nulled.
        tvExchangeView = view;
        // The debouncing listener drops rapid repeated taps before forwarding them to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });

        target.tv_how_content = Utils.findRequiredViewAsType(source, R.id.tv_how_content, "field 'tv_how_content'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntegralWithdrawActivity target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stvIntegral = null;
        target.tvExchange = null;
        target.tv_how_content = null;

        tvExchangeView.setOnClickListener(null);
        tvExchangeView = null;
    }
}
