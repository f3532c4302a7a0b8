/*
 * A Robolectric test of receiving addresses, walked through MyReceivingAddressActivity and
 * EditAddressActivity against a server fetched once per class. add opens the editor for a result,
 * fills it, picks an area from the dialog and hands RESULT_OK back to the list. row lays out the
 * recycler at a fixed size so its children exist. field finds the et_right input inside an item
 * view, and click searches a view tree for a text. The test adds two addresses, moves the default,
 * edits one and deletes one. It then reopens the list to check what the server kept.
 */
package com.lantavan.calldragon.point;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.TestSupport;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.ui.point.EditAddressActivity;
import com.lantavan.calldragon.ui.point.MyReceivingAddressActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.lantavan.calldragon.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Receiving addresses: added, edited, made the default and deleted from the list. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() {
        TestSupport.login(server, "13800000018");
        ActivityController<MyReceivingAddressActivity> controller =
                Robolectric.buildActivity(MyReceivingAddressActivity.class).setup();
        MyReceivingAddressActivity list = controller.get();
        // The first address added becomes the default, shown by iv_selected on its row.
        add(list, "张三", "13912345678", "长安街1号", 1);
        add(list, "李四", "13987654321", "中山路2号", 2);
        // The area from the picker's preselected choice is shown before the street.
        assertEquals("北京市 北京市 东城区长安街1号", text(row(list, 0), R.id.tv_address));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_selected).getVisibility());

        // Tapping a row makes it the default; the wait covers the server round trip before the old
        // default's mark goes.
        row(list, 1).performClick();
        await(() -> row(list, 1).findViewById(R.id.iv_selected).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_selected).getVisibility());

        // The edit button starts the editor without a result, so the list is refreshed by pausing
        // and resuming it instead.
        row(list, 0).findViewById(R.id.iv_edit).performClick();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        EditText name = field(edit, R.id.name_item_view);
        assertEquals("张三", name.getText().toString());
        name.setText("张三丰");
        edit.findViewById(R.id.stv_save).performClick();
        await(edit::isFinishing);
        controller.pause().resume();
        assertEquals("张三丰", text(row(list, 0), R.id.tv_name));

        // A long press asks for confirmation; the positive button deletes the second address.
        row(list, 1).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount() == 1);
        // Destroying the list and building a new one shows that the edit and the deletion were
        // kept by the server, not just in the old adapter.
        controller.pause().stop().destroy();
        MyReceivingAddressActivity reopened = Robolectric.buildActivity(MyReceivingAddressActivity.class).setup().get();
        RecyclerView reloaded = reopened.findViewById(R.id.recycler_view);
        await(() -> reloaded.getAdapter().getItemCount() == 1);
        assertEquals("张三丰", text(row(reopened, 0), R.id.tv_name));
    }

    /** Taps "新增地址", fills the form with an area from the picker, saves it and waits for the list to show it. */
    private static void add(MyReceivingAddressActivity list, String name, String phone, String address, int count) {
        // The add button is the decor view's last child; its text is checked so a layout change
        // fails here rather than later.
        ViewGroup decor = (ViewGroup) list.getWindow().getDecorView();
        TextView addButton = (TextView) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals("新增地址", addButton.getText().toString());
        addButton.performClick();
        // The editor is started for a result; the same intent is later passed to receiveResult so
        // the list treats it as that request's answer.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        ActivityController<EditAddressActivity> editor = Robolectric.buildActivity(EditAddressActivity.class, intent);
        EditAddressActivity edit = editor.setup().get();
        field(edit, R.id.name_item_view).setText(name);
        field(edit, R.id.phone_item_view).setText(phone);
        edit.findViewById(R.id.stv_area).performClick();
        // The area picker opens after its data loads, so a ProgressDialog shown meanwhile is
        // skipped.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // "确定" accepts the picker's preselected area.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        field(edit, R.id.address_item_view).setText(address);
        edit.findViewById(R.id.stv_save).performClick();
        await(edit::isFinishing);
        // The editor is destroyed before the result is delivered, as when it returns to the list.
        editor.pause().stop().destroy();
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // count is the total expected after this add: 1 after the first call, 2 after the second.
        await(() -> recycler.getAdapter().getItemCount() == count);
    }

    /**
     * Depth-first: the first TextView with exactly this text is clicked; if its performClick
     * returns false, the search goes on to the remaining views.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static EditText field(Activity activity, int itemView) {
        return activity.findViewById(itemView).findViewById(R.id.et_right);
    }

    private static View row(Activity activity, int index) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_view);
        // A fixed layout of 1000 by 2000 makes the recycler create its child rows, so index is a
        // child index that matches the adapter position only for rows from the top.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        return recycler.getChildAt(index);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
