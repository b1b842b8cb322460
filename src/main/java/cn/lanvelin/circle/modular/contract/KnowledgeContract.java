package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.adapter.KnowledgeClassRecyclerViewAdapter;
import cn.lanvelin.circle.modular.adapter.KnowledgeContentRecyclerViewAdapter;

/**
 * Pairs the view and presenter interfaces used to page through the encyclopedia categories and
 * the entries of the selected one.
 */
public class KnowledgeContract {

    public interface KnowledgeView extends BaseView {
        KnowledgeClassRecyclerViewAdapter getClassAdapter();

        KnowledgeContentRecyclerViewAdapter getContentAdapter();
    }

    public interface KnowledgePresenter extends Presenter<KnowledgeView> {
        void refresh();

        void loadMoreContent();

        void loadMoreClasses();

        void selectClass(KnowledgeClassRecyclerViewAdapter adapter, int position);
    }

}
