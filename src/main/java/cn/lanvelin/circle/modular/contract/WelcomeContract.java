package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;

/**
 * Pairs the view and presenter interfaces of the welcome screen, which refreshes the token of a
 * logged-in user.
 */
public class WelcomeContract {

    public interface View extends BaseView {
    }

    public interface Presenter extends cn.lanvelin.circle.basic.Presenter<View> {
        void requestToken();
    }

}
