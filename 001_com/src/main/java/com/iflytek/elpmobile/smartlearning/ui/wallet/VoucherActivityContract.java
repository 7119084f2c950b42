/*
 * Declares an empty MVP contract for the voucher screen: a model interface, a view that extends
 * MvpView, and an abstract presenter bound to that view.
 */
package com.iflytek.elpmobile.smartlearning.ui.wallet;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public class VoucherActivityContract {
    public interface IVoucherActivityModel {

    }

    public interface VoucherActivityView extends MvpView {

    }

    public static abstract class VoucherActivityPresenter extends BasePresenter<VoucherActivityView> {

    }
}
