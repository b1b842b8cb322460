package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.basic.Presenter;

/**
 * Pairs the view and presenter interfaces of the screen that hosts one fragment.
 */
public class CarryContract {

    public interface CarryView extends BaseView {
    }

    public interface CarryPresenter extends Presenter<CarryView> {
    }

}
