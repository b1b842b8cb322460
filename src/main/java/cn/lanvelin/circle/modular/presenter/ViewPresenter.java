/*
 * Binds a find view to the base presenter and adds no requests or reply handling of its own.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.FindContract;

public class ViewPresenter extends BasePresenter<FindContract.View> implements FindContract.Presenter {
    public ViewPresenter(FindContract.View view) {
        super(view);
    }
}
