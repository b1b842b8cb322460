package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.basic.Presenter;

/**
 * Pairs the view and presenter interfaces used to request an SMS code and to register with it and
 * the account details.
 */
public class ReportContract {

    public interface ReportView extends BaseView {
        void showRegisterError(String msg);

        void showSmsError(String msg);

        void showRegisterSuccess();

        void showSmsSent();
    }

    public interface ReportPresenter extends Presenter<ReportView>  {

        void sendSmsCode(String phone, String smsType);

        void register(String phone, String smsCode, String password, String nickName, String companyName, String position);

    }

}
