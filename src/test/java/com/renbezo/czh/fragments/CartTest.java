/*
 * Robolectric test of MainActivity's cart tab for user 1, checked against both the screen and the
 * cart rows of BackendTest's store. The steps run in one fixed order, each on the state the
 * previous one leaves. It settles with nothing ticked, ticks one line, ticks all and settles,
 * raises a quantity in edit mode, deletes everything, and then goes shopping.
 */
package com.renbezo.czh.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renbezo.czh.BackendTest;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.MainActivity_;
import com.renbezo.czh.activities.order.OrderConfirmActivity_;
import com.renbezo.czh.entities.cart.CartItem;
import com.renbezo.czh.entities.order.OrderBefore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The cart tab: ticking and totals, settling, editing quantities, deleting, the empty cart. */
public class CartTest extends BackendTest {

	private static String text(MainActivity_ main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Clicks a view of the cart line at position, as the list shows it. */
	private static void clickInLine(ListView lines, int position, int id) {
		// The adapter builds the row view afresh (no convertView) rather than taking it from the
		// list's children, so no layout pass is needed.
		lines.getAdapter().getView(position, null, lines).findViewById(id).performClick();
	}

	@Test
	public void ticksSettlesEditsDeletesAndGoesShopping() throws Exception {
		// User 1 is set through the Prefs preference before the activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0).edit().putString("UserId", "1").commit();
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.rb_cart).performClick();
		waitFor(() -> main.findViewById(R.id.lv_cart) != null && ((ListView) main.findViewById(R.id.lv_cart)).getAdapter() != null);
		ListView lines = (ListView) main.findViewById(R.id.lv_cart);
		assertEquals(2, lines.getAdapter().getCount());

		main.findViewById(R.id.btn_gosettle).performClick();
		assertEquals("请至少选择一项进行操作", ShadowToast.getTextOfLatestToast());
		clickInLine(lines, 0, R.id.iv_cart_item_cb);
		assertEquals("合计2件 ￥536.00", text(main, R.id.tv_totalcount) + " " + text(main, R.id.tv_totalamount));
		main.findViewById(R.id.cb_cart_checkall).performClick();
		assertEquals("合计3件 ￥625.00", text(main, R.id.tv_totalcount) + " " + text(main, R.id.tv_totalamount));
		main.findViewById(R.id.btn_gosettle).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent confirm = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderConfirmActivity_.class.getName(), confirm.getComponent().getClassName());
		assertEquals(2, confirm.getIntExtra("type", 0));
		assertEquals(2, ((OrderBefore) confirm.getSerializableExtra("orderBefore")).getGoodsList().size());

		main.findViewById(R.id.tv_title_right).performClick();
		clickInLine(lines, 0, R.id.btn_cart_item_plus);
		main.findViewById(R.id.tv_title_right).performClick();
		waitFor(() -> backend.store().find("cart", "1").optInt("quantity") == 3 && "编辑".equals(text(main, R.id.tv_title_right)));
		waitFor(() -> ((CartItem) lines.getAdapter().getItem(0)).getQuantity() == 3);
		// After the save nothing is ticked: check-all is off and the count is 0.
		assertFalse(((CheckBox) main.findViewById(R.id.cb_cart_checkall)).isChecked());
		assertEquals("合计0件", text(main, R.id.tv_totalcount));

		main.findViewById(R.id.tv_title_right).performClick();
		// Edit mode has its own check-all, which marks every line for deletion.
		main.findViewById(R.id.cb_cart_checkall_edit).performClick();
		main.findViewById(R.id.btn_del).performClick();
		// Deleting all shows the empty view and leaves no cart rows for user 1.
		waitFor(() -> main.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
		assertEquals(0, backend.store().where("cart", "userId", "1").size());
		main.findViewById(R.id.btn_goshopping).performClick();
		assertTrue(((RadioButton) main.findViewById(R.id.rb_main)).isChecked());
	}
}
