/*
 * Shows the shopping cart and lets the user settle, edit quantities or delete items. Loading,
 * editing, settling and deleting each run a wrapper call on a background thread (@Background) and
 * hand the result to a @UiThread callback. isEdit switches the screen between browse mode (settle
 * button, cb_cart_checkall) and edit mode (delete button, cb_cart_checkall_edit). isSubmit blocks
 * new commit, settle or delete requests while one is in flight: it is set before the background
 * call and cleared in that call's callback. A successful edit or delete reloads the cart through
 * getData, and a successful settle opens order confirmation.
 */
package com.renbezo.czh.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbezo.core.fragment.BaseFragment;
import com.renbezo.core.pulltorefresh.library.PullToRefreshView;
import com.renbezo.core.pulltorefresh.library.utils.Tools;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.czh.R;
import com.renbezo.czh.activities.goods.GoodsDetailsActivity_;
import com.renbezo.czh.activities.order.OrderConfirmActivity;
import com.renbezo.czh.activities.order.OrderConfirmActivity_;
import com.renbezo.czh.adapter.cart.CartItemAdapter;
import com.renbezo.czh.entities.ResultEntity;
import com.renbezo.czh.entities.cart.CartItem;
import com.renbezo.czh.entities.cart.CartTotal;
import com.renbezo.czh.entities.order.OrderBefore;
import com.renbezo.czh.rest.RestClientWrapper;
import com.renbezo.czh.utils.Prefs_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 购物车
 */
@EFragment(R.layout.cart_fragment)
public class CartFragment
    extends BaseFragment
{

    @Bean
    RestClientWrapper wrapper;

    @ViewById(R.id.ll_cart)
    LinearLayout ll_cart;

    @ViewById(R.id.ll_empty)
    LinearLayout ll_empty;

    @ViewById(R.id.tv_totalcount)
    TextView tv_totalcount;

    @ViewById(R.id.tv_totalamount)
    TextView tv_totalamount;

    /**
     * 页面标题
     */
    @ViewById(R.id.tv_title)
    TextView tv_title;

    /**
     * 标题栏右侧编辑按钮
     */
    @ViewById(R.id.tv_title_right)
    TextView tv_title_right;

    @ViewById(R.id.cb_cart_checkall)
    CheckBox cb_cart_checkall;

    @ViewById(R.id.cb_cart_checkall_edit)
    CheckBox cb_cart_checkall_edit;

    @ViewById(R.id.ll_totalinfo)
    LinearLayout ll_totalinfo;

    @ViewById(R.id.btn_gosettle)
    Button btn_gosettle;

    @ViewById(R.id.btn_del)
    Button btn_del;

    @ViewById(R.id.lv_cart)
    ListView lv_cart;

    @ViewById(R.id.ptrv_cart)
    PullToRefreshView ptrv_cart;

    @Pref
    Prefs_ prefs;

    CartItemAdapter cartAdapter;

    CartTotal cartTotal;

    /**
     * false means browse mode, true means edit mode; edit, commit and editCallback are the only
     * places that change it.
     */
    boolean isEdit = false;

    /**
     * Starts empty and is replaced wholesale by each successful load in fillData.
     */
    List<CartItem> cartItems = new ArrayList<CartItem>();

    /**
     * Guards commit, settle and delete; an exception in commit also clears it so the user can
     * retry.
     */
    boolean isSubmit = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Lets callers reload the cart; with no stored user id nothing is requested and the current
     * list stays.
     */
    public void refreshData()
    {
        // 如果用户id为空则不去刷新数据
        if (!Tools.isStringEmpty(prefs.UserId().get()))
        {
            getData();
        }
    }

    /**
     * @Description: 界面视图初始化完成后设置标题、下拉刷新并加载数据
     */
    @AfterViews
    void afterViews()
    {
        tv_title.setText(R.string.tab_cart);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText(R.string.cart_edit);
        // Only pull-down reload is enabled; the whole cart comes back in one response, so there is
        // no next page to fetch.
        ptrv_cart.setCanFooterRefresh(false);
        ptrv_cart.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
        {

            @Override
            public void onHeaderRefresh(PullToRefreshView view)
            {
                getData();
            }

        });
        // 如果用户id为空则不去刷新数据
        if (!Tools.isStringEmpty(prefs.UserId().get()))
        {
            getData();
        }
    }

    @Background
    void getData()
    {
        // Runs off the UI thread; whatever comes back, including null, is passed on to
        // cartCallback.
        ResultEntity<CartTotal> result = wrapper.getCartList();
        cartCallback(result);
    }

    @UiThread
    void cartCallback(ResultEntity<CartTotal> result)
    {
        // The refresh indicator and dialog are cleared on every outcome, since getData is also the
        // final step after a successful edit or delete, which leaves the dialog showing.
        ptrv_cart.onHeaderRefreshComplete();
        dismissDialog();
        // 加载完成
        if (null != result && result.getCode() == 1 && result.getResult() != null)
        {
            cartTotal = result.getResult();
            fillData();
        }
    }

    void fillData()
    {
        cartItems = cartTotal.getItems();
        // Switches between the cart layout and the empty-cart layout based on the item count.
        if (cartItems.size() > 0)
        {
            ll_cart.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);

        } else
        {
            ll_cart.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }
        // The adapter is built once and handed the total fields and both check-all boxes; later
        // loads reuse it through refreshData with the current mode.
        if (cartAdapter == null)
        {
            cartAdapter = new CartItemAdapter(getActivity(), cartItems, this.isEdit, tv_totalcount, tv_totalamount,
                cb_cart_checkall, cb_cart_checkall_edit);
            lv_cart.setAdapter(cartAdapter);
            lv_cart.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    CartItem item = (CartItem)parent.getAdapter().getItem(position);
                    if (item != null)
                    {
                        // Opens goods details with the item's bbId passed as the "pid" extra.
                        GoodsDetailsActivity_.intent(getActivity()).extra("pid", item.getBbId()).start();
                    }
                }
            });
        } else
        {
            cartAdapter.refreshData(cartItems, this.isEdit);
        }
    }

    /**
     * 非编辑时全部选中
     */
    @Click(R.id.cb_cart_checkall)
    void clickCheckAll()
    {
        // Before the first successful load there is no adapter, so a tap on the box has no effect.
        if (cartAdapter != null)
        {
            cartAdapter.checkAll(cb_cart_checkall.isChecked());
        }
    }

    /**
     * 编辑时全部选中
     */
    @Click(R.id.cb_cart_checkall_edit)
    void clickCheckAllEdit()
    {
        if (cartAdapter != null)
        {
            cartAdapter.checkAllEdit(cb_cart_checkall_edit.isChecked());
        }
    }

    /**
     * 编辑
     */
    @Click(R.id.tv_title_right)
    void edit()
    {
        // A first tap enters edit mode; a second goes through commit, which leaves edit mode only
        // if nothing changed or after the server accepts the changes.
        if (!this.isEdit)
        {
            tv_title_right.setText(R.string.cart_complete);
            btn_gosettle.setVisibility(View.GONE);
            btn_del.setVisibility(View.VISIBLE);
            this.isEdit = true;
            if (cartAdapter != null)
            {
                cartAdapter.changeEdit(this.isEdit);
            } else
            {
                // If the cart has not loaded yet, an adapter is built over the current list, which
                // may still be the initial empty one.
                cartAdapter = new CartItemAdapter(getActivity(), cartItems, this.isEdit, tv_totalcount, tv_totalamount,
                    cb_cart_checkall, cb_cart_checkall_edit);
                lv_cart.setAdapter(cartAdapter);
            }
            // INVISIBLE, not GONE, so the totals still hold their layout space while hidden.
            ll_totalinfo.setVisibility(View.INVISIBLE);
            cb_cart_checkall.setVisibility(View.GONE);
            cb_cart_checkall_edit.setVisibility(View.VISIBLE);
        } else
        {
            commit();
        }
    }

    void commit()
    {
        // Ignored while another request is pending or before any adapter exists.
        if (!this.isSubmit && (cartAdapter != null))
        {
            List<CartItem> changeItems = new ArrayList<CartItem>();
            for (int i = 0; i < cartAdapter.getCount(); i++)
            {
                if (cartAdapter.getItem(i) != null)
                {
                    // Collects rows whose edited quantity differs from the stored one; for
                    // example, quantity 2 and quantityAfter 3 is sent with count 3.
                    if (cartAdapter.getItem(i).getQuantity() != cartAdapter.getItem(i).getQuantityAfter())
                    {
                        changeItems.add(cartAdapter.getItem(i));
                    }
                }
            }
            if (changeItems.size() > 0)
            {
                this.isSubmit = true;
                try
                {
                    // Payload shape: {"userId":…, "cartIds":[{"cartId":id,"count":quantityAfter},
                    // …]}, one entry per changed row.
                    JSONObject object = new JSONObject();
                    object.put("userId", prefs.UserId().get());
                    JSONArray arr = new JSONArray();
                    for (CartItem item : changeItems)
                    {
                        JSONObject itemObj = new JSONObject();
                        itemObj.put("cartId", item.getId());
                        itemObj.put("count", item.getQuantityAfter());
                        arr.put(itemObj);
                    }
                    object.put("cartIds", arr);
                    showDialog();
                    submitChange(object.toString());
                } catch (Exception e)
                {
                    // A JSON error occurs before showDialog, so only the flag needs resetting.
                    this.isSubmit = false;
                }
            } else
            {
                // No quantities changed, so edit mode is left locally without any request.
                tv_title_right.setText(R.string.cart_edit);
                btn_gosettle.setVisibility(View.VISIBLE);
                btn_del.setVisibility(View.GONE);
                this.isEdit = false;
                if (cartAdapter != null)
                {
                    cartAdapter.changeEdit(this.isEdit);
                } else
                {
                    cartAdapter = new CartItemAdapter(getActivity(), cartItems, this.isEdit, tv_totalcount,
                        tv_totalamount, cb_cart_checkall, cb_cart_checkall_edit);
                    lv_cart.setAdapter(cartAdapter);
                }
                ll_totalinfo.setVisibility(View.VISIBLE);
                cb_cart_checkall.setVisibility(View.VISIBLE);
                cb_cart_checkall_edit.setVisibility(View.GONE);
            }
        }
    }

    @Background
    void submitChange(String data)
    {
        ResultEntity<String> result = wrapper.editCart(data);
        editCallback(result);
    }

    @UiThread
    void editCallback(ResultEntity<String> result)
    {
        // Cleared first so a further edit can be submitted whether this one succeeded or not.
        this.isSubmit = false;
        if (null != result && result.getCode() == 1)
        {
            tv_title_right.setText(R.string.cart_edit);
            btn_gosettle.setVisibility(View.VISIBLE);
            btn_del.setVisibility(View.GONE);
            this.isEdit = false;
            if (cartAdapter != null)
            {
                cartAdapter.changeEdit(this.isEdit);
            } else
            {
                cartAdapter = new CartItemAdapter(getActivity(), cartItems, this.isEdit, tv_totalcount, tv_totalamount,
                    cb_cart_checkall, cb_cart_checkall_edit);
                lv_cart.setAdapter(cartAdapter);
            }
            ll_totalinfo.setVisibility(View.VISIBLE);
            cb_cart_checkall.setVisibility(View.VISIBLE);
            cb_cart_checkall_edit.setVisibility(View.GONE);
            // On success the dialog stays up until the reload's cartCallback dismisses it.
            getData();
        } else
        {
            // On failure the screen stays in edit mode, so the user can retry or change the
            // quantities.
            dismissDialog();
            if (null != result && result.getMsg() != null)
            {
                ToastUtils.shortToast(getActivity(), result.getMsg());
            } else
            {
                ToastUtils.shortToast(getActivity(), "编辑失败");
            }
        }
    }

    /**
     * 结算
     */
    @Click(R.id.btn_gosettle)
    void settle()
    {
        if (!this.isSubmit && (cartAdapter != null))
        {
            // Builds a comma-joined list of the ids of checked rows; with rows 5 and 9 checked the
            // result is "5,9".
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < cartAdapter.getCount(); i++)
            {
                if (cartAdapter.getItem(i) != null)
                {
                    if (cartAdapter.getItem(i).isCheck())
                    {
                        // A separator is added only once the buffer is non-empty, so there is no
                        // leading comma.
                        if (!"".equals(sb.toString()))
                        {
                            sb.append(",");
                        }
                        sb.append(cartAdapter.getItem(i).getId());
                    }
                }
            }
            // An empty buffer means no row was checked, so no request is made.
            if ("".equals(sb.toString()))
            {
                ToastUtils.shortToast(getActivity(), "请至少选择一项进行操作");
            } else
            {
                this.isSubmit = true;
                showDialog();
                doSettle(sb.toString());
            }
        }
    }

    @Background
    void doSettle(String ids)
    {
        ResultEntity<OrderBefore> result = wrapper.cartOrder(ids);
        settleCallback(result);
    }

    @UiThread
    void settleCallback(ResultEntity<OrderBefore> result)
    {
        dismissDialog();
        this.isSubmit = false;
        // 加载完成
        if (null != result && result.getCode() == 1 && result.getResult() != null)
        {
            // Passes the server's OrderBefore with type TYPE_CART to the order confirmation
            // screen.
            OrderConfirmActivity_.intent(this).extra("orderBefore", result.getResult()).extra("type", OrderConfirmActivity.TYPE_CART).start();
        } else if (null != result && result.getMsg() != null)
        {
            ToastUtils.shortToast(getActivity(), result.getMsg());
        } else
        {
            ToastUtils.shortToast(getActivity(), "操作失败");
        }
    }

    /**
     * 删除
     */
    @Click(R.id.btn_del)
    void delete()
    {
        if (!this.isSubmit && (cartAdapter != null))
        {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < cartAdapter.getCount(); i++)
            {
                if (cartAdapter.getItem(i) != null)
                {
                    // Uses isEditCheck, the edit-mode selection, which is kept separate from the
                    // isCheck selection used by settle.
                    if (cartAdapter.getItem(i).isEditCheck())
                    {
                        if (!"".equals(sb.toString()))
                        {
                            sb.append(",");
                        }
                        sb.append(cartAdapter.getItem(i).getId());
                    }
                }
            }
            if ("".equals(sb.toString()))
            {
                ToastUtils.shortToast(getActivity(), "请至少选择一项进行操作");
            } else
            {
                this.isSubmit = true;
                showDialog();
                doDelete(sb.toString());
            }
        }
    }

    @Background
    void doDelete(String delIds)
    {
        ResultEntity<String> result = wrapper.deleteCart(delIds);
        deleteCallback(result);
    }

    @UiThread
    void deleteCallback(ResultEntity<String> result)
    {
        this.isSubmit = false;
        if (null != result && result.getCode() == 1)
        {
            // The reload's cartCallback dismisses the dialog shown in delete.
            getData();
        } else
        {
            dismissDialog();
            if (null != result && result.getMsg() != null)
            {
                ToastUtils.shortToast(getActivity(), result.getMsg());
            } else
            {
                ToastUtils.shortToast(getActivity(), "删除失败");
            }
        }
    }

    /**
     * 去购物按钮
     */
    @Click(R.id.btn_goshopping)
    void goShopping()
    {
        // Performs a click on the host activity's rb_main view, so that view's own click handling
        // runs.
        getActivity().findViewById(R.id.rb_main).performClick();
    }

}
