/*
 * Ties the settings view to the base presenter through the CarryContract interfaces and adds no
 * behaviour of its own.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.CarryContract;

public class SettingsPresenter extends BasePresenter<CarryContract.CarryView> implements CarryContract.CarryPresenter {
    public SettingsPresenter(CarryContract.CarryView view) {
        super(view);
    }
}
