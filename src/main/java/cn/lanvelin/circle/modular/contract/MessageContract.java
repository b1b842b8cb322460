package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.modular.adapter.MultipleItemQuickAdapter;
import cn.lanvelin.circle.modular.entity.ItemMessageEntity;
import cn.lanvelin.circle.widget.ExceptionPromptLayout;

/**
 * Pairs the view and presenter interfaces used to page through the message list and to delete a
 * message.
 */
public class MessageContract {

    public interface View extends BaseView {
        MultipleItemQuickAdapter<ItemMessageEntity> getAdapter();

        ExceptionPromptLayout getExceptionLayout();
    }

    public interface Presenter extends cn.lanvelin.circle.basic.Presenter<View> {
        void refresh();

        void loadNextPage();

        void deleteMessage(String messageId);
    }

}
