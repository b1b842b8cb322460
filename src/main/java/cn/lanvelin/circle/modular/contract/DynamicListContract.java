package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.modular.adapter.MultipleItemQuickAdapter;
import cn.lanvelin.circle.widget.CarouselView;
import cn.lanvelin.circle.widget.ExceptionPromptLayout;

/**
 * Presenter side of a paged content list: the view supplies the list type, its adapter and the
 * arguments of the request. The list screen's own side is ContentContract.
 */
public class DynamicListContract {

    public interface View extends BaseView {
        MultipleItemQuickAdapter createAdapter();

        CarouselView getCarouselView();

        String getUserId();

        int getFragmentType();

        String getBusinessId();

        ExceptionPromptLayout getExceptionLayout();
    }

    public interface Presenter extends ContentContract.ContentPresenter {
    }

}
